/*
 * Binds the parent grid fragment's views first, then the preview view. The preview view is looked
 * up as optional, so layouts without it leave mPreviewEmojiView null. Unbind clears it after the
 * parent's fields.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.list.GridsFragment$$ViewBinder;

public class EmojiListFragment$$ViewBinder<T extends EmojiListFragment> extends GridsFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findOptionalView(source, R.id.preview_emoji_view, null);
        target.mPreviewEmojiView = finder.castView(view, R.id.preview_emoji_view, "field 'mPreviewEmojiView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mPreviewEmojiView = null;
    }
}
