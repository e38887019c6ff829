/*
 * Attaches the activity's views through ButterKnife: bind finds both required views in the source
 * and routes debounced clicks to the target's handlers, and unbind clears the single stored view
 * field.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class CollectionEmojiDialogAcitivity$$ViewBinder<T extends CollectionEmojiDialogAcitivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no such view, so the
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.create_emoji_bag_view, "field 'mCreateView' and method 'onCreateBagClick'");
    target.mCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateBagClick();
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
   * Only mCreateView is cleared, because the ok view is never kept in a field.
   */
  @Override public void unbind(T target) {
    target.mCreateView = null;
  }
}
