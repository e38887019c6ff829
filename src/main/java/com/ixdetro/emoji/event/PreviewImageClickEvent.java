/*
 * Carries one EmojiBean, set only by the constructor and read back through getEmojiBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

public class PreviewImageClickEvent {

    private EmojiBean emojiBean;

    public PreviewImageClickEvent(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }
}
