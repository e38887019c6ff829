/*
 * Event carrying the bag to be collected, set once and read through getBagBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

/**
 * 请求收藏该表情包
 */
public class CollectionEmojiBagEvent {
    private BagBean mBagBean;

    public CollectionEmojiBagEvent(BagBean bagBean) {
        mBagBean = bagBean;
    }

    public BagBean getBagBean() {
        return mBagBean;
    }
}
