/*
 * Binds `StaticFragment` views with ButterKnife. It runs the parent binder first, then finds the
 * required `own_view` and sends its clicks to `onOwnClick`. `unbind` only delegates, because this
 * binder holds no view fields.
 */
package com.ixdetro.emoji.nav.staticnav;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.PagersFragment$$ViewBinder;

public class StaticFragment$$ViewBinder<T extends StaticFragment> extends PagersFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.own_view, "method 'onOwnClick'");
    // The debouncing listener swallows taps that follow too quickly, so the user page is not
    // started twice from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOwnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
