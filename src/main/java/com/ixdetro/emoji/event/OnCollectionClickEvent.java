/*
 * Wraps the `EmojiBean` whose collect action was clicked so it can be passed along as an event;
 * the bean can be replaced later.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 表情收藏点击事件
 */
public class OnCollectionClickEvent {

    private EmojiBean mEmojiBean;

    public OnCollectionClickEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return mEmojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }
}
