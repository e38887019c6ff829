/*
 * When BagFavorerItemView is bound, looks up the avatar view by id, fails if it is absent, and
 * casts it into mAvatarIv. unbind clears that field.
 */
package com.ixdetro.emoji.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class BagFavorerItemView$$ViewBinder<T extends BagFavorerItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favorer_avatar_iv, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.favorer_avatar_iv, "field 'mAvatarIv'");
  }

  @Override public void unbind(T target) {
    target.mAvatarIv = null;
  }
}
