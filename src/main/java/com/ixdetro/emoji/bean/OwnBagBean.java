package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 我的表情包, isIn 表示当前表情是否已在包中.
 */
public class OwnBagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String cover;
    private int count;
    private boolean isIn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isIn() {
        return isIn;
    }

    public void setIn(boolean in) {
        isIn = in;
    }
}
