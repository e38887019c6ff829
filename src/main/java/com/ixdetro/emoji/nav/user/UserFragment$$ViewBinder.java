/*
 * Fills the three view fields of a UserFragment from a layout source and clears them again on
 * unbind. Each step looks up a required view by id, passing a field description that ButterKnife
 * puts in its error if the id is missing.
 */
package com.ixdetro.emoji.nav.user;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;

public class UserFragment$$ViewBinder<T extends com.ixdetro.emoji.nav.user.UserFragment> extends com.ixdetro.emoji.view.PagersFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields inherited from PagersFragment are set before these
    // three.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView'");
    target.mUserInfoView = finder.castView(view, R.id.user_info_view, "field 'mUserInfoView'");
    view = finder.findRequiredView(source, R.id.login_cover_view, "field 'mLoginCoverView'");
    // mLoginCoverView is declared as a plain View, so the found view is stored without a cast.
    target.mLoginCoverView = view;
    view = finder.findRequiredView(source, R.id.top_view_ll, "field 'mUserTopView'");
    target.mUserTopView = finder.castView(view, R.id.top_view_ll, "field 'mUserTopView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mUserInfoView = null;
    target.mLoginCoverView = null;
    target.mUserTopView = null;
  }
}
