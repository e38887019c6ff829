/*
 * Read-only category id and name. The launch helpers copy both into a CategoryBagBean.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 表情包分类 (首页头部的斗图 / 聊天).
 */
public class CategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
