/*
 * ButterKnife binder that fills EmojiDetailFooterView's two view fields by id lookups on the
 * source and sets them back to null on unbind.
 */
package com.ixdetro.emoji.emoji.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class EmojiDetailFooterView$$ViewBinder<T extends EmojiDetailFooterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so both ids must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.footer_content_view, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.add_comment_view, "field 'mAddCommentView'");
    target.mAddCommentView = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the target's references to the old views once it is unbound.
    target.mContentView = null;
    target.mAddCommentView = null;
  }
}
