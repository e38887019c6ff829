/*
 * Event carrying the emoji that was collected successfully, set once and read through
 * getmEmojiBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 表情收藏成功
 */
public class EmojiCollectionSuccessEvent {
    private EmojiBean mEmojiBean;

    public EmojiCollectionSuccessEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getmEmojiBean() {
        return mEmojiBean;
    }
}
