/*
 * Event carrying the bag whose info was refreshed from the server, read back through getBagBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

/**
 * 表情包信息已从服务器更新
 */
public class BagInfoChangeEvent {
    private BagBean mBagBean;

    public BagInfoChangeEvent(BagBean bagBean) {
        mBagBean = bagBean;
    }

    public BagBean getBagBean() {
        return mBagBean;
    }
}
