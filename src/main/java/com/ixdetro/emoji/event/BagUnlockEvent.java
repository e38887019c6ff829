/*
 * Event carrying the unlocked bag, set once and read back through getmBagBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

/**
 * 表情包已解锁
 */
public class BagUnlockEvent {
    private BagBean mBagBean;

    public BagUnlockEvent(BagBean bagBean) {
        mBagBean = bagBean;
    }

    public BagBean getmBagBean() {
        return mBagBean;
    }
}
