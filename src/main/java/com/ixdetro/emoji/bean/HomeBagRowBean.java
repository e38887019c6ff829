/*
 * Holds one home-screen row of bags. It is not serializable, and the setter stores the list
 * reference without copying it.
 */
package com.ixdetro.emoji.bean;

import java.util.List;

/**
 * 首页一行表情包 (客户端分组, 每行 4 个).
 */
public class HomeBagRowBean {
    private List<BagBean> bagBeens;

    public List<BagBean> getBagBeens() {
        return bagBeens;
    }

    public void setBagBeens(List<BagBean> bagBeens) {
        this.bagBeens = bagBeens;
    }
}
