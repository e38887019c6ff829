/*
 * Binds the header's image, loading indicator and description fields by id. Each one must exist in
 * the layout or binding fails. unbind nulls all three.
 */
package com.ixdetro.emoji.emoji.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class EmojiDetailHeaderView$$ViewBinder<T extends EmojiDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emoji_image_iv, "field 'mImageIv'");
    target.mImageIv = finder.castView(view, R.id.emoji_image_iv, "field 'mImageIv'");
    view = finder.findRequiredView(source, R.id.emoji_iamge_loading_view, "field 'mLoadView'");
    target.mLoadView = view;
    view = finder.findRequiredView(source, R.id.emoji_desc_tv, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.emoji_desc_tv, "field 'mDescTv'");
  }

  @Override
  public void unbind(T target) {
    target.mImageIv = null;
    target.mLoadView = null;
    target.mDescTv = null;
  }
}
