/*
 * Event carrying the local image that was clicked, set once and read through getEmojiBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 本地图片被点击
 */
public class LocalEmojiClickEvent {
    private EmojiBean mEmojiBean;

    public LocalEmojiClickEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return mEmojiBean;
    }
}
