/*
 * Copies the bindings for the user screen's three view fields after the parent binder has bound
 * its own, and clears them again on unbind so the fragment keeps no views after its layout is
 * gone.
 */
package com.ixdetro.emoji.nav.user;

import android.view.View;

import com.ixdetro.emoji.R;

public class NavUserFragment$$ViewBinder<T extends com.ixdetro.emoji.nav.user.NavUserFragment> extends com.ixdetro.emoji.view.PagersFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // field in that failure's message.
    view = finder.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView'");
    target.mUserInfoView = finder.castView(view, R.id.user_info_view, "field 'mUserInfoView'");
    view = finder.findRequiredView(source, R.id.login_cover_view, "field 'mLoginCoverView'");
    target.mLoginCoverView = view;
    view = finder.findRequiredView(source, R.id.top_view_ll, "field 'mUserTopView'");
    target.mUserTopView = finder.castView(view, R.id.top_view_ll, "field 'mUserTopView'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, and then these three are set to null.
    super.unbind(target);

    target.mUserInfoView = null;
    target.mLoginCoverView = null;
    target.mUserTopView = null;
  }
}
