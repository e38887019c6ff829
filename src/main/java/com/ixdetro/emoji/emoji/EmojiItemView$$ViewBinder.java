/*
 * Looks up each annotated child of an EmojiItemView by id and stores it in the matching field,
 * then clears those same seven fields on unbind so the views can be let go. Every lookup is
 * required, so a layout missing any of these ids fails during bind, and the error names the quoted
 * field.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EmojiItemView$$ViewBinder<T extends EmojiItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_iv, "field 'mImageIv'");
        // castView is used only for the two fields typed narrower than View: the image view and
        // the status text.
        target.mImageIv = finder.castView(view, R.id.image_iv, "field 'mImageIv'");
        view = finder.findRequiredView(source, R.id.is_gif_view, "field 'mIsGifView'");
        target.mIsGifView = view;
        view = finder.findRequiredView(source, R.id.delete_view, "field 'mDeleteView'");
        target.mDeleteView = view;
        view = finder.findRequiredView(source, R.id.selected_view, "field 'mSelectedView'");
        target.mSelectedView = view;
        view = finder.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
        target.mStatusView = view;
        view = finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'");
        target.mStatusTv = finder.castView(view, R.id.status_tv, "field 'mStatusTv'");
        view = finder.findRequiredView(source, R.id.is_down_view, "field 'mIsDownloadView'");
        target.mIsDownloadView = view;
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind set, so a later bind starts from a clean state.
        target.mImageIv = null;
        target.mIsGifView = null;
        target.mDeleteView = null;
        target.mSelectedView = null;
        target.mStatusView = null;
        target.mStatusTv = null;
        target.mIsDownloadView = null;
    }
}
