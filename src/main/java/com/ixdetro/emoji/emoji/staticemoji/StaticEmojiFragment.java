/*
 * Base for the static emoji list pages: it keeps `EmojiListFragment` behaviour and only supplies
 * the static list layout.
 */
package com.ixdetro.emoji.emoji.staticemoji;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.EmojiListFragment;

/**
 * 静态表情列表
 */

public abstract class StaticEmojiFragment extends EmojiListFragment {

    @Override
    protected int getResLayoutId() {
        return R.layout.static_emoji_list_fragment;
    }
}
