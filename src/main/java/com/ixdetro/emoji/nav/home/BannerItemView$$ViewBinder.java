/*
 * Wires a BannerItemView to its layout. bind looks up the cover image and the two text views by id
 * and stores them in the target's fields. It also makes the whole item clickable so that taps
 * reach target.onClick. unbind clears the three fields so the views are no longer held.
 */
package com.ixdetro.emoji.nav.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class BannerItemView$$ViewBinder<T extends BannerItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_iamge_iv, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.banner_iamge_iv, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.banner_name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.banner_name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.banner_desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.banner_desc_tv, "field 'descTv'");
    // The listener goes on the target itself rather than on a child view, so a tap anywhere on the
    // banner item calls onClick.
    view = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCoverIv = null;
    target.nameTv = null;
    target.descTv = null;
  }
}
