/*
 * Links ControlRectView's three bound fields to the views with matching ids inside the source
 * view. findRequiredView fails and names the field when an id is missing, and castView types the
 * content view as SimpleDraweeView. unbind clears all three fields so the target no longer holds
 * the views.
 */
package com.ixdetro.emoji.ugc;

import android.view.View;

import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ControlRectView$$ViewBinder<T extends ControlRectView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_view, "field 'mDeleteView'");
    target.mDeleteView = view;
    view = finder.findRequiredView(source, R.id.transform_view, "field 'mTransformView'");
    target.mTransformView = view;
    view = finder.findRequiredView(source, R.id.content_image_iv, "field 'mContentIv'");
    target.mContentIv = finder.castView(view, R.id.content_image_iv, "field 'mContentIv'");
  }

  @Override public void unbind(T target) {
    target.mDeleteView = null;
    target.mTransformView = null;
    target.mContentIv = null;
  }
}
