/*
 * Connects DownloadBagDialogActivity to its layout. bind stores the share content view, the help
 * view and the collection view in the activity's fields, and routes clicks on the last two to
 * onHelpUseDownloadClick and onCollectionClick; unbind clears all three fields.
 */
package com.ixdetro.emoji.emoji.bag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.ShareContentView;

public class DownloadBagDialogActivity$$ViewBinder<T extends DownloadBagDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_content_view, "field 'mShareContentView'");
    target.mShareContentView = finder.castView(view, R.id.share_content_view, "field 'mShareContentView'");
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // all three ids must exist.
    view = finder.findRequiredView(source, R.id.help_use_download_view, "field 'mHelpUseDownloadView' and method 'onHelpUseDownloadClick'");
    target.mHelpUseDownloadView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, which keeps a
    // quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpUseDownloadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.collection_view, "field 'mCollectionView' and method 'onCollectionClick'");
    target.mCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectionClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mShareContentView = null;
    target.mHelpUseDownloadView = null;
    target.mCollectionView = null;
  }
}
