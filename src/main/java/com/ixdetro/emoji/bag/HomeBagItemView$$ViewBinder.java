/*
 * Wires a HomeBagItemView to its child views: bind looks up the cover, lock and name views by id,
 * casts them into the target's fields and makes the whole item clickable, sending each debounced
 * click to target.onClick; unbind clears the three view fields.
 */
package com.ixdetro.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class HomeBagItemView$$ViewBinder<T extends com.ixdetro.emoji.bag.HomeBagItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_cover_iv, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.bag_cover_iv, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.bag_lock_iv, "field 'mLockIv'");
    target.mLockIv = finder.castView(view, R.id.bag_lock_iv, "field 'mLockIv'");
    view = finder.findRequiredView(source, R.id.bag_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.bag_name_tv, "field 'mNameTv'");
    // The listener goes on the target view itself rather than a child, so a tap anywhere on the
    // tile opens the bag.
    view = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(
        );
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listener set in bind stays on the target.
   */
  @Override public void unbind(T target) {
    target.mCoverIv = null;
    target.mLockIv = null;
    target.mNameTv = null;
  }
}
