/*
 * Binds UnLockDialogActivity's share_content_view to its mShareContentView field on bind and
 * clears that field on unbind; bind fails when the layout has no view with that id.
 */
package com.ixdetro.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class UnLockDialogActivity$$ViewBinder<T extends com.ixdetro.emoji.bag.UnLockDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_content_view, "field 'mShareContentView'");
    target.mShareContentView = finder.castView(view, R.id.share_content_view, "field 'mShareContentView'");
  }

  @Override public void unbind(T target) {
    target.mShareContentView = null;
  }
}
