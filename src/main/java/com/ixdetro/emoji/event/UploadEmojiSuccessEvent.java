/*
 * Pairs a bag id with one EmojiBean, both set by the constructor and only read back through
 * getters.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;

public class UploadEmojiSuccessEvent {

    private String bagId;
    private EmojiBean emojiBeen;


    public UploadEmojiSuccessEvent(String bagId, EmojiBean emojiBeen) {
        this.bagId = bagId;
        this.emojiBeen = emojiBeen;
    }

    public String getBagId() {
        return bagId;
    }

    public EmojiBean getEmojiBeen() {
        return emojiBeen;
    }
}
