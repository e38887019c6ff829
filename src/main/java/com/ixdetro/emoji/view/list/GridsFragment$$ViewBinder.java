/*
 * Binds GridsFragment's required grid_view into mGridView for ButterKnife and clears it on unbind.
 * A layout without that id fails the bind.
 */
package com.ixdetro.emoji.view.list;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class GridsFragment$$ViewBinder<T extends com.ixdetro.emoji.view.list.GridsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
  }
}
