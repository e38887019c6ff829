/*
 * Binds MainActivity's mNavBarView to the view with id nav_bar_view during bind and sets it back
 * to null on unbind. findRequiredView means the binding does not go ahead if the layout lacks that
 * id.
 */
package com.ixdetro.emoji.main;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.nav.NavBarView;

public class MainActivity$$ViewBinder<T extends com.ixdetro.emoji.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar_view, "field 'mNavBarView'");
    target.mNavBarView = finder.castView(view, R.id.nav_bar_view, "field 'mNavBarView'");
  }

  @Override
  public void unbind(T target) {
    target.mNavBarView = null;
  }
}
