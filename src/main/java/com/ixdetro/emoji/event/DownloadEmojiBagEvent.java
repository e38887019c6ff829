/*
 * Event carrying the bag to be downloaded, set once and read through getBagBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.BagBean;

/**
 * 请求下载该表情包
 */
public class DownloadEmojiBagEvent {
    private BagBean mBagBean;

    public DownloadEmojiBagEvent(BagBean bagBean) {
        mBagBean = bagBean;
    }

    public BagBean getBagBean() {
        return mBagBean;
    }
}
