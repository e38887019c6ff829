/*
 * Binds comment_list_view to mListView and comment_et_view to mCommentEtView, casting each to its
 * field type, and clears both on unbind. Both ids are required in CommentFragment's layout.
 */
package com.ixdetro.emoji.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.comment_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.comment_et_view, "field 'mCommentEtView'");
    target.mCommentEtView = finder.castView(view, R.id.comment_et_view, "field 'mCommentEtView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mCommentEtView = null;
  }
}
