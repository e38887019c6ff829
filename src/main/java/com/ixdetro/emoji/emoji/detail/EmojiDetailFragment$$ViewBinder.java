/*
 * Binds the emoji detail fragment's own views on top of what the parent comment binder binds. Each
 * view is looked up by id, and three of them are stored on the fragment. Clicks on four of them
 * are routed to the fragment's handlers through debouncing listeners. unbind mirrors this by
 * clearing the three stored fields after the parent has cleared its own.
 */
package com.ixdetro.emoji.emoji.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.comment.CommentFragment$$ViewBinder;

public class EmojiDetailFragment$$ViewBinder<T extends EmojiDetailFragment> extends CommentFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields it fills are set before this class adds the
    // detail page's views.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.collection_view, "field 'mCollectionView' and method 'onCollectionClick'");
    target.mCollectionView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_comment_section_view, "field 'mTopSectionView'");
    // castView checks that the found view fits the field's CommentTypeSectionView type.
    target.mTopSectionView = finder.castView(view, R.id.top_comment_section_view, "field 'mTopSectionView'");
    view = finder.findRequiredView(source, R.id.download_view, "field 'mDownloadView' and method 'onDownloadClick'");
    target.mDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    // The QQ and WX buttons only get listeners and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.send_to_qq_view, "method 'onQQClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_to_wx_view, "method 'onWXClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWXClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mCollectionView = null;
    target.mTopSectionView = null;
    target.mDownloadView = null;
  }
}
