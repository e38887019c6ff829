/*
 * Fills and clears PagersFragment's two view fields for ButterKnife. bind finds R.id.tab_ll and
 * R.id.view_pager in the inflated view and casts them into mTabLl and mViewPager; it throws with
 * the quoted field name if either view is missing. unbind sets both fields back to null.
 */
package com.ixdetro.emoji.view;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class PagersFragment$$ViewBinder<T extends com.ixdetro.emoji.view.PagersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_ll, "field 'mTabLl'");
    target.mTabLl = finder.castView(view, R.id.tab_ll, "field 'mTabLl'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLl = null;
    target.mViewPager = null;
  }
}
