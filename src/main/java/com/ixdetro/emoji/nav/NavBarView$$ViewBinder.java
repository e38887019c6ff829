/*
 * Binds NavBarView's five navigation views by layout id and releases them again; bind must run
 * before any NavBarView code uses those fields.
 */
package com.ixdetro.emoji.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class NavBarView$$ViewBinder<T extends com.ixdetro.emoji.nav.NavBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is absent from the layout, so a
    // layout missing any of these five ids cannot be bound.
    view = finder.findRequiredView(source, R.id.nav_emoji_bag, "field 'mEmojiBagView'");
    target.mEmojiBagView = view;
    view = finder.findRequiredView(source, R.id.nav_diy, "field 'mDiyView'");
    target.mDiyView = view;
    view = finder.findRequiredView(source, R.id.nav_store, "field 'mStoreView'");
    target.mStoreView = view;
    view = finder.findRequiredView(source, R.id.nav_emoji, "field 'mEmojiView'");
    target.mEmojiView = view;
    view = finder.findRequiredView(source, R.id.nav_user, "field 'mUserView'");
    target.mUserView = view;
  }

  @Override public void unbind(T target) {
    // After unbind, NavBarView's set*Selected methods skip these fields through their null checks.
    target.mEmojiBagView = null;
    target.mDiyView = null;
    target.mStoreView = null;
    target.mEmojiView = null;
    target.mUserView = null;
  }
}
