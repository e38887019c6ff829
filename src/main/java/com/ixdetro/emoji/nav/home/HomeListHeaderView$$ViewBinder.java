/*
 * Binds HomeListHeaderView's banner grid, the chat and pk tiles and their two labels to fields.
 * Taps on the two tiles go to onChatClick and onPkClick through debouncing listeners. unbind nulls
 * all five fields. The tiles are stored as plain View, so only the grid and the labels need
 * castView.
 */
package com.ixdetro.emoji.nav.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class HomeListHeaderView$$ViewBinder<T extends HomeListHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_gl, "field 'mBannerGl'");
    target.mBannerGl = finder.castView(view, R.id.banner_gl, "field 'mBannerGl'");
    view = finder.findRequiredView(source, R.id.chat_view, "field 'mChatView' and method 'onChatClick'");
    target.mChatView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // first one, so a fast double tap calls onChatClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pk_view, "field 'mPkView' and method 'onPkClick'");
    target.mPkView = view;
    // Same debouncing as the chat tile, here routing to onPkClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_view_tv, "field 'mChatTv'");
    target.mChatTv = finder.castView(view, R.id.chat_view_tv, "field 'mChatTv'");
    view = finder.findRequiredView(source, R.id.pk_view_tv, "field 'mPkTv'");
    target.mPkTv = finder.castView(view, R.id.pk_view_tv, "field 'mPkTv'");
  }

  @Override public void unbind(T target) {
    target.mBannerGl = null;
    target.mChatView = null;
    target.mPkView = null;
    target.mChatTv = null;
    target.mPkTv = null;
  }
}
