/*
 * Large preview of one EmojiBean. updateUi loads the image at a size taken from the view's layout
 * params. It shows the collected and downloaded labels based on the item's own flags and two
 * view-level switches, mHideDownloadCollection and mIsDiyTab. Each setter changes a flag on the
 * item or on the view and then redraws through updateUi. Image taps go out on RxBus.
 */
package com.ixdetro.emoji.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.PreviewImageClickEvent;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 预览: the emoji picked in a grid, with its collected and downloaded marks. A tap on the image
 * posts PreviewImageClickEvent, which the grid handles as a second tap.
 */
public class PreviewEmojiView extends ItemLinearLayoutView<EmojiBean> {

    @Bind(R.id.preview_image_iv)
    SimpleDraweeView mImageIv;
    @Bind(R.id.preview_collection_tv)
    TextView mCollectionTv;
    @Bind(R.id.preview_download_tv)
    TextView mDownloadTv;

    /**
     * hideDownloadCollection is the only place that sets this, and nothing here clears it, so both
     * labels stay hidden for the rest of the view's life.
     */
    private boolean mHideDownloadCollection;
    /**
     * When true, the collected label is hidden even for a favored emoji; the downloaded label is
     * not affected.
     */
    private boolean mIsDiyTab;

    public PreviewEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateUi() {
        if (mItem == null) {
            return;
        }
        String url = mItem.getUrl();
        // An image of 4096 pixels or more on either side loads from getBigUrl instead. For
        // example, 1000x4096 uses the big url, while 4095x4095 keeps getUrl.
        if (mItem.getHeight() >= 4096 || mItem.getWidth() >= 4096) {
            url = mItem.getBigUrl();
        }
        // 300x300 is the fallback decode size. Layout params with a positive width and height
        // replace it; MATCH_PARENT and WRAP_CONTENT are negative, so they keep the fallback.
        int w = 300, h = 300;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImageIv.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            w = lp.width;
            h = lp.height;
        }
        FrescoUtil.loadImage(url, mImageIv, ScalingUtils.ScaleType.FIT_CENTER, null, w, h, true);
        boolean hide = mHideDownloadCollection;
        // Example: with neither switch on, a favored emoji that is not downloaded shows only the
        // collected label.
        mCollectionTv.setVisibility(!hide && !mIsDiyTab && mItem.isfavor() ? VISIBLE : GONE);
        mDownloadTv.setVisibility(!hide && mItem.isDownload() ? VISIBLE : GONE);
    }

    @OnClick(R.id.preview_image_iv)
    public void onImageClick() {
        if (mItem != null) {
            RxBus.getDefault().post(new PreviewImageClickEvent(mItem));
        }
    }

    public void setCollection(boolean isCollection, EmojiBean emojiBean) {
        // only the emoji shown here changes its mark
        if (mItem != null && emojiBean != null && mItem.getId() != null && mItem.getId().equals(emojiBean.getId())) {
            // The bean is changed in place, so any other holder of this same EmojiBean object also
            // sees the new favor flag.
            mItem.setIsfavor(isCollection);
            updateUi();
        }
    }

    public void setDownload(boolean isDownload) {
        // Unlike setCollection, there is no id check; the state is applied to whatever item is
        // currently shown.
        if (mItem != null) {
            mItem.setDownload(isDownload);
            updateUi();
        }
    }

    public void hideDownloadCollection() {
        mHideDownloadCollection = true;
        updateUi();
    }

    public void setIsDiyTab(boolean isDiyTab) {
        // Redraws right away, so a tab change made after an item is shown takes effect at once.
        mIsDiyTab = isDiyTab;
        updateUi();
    }
}
