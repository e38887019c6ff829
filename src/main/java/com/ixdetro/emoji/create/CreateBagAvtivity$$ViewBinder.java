/*
 * Binds CreateBagAvtivity's name field and connects its back and OK views to onBackClick and
 * onOkClick. Both go through debouncing listeners, which drop a second click that arrives right
 * after the first.
 */
package com.ixdetro.emoji.create;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class CreateBagAvtivity$$ViewBinder<T extends CreateBagAvtivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_name_et, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.bag_name_et, "field 'mNameEt'");
    // The back and OK views get a listener but no field, so the activity holds no reference to
    // them.
    view = finder.findRequiredView(source, R.id.back_view, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_view, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  /**
   * Only mNameEt is cleared here; the two click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mNameEt = null;
  }
}
