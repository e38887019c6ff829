/*
 * Binds the view with id list_view to OwnBagListFragment.mListView and clears the field on unbind.
 * findRequiredView fails if the layout lacks that id.
 */
package com.ixdetro.emoji.bag.own;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class OwnBagListFragment$$ViewBinder<T extends OwnBagListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
