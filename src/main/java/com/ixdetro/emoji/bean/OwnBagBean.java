/*
 * Read-only bag row for the own-bag picker. isIn is the server's membership state;
 * OwnBagListFragment never changes it and overrides it per id in its own map instead.
 */
package com.ixdetro.emoji.bean;

import java.io.Serializable;

/**
 * 我的表情包, isIn 表示当前表情是否已在包中.
 */
public class OwnBagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int count;
    private boolean isIn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isIn() {
        return isIn;
    }

}
