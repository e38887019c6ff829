/*
 * Attaches the tag fragment's flow layout and loading status view to its two fields, looking each
 * up by id and casting it to the field's type, and clears both fields on unbind.
 */
package com.ixdetro.emoji.search;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import org.apmem.tools.layouts.FlowLayout;

public class TagFragment$$ViewBinder<T extends TagFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tag_fl, "field 'mTagContentFl'");
		target.mTagContentFl = finder.castView(view, R.id.tag_fl, "field 'mTagContentFl'");
		view = finder.findRequiredView(source, R.id.loading_status_view, "field 'mLoadingStatusView'");
		target.mLoadingStatusView = finder.castView(view, R.id.loading_status_view, "field 'mLoadingStatusView'");
	}

	/**
	 * Only these two fields are nulled here; subscriptions made on the status view in TagFragment
	 * are not touched.
	 */
	@Override public void unbind(T target) {
		target.mTagContentFl = null;
		target.mLoadingStatusView = null;
	}
}
