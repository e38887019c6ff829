/*
 * Binds the settings layout to SettingFragment. It stores the auto-update view in the fragment's
 * field and puts click listeners on four views that call the matching handlers. findRequiredView
 * fails the bind if any of these ids is missing from the layout.
 */
package com.ixdetro.emoji.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.auto_update_emoji_view, "field 'mAutoUpdateView' and method 'onUpdateDownloadClick'");
		target.mAutoUpdateView = view;
		// DebouncingOnClickListener drops extra clicks that arrive right after an accepted one, so
		// a double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onUpdateDownloadClick();
			}
		});
		view = finder.findRequiredView(source, R.id.clear_view, "method 'onClearClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onClearClick();
			}
		});
		view = finder.findRequiredView(source, R.id.about_view, "method 'onAboutClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onAboutClick();
			}
		});
		view = finder.findRequiredView(source, R.id.help_use_download_view, "method 'onHelpUseDownloadClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
				target.onHelpUseDownloadClick();
			}
		});
	}

	/**
	 * Only the one stored field is cleared; the click listeners stay on the views.
	 */
	@Override public void unbind(T target) {
		target.mAutoUpdateView = null;
	}
}
