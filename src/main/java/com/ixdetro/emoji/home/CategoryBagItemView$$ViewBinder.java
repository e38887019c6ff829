/*
 * Wires a CategoryBagItemView for Butter Knife. bind finds the category name text, the more view
 * and the bag row by id, failing if any is missing, and routes debounced taps on the more view to
 * onMoreClick. unbind clears the three fields.
 */
package com.ixdetro.emoji.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class CategoryBagItemView$$ViewBinder<T extends com.ixdetro.emoji.home.CategoryBagItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.category_name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.category_more_view, "field 'mMoreView' and method 'onMoreClick'");
    // The more view is stored as a plain View, so no cast is needed.
    target.mMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.category_bag_ll, "field 'mBagLl'");
    target.mBagLl = finder.castView(view, R.id.category_bag_ll, "field 'mBagLl'");
  }

  @Override public void unbind(T target) {
    target.mNameTv = null;
    target.mMoreView = null;
    target.mBagLl = null;
  }
}
