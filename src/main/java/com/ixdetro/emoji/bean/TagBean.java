/*
 * Mutable holder for one tag name; it is not serializable.
 */
package com.ixdetro.emoji.bean;

/**
 * 搜索标签.
 */
public class TagBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
