/*
 * A category and its bags. ChatBagActivity and PkBagActivity build one with only id and name set,
 * so getBag() can return null.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类及其下的表情包.
 */
public class CategoryBagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<BagBean> bag;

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

    public List<BagBean> getBag() {
        return bag;
    }

}
