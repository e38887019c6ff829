/*
 * Builds, in code, a horizontal row of five share buttons, each an icon above a label, and exposes
 * each button's clicks as an RxBinding Observable. ICONS and NAMES are parallel arrays, and the
 * five click getters address mItemViews by the same indexes 0 to 4. The public setters restyle all
 * five items at once: icon size, label visibility and a round icon background.
 */
package com.ixdetro.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.util.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 一排分享按钮: QQ, QQ空间, 微信, 朋友圈, 更多. 每个按钮是图标 + 文字.
 */
public class ShareContentView extends LinearLayout {

    /**
     * Both arrays must keep the same length and order. The view arrays are sized from ICONS, so a
     * missing entry in NAMES would throw in init.
     */
    private static final int[] ICONS = {R.drawable.ic_share_qq, R.drawable.ic_share_qzone,
            R.drawable.ic_share_wx_session, R.drawable.ic_share_wx_timeline, R.drawable.ic_share_more};
    private static final int[] NAMES = {R.string.share_qq, R.string.share_qzone,
            R.string.share_wx_session, R.string.share_wx_timeline, R.string.more_text};

    private final View[] mItemViews = new View[ICONS.length];
    private final ImageView[] mImageViews = new ImageView[ICONS.length];
    private final TextView[] mTextViews = new TextView[ICONS.length];

    public ShareContentView(Context context) {
        super(context);
        init();
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 8 dp of padding above and below each item.
        int padding = DeviceUtil.dip2px(getContext(), 8);
        for (int i = 0; i < ICONS.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, padding, 0, padding);

            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(ICONS[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.addView(imageView);

            TextView textView = new TextView(getContext());
            textView.setText(NAMES[i]);
            textView.setTextColor(getResources().getColor(R.color.c_text));
            textView.setGravity(Gravity.CENTER);
            item.addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Width 0 with weight 1 gives each of the five items an equal fifth of the row, for
            // example 216 px each in a 1080 px row.
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mItemViews[i] = item;
            mImageViews[i] = imageView;
            mTextViews[i] = textView;
        }
        // The default icon size of 45 dp is applied only after the loop, because setImageViewSize
        // walks mImageViews, which must be filled by then.
        setImageViewSize(45);
    }

    /**
     * 图标边长, 单位 dp.
     */
    public void setImageViewSize(int sizeDp) {
        // Converts dp to pixels for the current screen density and then gives every icon square
        // params of that size.
        int size = DeviceUtil.dip2px(getContext(), sizeDp);
        for (ImageView imageView : mImageViews) {
            imageView.setLayoutParams(new LayoutParams(size, size));
        }
    }

    /**
     * 显示或隐藏按钮文字 (View.VISIBLE / View.GONE).
     */
    public void hintTextView(int visibility) {
        // Accepts any View visibility; GONE also removes the space of the labels, while INVISIBLE
        // keeps it.
        for (TextView textView : mTextViews) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * 放在黄色背景上时, 图标垫白色圆底.
     */
    public void setImageBgInYellowBg() {
        setImageBg(R.drawable.share_icon_bg_white);
    }

    /**
     * 表情包页上, 图标垫黄色圆底.
     */
    public void setImageBgBagEmoji() {
        setImageBg(R.drawable.share_icon_bg_yellow);
    }

    private void setImageBg(int resId) {
        // The icon is drawn inside 6 dp of padding on its round background, so a 45 dp icon leaves
        // 45 - 12 = 33 dp for the image.
        int padding = DeviceUtil.dip2px(getContext(), 6);
        for (ImageView imageView : mImageViews) {
            imageView.setBackgroundResource(resId);
            imageView.setPadding(padding, padding, padding, padding);
        }
    }

    public Observable<Void> getOnQQClick() {
        // RxView.clicks sets the button's single click listener when subscribed, so only one
        // subscriber per button gets clicks at a time; unsubscribing removes the listener.
        return RxView.clicks(mItemViews[0]);
    }

    public Observable<Void> getOnQQZoneClick() {
        return RxView.clicks(mItemViews[1]);
    }

    public Observable<Void> getOnWXSessionClick() {
        return RxView.clicks(mItemViews[2]);
    }

    public Observable<Void> getOnWXTimelineClick() {
        return RxView.clicks(mItemViews[3]);
    }

    public Observable<Void> getOnMoreClick() {
        return RxView.clicks(mItemViews[4]);
    }
}
