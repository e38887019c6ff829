/*
 * Binds the layout's share_content_view to mShareContentView, casting it to the field's type, and
 * sets the reference back to null on unbind.
 */
package com.ixdetro.emoji.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class BagEmojiShareView$$ViewBinder<T extends BagEmojiShareView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_content_view, "field 'mShareContentView'");
    target.mShareContentView = finder.castView(view, R.id.share_content_view, "field 'mShareContentView'");
  }

  /**
   * Drops the view reference so the target no longer holds the old view.
   */
  @Override public void unbind(T target) {
    target.mShareContentView = null;
  }
}
