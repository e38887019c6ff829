/*
 * Event carrying the local image whose selection state changed, set once and read through
 * getLocalEmojiBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 本地图片选中状态改变
 */
public class LocalEmojiSelectedEvent {
    private EmojiBean mEmojiBean;

    public LocalEmojiSelectedEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getLocalEmojiBean() {
        return mEmojiBean;
    }
}
