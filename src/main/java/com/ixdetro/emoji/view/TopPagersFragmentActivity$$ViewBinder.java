/*
 * Binds TopPagersFragmentActivity's views for ButterKnife: the pager is required, and a back view,
 * if the layout has one, forwards debounced clicks to onBackClick.
 */
package com.ixdetro.emoji.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class TopPagersFragmentActivity$$ViewBinder<T extends com.ixdetro.emoji.view.TopPagersFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when view_pager is missing, and the description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findOptionalView(source, R.id.back_view, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
  }

  /**
   * Only the pager field is cleared here; the back click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
