/*
 * Event carrying the deselected emoji; readers of getEmojiBean should handle the null case the
 * class allows.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

/**
 * 该表情取消选中 (可为 null)
 */
public class EmojiSelectedCancelEvent {
    private EmojiBean mEmojiBean;

    public EmojiSelectedCancelEvent(EmojiBean emojiBean) {
        mEmojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return mEmojiBean;
    }
}
