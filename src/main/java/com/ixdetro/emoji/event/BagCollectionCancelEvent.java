/*
 * Event object holding the bag whose collection was cancelled, fixed at construction.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

/**
 * 表情包已取消收藏
 */
public class BagCollectionCancelEvent {
    private BagBean mBagBean;

    public BagCollectionCancelEvent(BagBean bagBean) {
        mBagBean = bagBean;
    }
}
