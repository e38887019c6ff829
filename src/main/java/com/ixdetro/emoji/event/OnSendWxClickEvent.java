/*
 * Wraps the `EmojiBean` chosen for sending to WeChat so it can be passed on as an event; the bean
 * may be replaced afterwards.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 表情发送微信
 */

public class OnSendWxClickEvent {

    private EmojiBean mEmojiBean;

    public OnSendWxClickEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return mEmojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }
}
