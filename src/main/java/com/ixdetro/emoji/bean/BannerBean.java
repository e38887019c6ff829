/*
 * Read-only banner record: a name, a description and the BagBean it points to. It is serializable
 * along with that bag.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 首页 banner, 指向一个表情包.
 */
public class BannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String desc;
    private BagBean bag;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public BagBean getBag() {
        return bag;
    }

}
