/*
 * Binds the detail activity's four action views after the parent binder has done its own binding.
 * The collection view is also stored in mCollectionView. Clicks on each view call the matching
 * activity method. unbind clears that stored field after the parent's unbind.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.TopPagersFragmentActivity$$ViewBinder;

public class EmojiDetailActivity$$ViewBinder<T extends EmojiDetailActivity> extends TopPagersFragmentActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout; the string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.collection_view, "field 'mCollectionView' and method 'onCollectionClick'");
    target.mCollectionView = view;
    // The debouncing listener drops repeated clicks that arrive before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectionClick();
      }
    });
    // This view and the two after it get only a click handler; no field keeps them.
    view = finder.findRequiredView(source, R.id.send_to_qq_view, "method 'onQQClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onQQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_to_wx_view, "method 'onWXClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWXClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_view, "method 'onDownloadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the reference keeps the unbound activity from holding onto the view.
    target.mCollectionView = null;
  }
}
