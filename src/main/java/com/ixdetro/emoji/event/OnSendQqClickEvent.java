/*
 * Wraps the `EmojiBean` chosen for sending to QQ so it can be passed on as an event; the bean may
 * be swapped after creation.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 表情发送QQ
 */
public class OnSendQqClickEvent {

    private EmojiBean mEmojiBean;

    public OnSendQqClickEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return mEmojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }
}
