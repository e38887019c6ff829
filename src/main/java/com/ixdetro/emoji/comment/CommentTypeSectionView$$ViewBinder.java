/*
 * Connects CommentTypeSectionView's two fields to views looked up by id in the given source. bind
 * requires both views and casts the title view to its field type. unbind nulls both fields, so the
 * views are no longer held through them.
 */
package com.ixdetro.emoji.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class CommentTypeSectionView$$ViewBinder<T extends CommentTypeSectionView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_type_tv, "field 'mTypeTv'");
    target.mTypeTv = finder.castView(view, R.id.comment_type_tv, "field 'mTypeTv'");
    view = finder.findRequiredView(source, R.id.comment_add_view, "field 'mAddView'");
    target.mAddView = view;
  }

  @Override public void unbind(T target) {
    target.mTypeTv = null;
    target.mAddView = null;
  }
}
