/*
 * Draws one emoji tile in a grid. updateUi reads the bound EmojiBean in mItem, sets the GIF,
 * review-status, selection and download markers, then loads a rounded, bordered image through
 * FrescoUtil. initData subscribes to two bus events, so the tile can change its border or
 * selection marker without a full rebind, and onDetachedFromWindow releases both subscriptions.
 * setBorderColor is also called by the list fragment when an item is clicked, and it only rewrites
 * the border in the image hierarchy.
 */
package com.ixdetro.emoji.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.EmojiSelectedCancelEvent;
import com.ixdetro.emoji.event.LocalEmojiSelectedEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.ItemRelativeLayoutView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FrescoUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EmojiItemView extends ItemRelativeLayoutView<EmojiBean> {

    /**
     * The parent passed to inflate is null, so the layout's root must itself be an EmojiItemView
     * or the cast fails, and its layout_ attributes are not applied until a parent gives it
     * params.
     */
    public static EmojiItemView getInstance(LayoutInflater layoutInflater) {
        return (EmojiItemView) layoutInflater.inflate(R.layout.emoji_item_view, null);
    }

    public static EmojiItemView getInstance(Context context) {
        return getInstance(LayoutInflater.from(context));
    }

    @Bind(R.id.image_iv)
    SimpleDraweeView mImageIv;
    @Bind(R.id.is_gif_view)
    View mIsGifView;
    @Bind(R.id.delete_view)
    View mDeleteView;
    @Bind(R.id.selected_view)
    View mSelectedView;
    @Bind(R.id.status_view)
    View mStatusView;
    @Bind(R.id.status_tv)
    TextView mStatusTv;
    @Bind(R.id.is_down_view)
    View mIsDownloadView;
    /**
     * updateUi and setBorderColor both use this radius, so both draw the same corners.
     */
    private static final int IMAGE_RADIUS = 9;

    public EmojiItemView(Context context) {
        super(context);

    }

    public EmojiItemView(Context context, AttributeSet
            attrs) {
        super(context, attrs);
    }

    public EmojiItemView(Context context, AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmojiItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Subscription mRxEmojiSelectedCancelSubscription;

    private Subscription mRxLocalEmojiSelectedSubscription;

    @Override
    protected void initData() {
        super.initData();
        // Matches the event's bean to this tile by id, case-sensitively, copies its selected flag
        // and paints the border yellow or the line color. The fragment posts this event for the
        // previously selected bean so that bean's tile reverts. A null bean, as posted on a first
        // click, is ignored.
        mRxEmojiSelectedCancelSubscription = RxBus.getDefault().toObserverable(EmojiSelectedCancelEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<EmojiSelectedCancelEvent>() {
                    @Override
                    public void onNext(EmojiSelectedCancelEvent emojiSelectedCancelEvent) {
                        EmojiBean emojiBean = emojiSelectedCancelEvent.getEmojiBean();
                        if (emojiBean != null && mItem != null && mItem.getId() != null && mItem.getId().equals(emojiBean.getId())) {
                            mItem.setSelected(emojiBean.isSelected());
                            if (mItem.isSelected()) {
                                setBorderColor(R.color.c_yellow2);
                            } else {
                                setBorderColor(R.color.c_line);
                            }
                        }
                    }
                });
        mRxLocalEmojiSelectedSubscription = RxBus.getDefault().toObserverable(LocalEmojiSelectedEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LocalEmojiSelectedEvent>() {
                    @Override
                    public void onNext(LocalEmojiSelectedEvent localEmojiSelectedEvent) {
                        EmojiBean emojiBean = localEmojiSelectedEvent.getLocalEmojiBean();
                        // Here the id match ignores case, and only the local-selection marker
                        // changes, not the border.
                        if (emojiBean != null && mItem != null && emojiBean.getId() != null && emojiBean.getId().equalsIgnoreCase(mItem.getId())) {
                            mSelectedView.setVisibility(emojiBean.isLocalSelected() ? VISIBLE : GONE);
                        }
                    }
                });
    }

    @Override
    protected void updateUi() {
        if (mItem != null) {
            // Example: format "gif" shows the GIF marker, while "gif-1" and "GIF" hide it, the
            // last because startsWith is case-sensitive. Null or empty formats are caught first.
            if (!TextUtils.isEmpty(mItem.getFormat()) && mItem.getFormat().trim().startsWith("gif")
                    && !mItem.getFormat().trim().equalsIgnoreCase("gif-1")) {
                mIsGifView.setVisibility(VISIBLE);
            } else {
                mIsGifView.setVisibility(GONE);
            }
            // Status 0 shows the auditing text, 2 shows the notpass text, and any other value
            // hides the overlay.
            if (mItem.getStatus() == 0) {
                mStatusView.setVisibility(VISIBLE);
                mStatusTv.setText(getContext().getResources().getText(R.string.auditing));
            } else if (mItem.getStatus() == 2) {
                mStatusView.setVisibility(VISIBLE);
                mStatusTv.setText(getContext().getResources().getText(R.string.notpass));
            } else {
                mStatusView.setVisibility(GONE);
            }
            mSelectedView.setVisibility(mItem.isLocalSelected() ? VISIBLE : GONE);
            mIsDownloadView.setVisibility((mItem.isDownload() && mItem.isShowDownload()) ? VISIBLE : GONE);
            int color = !mItem.isSelected() ? R.color.c_line : R.color.c_yellow2;
            FrescoUtil.ImageBorder imageBorder = new FrescoUtil.ImageBorder(getContext().getResources().getColor(color),
                    DeviceUtil.dip2px(getContext(), 1f));

            String url = mItem.getStaticUrl();
            // If either side reaches 4096 pixels, the small URL is loaded instead of the static
            // one.
            if (mItem.getHeight() >= 4096 || mItem.getWidth() >= 4096) {
                url = mItem.getSmallUrl();
            }

            // Decode size: a 500x200 image exceeds 300 on one side and becomes 300x300, as does an
            // image with a zero side. Only images within 300 on both sides keep their own size,
            // and fixed positive layout params on the image view override all of these.
            int width = mItem.getWidth();
            int height = mItem.getHeight();
            if (mItem.getHeight() > 300 || mItem.getWidth() > 300) {
                width = 300;
                height = 300;
            }
            if (width == 0 || height == 0) {
                width = 300;
                height = 300;
            }
            // This cast requires mImageIv's layout params to be RelativeLayout params, meaning it
            // must sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageIv.getLayoutParams();
            if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
            FrescoUtil.loadImageShape(url, mImageIv, FrescoUtil.ShapeType.RECTANGLE, IMAGE_RADIUS, imageBorder, getContext().getResources().getColor(R.color.WHITE), width, height);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover a tile detached before initData set the subscriptions.
        // Unsubscribing means later bus events no longer reach a detached tile.
        if (mRxEmojiSelectedCancelSubscription != null && !mRxEmojiSelectedCancelSubscription.isUnsubscribed()) {
            mRxEmojiSelectedCancelSubscription.unsubscribe();
        }

        if (mRxLocalEmojiSelectedSubscription != null && !mRxLocalEmojiSelectedSubscription.isUnsubscribed()) {
            mRxLocalEmojiSelectedSubscription.unsubscribe();
        }
    }


    public void setBorderColor(int color) {
        if (mImageIv != null) {
            // Reuses the hierarchy's current rounding params so its other settings survive; when
            // there are none, it builds corners of IMAGE_RADIUS. It then applies a 1dp border in
            // the given color resource.
            RoundingParams roundingParams = mImageIv.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadius(IMAGE_RADIUS);
            }
            roundingParams.setBorder(getContext().getResources().getColor(color), DeviceUtil.dip2px(getContext(), 1f));
            mImageIv.getHierarchy().setRoundingParams(roundingParams);
        }
    }
}
