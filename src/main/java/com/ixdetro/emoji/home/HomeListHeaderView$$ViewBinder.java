/*
 * Wires a HomeListHeaderView for Butter Knife. bind finds the banner grid and the new and hot
 * entry views by id, failing if any is missing, and routes debounced taps to onNewClick and
 * onHotClick. unbind clears all three fields.
 */
package com.ixdetro.emoji.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class HomeListHeaderView$$ViewBinder<T extends com.ixdetro.emoji.home.HomeListHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_gl, "field 'mBannerGl'");
    target.mBannerGl = finder.castView(view, R.id.banner_gl, "field 'mBannerGl'");
    view = finder.findRequiredView(source, R.id.new_view, "field 'mNewView' and method 'onNewClick'");
    // The new and hot views are kept as plain Views; only their clicks matter.
    target.mNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hot_view, "field 'mHotView' and method 'onHotClick'");
    target.mHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHotClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBannerGl = null;
    target.mNewView = null;
    target.mHotView = null;
  }
}
