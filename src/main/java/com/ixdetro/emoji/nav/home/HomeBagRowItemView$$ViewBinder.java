/*
 * Binds the bag_row_ll container of a HomeBagRowItemView into mBagLl and clears that field on
 * unbind. findRequiredView makes binding fail if the layout lacks that id.
 */
package com.ixdetro.emoji.nav.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class HomeBagRowItemView$$ViewBinder<T extends HomeBagRowItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_row_ll, "field 'mBagLl'");
    target.mBagLl = finder.castView(view, R.id.bag_row_ll, "field 'mBagLl'");
  }

  @Override public void unbind(T target) {
    target.mBagLl = null;
  }
}
