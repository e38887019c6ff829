/*
 * Binds the seven views of the bag user layout to BagUserView's fields, casting the typed ones.
 * findRequiredView fails on a missing id and names the field in its message. The author area also
 * gets a click listener that calls onAuthorClick, and unbind sets all seven references back to
 * null. Plain View fields are assigned without a cast, while the image, text and spacing layout
 * fields go through castView with their id and description.
 */
package com.ixdetro.emoji.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class BagUserView$$ViewBinder<T extends BagUserView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bag_user_content_view, "field 'mBagUserContentView'");
    target.mBagUserContentView = view;
    view = finder.findRequiredView(source, R.id.bag_author_content_view, "field 'mBagAuthorContentView' and method 'onAuthorClick'");
    target.mBagAuthorContentView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable has run
    // on the main thread, so a quick double tap calls onAuthorClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAuthorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bag_author_avatar_iv, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.bag_author_avatar_iv, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.bag_author_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.bag_author_name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.bag_favorer_avatar_ll, "field 'mFavorerLl'");
    target.mFavorerLl = finder.castView(view, R.id.bag_favorer_avatar_ll, "field 'mFavorerLl'");
    view = finder.findRequiredView(source, R.id.bag_favorer_content_view, "field 'mFavorerContentView'");
    target.mFavorerContentView = view;
    view = finder.findRequiredView(source, R.id.favorer_count_tv, "field 'mFavorerCountTv'");
    target.mFavorerCountTv = finder.castView(view, R.id.favorer_count_tv, "field 'mFavorerCountTv'");
  }

  /**
   * Clears every bound field so the view can release the inflated children.
   */
  @Override public void unbind(T target) {
    target.mBagUserContentView = null;
    target.mBagAuthorContentView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mFavorerLl = null;
    target.mFavorerContentView = null;
    target.mFavorerCountTv = null;
  }
}
