/*
 * Serializable bag record, so it can travel in a Bundle. Client code can change only id, name,
 * count and locked; the other fields have getters only.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 表情包.
 */
public class BagBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored copies readable when fields change in compatible ways.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String desc;
    private int count;
    private String cover;
    private String staticCover;
    private UserBean user;
    /**
     * An array of users, separate from favorCount; nothing here keeps the two consistent.
     */
    private UserBean[] favorer;
    private int favorCount;
    private boolean isOwn;
    private boolean isfavor;
    private boolean locked;
    private boolean showDownload;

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

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public String getStaticCover() {
        return staticCover;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean[] getFavorer() {
        return favorer;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public boolean isfavor() {
        return isfavor;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    /**
     * Prints only id, name and count, so log lines stay short.
     */
    @Override
    public String toString() {
        return "BagBean{id='" + id + "', name='" + name + "', count=" + count + "}";
    }
}
