/*
 * Binds comment_et to mEt, with a cast, and comment_send_view to mSendView as a plain View, and
 * clears both on unbind. Both ids are required, so a layout that lacks either one fails at bind
 * time.
 */
package com.ixdetro.emoji.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class CommentEtView$$ViewBinder<T extends CommentEtView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_et, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.comment_et, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.comment_send_view, "field 'mSendView'");
    target.mSendView = view;
  }

  @Override public void unbind(T target) {
    target.mEt = null;
    target.mSendView = null;
  }
}
