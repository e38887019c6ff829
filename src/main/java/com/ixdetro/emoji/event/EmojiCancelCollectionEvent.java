/*
 * Event for an emoji removed from some own bags. It holds both the bag list and the emoji, and
 * only the emoji is exposed, through getmEmojiBean.
 */
package com.ixdetro.emoji.event;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;

import java.util.List;

/**
 * 表情已从这些表情包中移除
 */
public class EmojiCancelCollectionEvent {
    private List<OwnBagBean> mOwnBagBeans;
    private EmojiBean mEmojiBean;

    public EmojiCancelCollectionEvent(List<OwnBagBean> ownBagBeans, EmojiBean emojiBean) {
        mOwnBagBeans = ownBagBeans;
        mEmojiBean = emojiBean;
    }

    public EmojiBean getmEmojiBean() {
        return mEmojiBean;
    }
}
