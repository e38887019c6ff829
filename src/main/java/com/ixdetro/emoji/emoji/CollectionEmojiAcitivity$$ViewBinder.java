/*
 * Wires CollectionEmojiAcitivity to its layout: bind finds the create-bag and ok views, keeps the
 * create view in mCreateView, and sends debounced clicks on each view to its handler; unbind
 * clears that one field.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class CollectionEmojiAcitivity$$ViewBinder<T extends CollectionEmojiAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_emoji_bag_view, "field 'mCreateView' and method 'onCreateBagClick'");
    target.mCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateBagClick();
      }
    });
    // ok_view only gets a click listener and is kept in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ok_view, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCreateView = null;
  }
}
