/*
 * Binds the three views of EmojiDetailFragment from its layout by id, casts the image and
 * description views to their widget types, and clears those fields again on unbind.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EmojiDetailFragment$$ViewBinder<T extends com.ixdetro.emoji.emoji.EmojiDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, so the layout must contain all
    // three views.
    view = finder.findRequiredView(source, R.id.emoji_image_iv, "field 'mImageIv'");
    target.mImageIv = (SimpleDraweeView) finder.castView(view, R.id.emoji_image_iv, "field 'mImageIv'");
    view = finder.findRequiredView(source, R.id.emoji_iamge_loading_view, "field 'mLoadView'");
    target.mLoadView = view;
    view = finder.findRequiredView(source, R.id.emoji_desc_tv, "field 'mDescTv'");
    target.mDescTv = (TextView) finder.castView(view, R.id.emoji_desc_tv, "field 'mDescTv'");
  }

  @Override public void unbind(T target) {
    target.mImageIv = null;
    target.mLoadView = null;
    target.mDescTv = null;
  }
}
