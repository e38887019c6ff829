/*
 * Wires a BannerItemView to its child views for Butter Knife. bind looks up the cover image and
 * the name and description texts by id, failing if any is missing, and sends taps on the whole
 * view to onClick. unbind clears the three view fields.
 */
package com.ixdetro.emoji.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class BannerItemView$$ViewBinder<T extends com.ixdetro.emoji.home.BannerItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_iamge_iv, "field 'coverIv'");
    target.coverIv = finder.castView(view, R.id.banner_iamge_iv, "field 'coverIv'");
    view = finder.findRequiredView(source, R.id.banner_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.banner_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.banner_desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.banner_desc_tv, "field 'descTv'");
    // The listener goes on the item view itself rather than a child, so a tap anywhere on the
    // banner reaches onClick, and the debouncing listener drops rapid repeated taps.
    view = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.coverIv = null;
    target.nameTv = null;
    target.descTv = null;
  }
}
