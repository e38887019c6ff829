/*
 * Binds PreviewEmojiView's image and its two mark labels by id, and gives the image a debouncing
 * click listener that calls onImageClick. unbind nulls the three fields.
 */
package com.ixdetro.emoji.emoji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;

public class PreviewEmojiView$$ViewBinder<T extends PreviewEmojiView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image is both a field and a click source, so a single lookup serves both. The
    // description names both, and it appears in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.preview_image_iv, "field 'mImageIv' and method 'onImageClick'");
    target.mImageIv = finder.castView(view, R.id.preview_image_iv, "field 'mImageIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preview_collection_tv, "field 'mCollectionTv'");
    target.mCollectionTv = finder.castView(view, R.id.preview_collection_tv, "field 'mCollectionTv'");
    view = finder.findRequiredView(source, R.id.preview_download_tv, "field 'mDownloadTv'");
    target.mDownloadTv = finder.castView(view, R.id.preview_download_tv, "field 'mDownloadTv'");
  }

  /**
   * The image's click listener stays set after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mImageIv = null;
    target.mCollectionTv = null;
    target.mDownloadTv = null;
  }
}
