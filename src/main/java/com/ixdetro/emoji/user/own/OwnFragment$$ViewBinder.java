/*
 * Binds the fragment's three required views by id after the parent binder runs, casting two of
 * them to their field types. Unbind clears the same fields after the parent's, so later callbacks
 * can find them null.
 */
package com.ixdetro.emoji.user.own;

import android.view.View;

import com.ixdetro.emoji.R;

public class OwnFragment$$ViewBinder<T extends com.ixdetro.emoji.user.own.OwnFragment> extends com.ixdetro.emoji.view.PagersFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text only names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView'");
    target.mUserInfoView = finder.castView(view, R.id.user_info_view, "field 'mUserInfoView'");
    view = finder.findRequiredView(source, R.id.login_cover_view, "field 'mLoginCoverView'");
    target.mLoginCoverView = view;
    view = finder.findRequiredView(source, R.id.top_view_ll, "field 'mUserTopView'");
    target.mUserTopView = finder.castView(view, R.id.top_view_ll, "field 'mUserTopView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mUserInfoView = null;
    target.mLoginCoverView = null;
    target.mUserTopView = null;
  }
}
