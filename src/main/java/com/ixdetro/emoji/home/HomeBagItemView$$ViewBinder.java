/*
 * Wires a HomeBagItemView for Butter Knife. bind finds the cover image and name text by id,
 * failing if either is missing, and sends debounced taps anywhere on the tile to onClick. unbind
 * clears both fields.
 */
package com.ixdetro.emoji.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class HomeBagItemView$$ViewBinder<T extends com.ixdetro.emoji.home.HomeBagItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_cover_iv, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.bag_cover_iv, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.bag_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.bag_name_tv, "field 'mNameTv'");
    // The listener is set on the tile itself, so the whole tile is the tap target.
    view = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCoverIv = null;
    target.mNameTv = null;
  }
}
