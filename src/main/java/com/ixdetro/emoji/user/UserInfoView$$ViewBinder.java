/*
 * Binds UserInfoView's two @Bind fields to the avatar and nickname views found in source, and
 * clears them again on unbind.
 */
package com.ixdetro.emoji.user;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class UserInfoView$$ViewBinder<T extends com.ixdetro.emoji.user.UserInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a missing id an error rather than a null field, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.user_avatar_iv, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.user_avatar_iv, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.user_nickname_tv, "field 'mNicknameTv'");
    target.mNicknameTv = finder.castView(view, R.id.user_nickname_tv, "field 'mNicknameTv'");
  }

  @Override public void unbind(T target) {
    target.mAvatarIv = null;
    target.mNicknameTv = null;
  }
}
