/*
 * Wires BagAuthorView to its child views: bind finds the content, avatar and name views, stores
 * them in the view's fields with the avatar and name cast to their widget types, and sends
 * debounced clicks on the content view to onAuthorClick; unbind clears all three fields.
 */
package com.ixdetro.emoji.emoji.bag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class BagAuthorView$$ViewBinder<T extends BagAuthorView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_author_content_view, "field 'mBagAuthorContentView' and method 'onAuthorClick'");
    target.mBagAuthorContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bag_author_avatar_iv, "field 'mAvatarIv'");
    // castView converts the found View to the field's type, here ImageView, and the error text
    // names the field being bound.
    target.mAvatarIv = finder.castView(view, R.id.bag_author_avatar_iv, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.bag_author_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.bag_author_name_tv, "field 'mNameTv'");
  }

  @Override
  public void unbind(T target) {
    target.mBagAuthorContentView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
  }
}
