/*
 * Body of the share dialog, built in code: a white vertical layout with 10 dp padding that holds a
 * centred title and a ShareContentView. The click getters forward straight to that inner row, so
 * callers subscribe to ShareView without reaching the child. getInstance builds a new view on
 * every call and keeps no instance.
 */
package com.ixdetro.emoji.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.util.DeviceUtil;

import rx.Observable;

/**
 * 分享弹窗的内容: 标题 "分享到" 和一排分享按钮.
 */
public class ShareView extends LinearLayout {

    private ShareContentView mShareContentView;

    public static ShareView getInstance(Context context) {
        return new ShareView(context);
    }

    public ShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.WHITE);
        int padding = DeviceUtil.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);

        TextView titleTv = new TextView(context);
        titleTv.setText(R.string.share_to);
        titleTv.setTextColor(getResources().getColor(R.color.c_text));
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The inner row is created in the constructor, so the getters below never see null.
        mShareContentView = new ShareContentView(context);
        // Gives every icon a yellow round background with 6 dp padding.
        mShareContentView.setImageBgBagEmoji();
        addView(mShareContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Observable<Void> getOnQQClick() {
        return mShareContentView.getOnQQClick();
    }

    public Observable<Void> getOnQQZoneClick() {
        return mShareContentView.getOnQQZoneClick();
    }

    public Observable<Void> getOnWXSessionClick() {
        return mShareContentView.getOnWXSessionClick();
    }

    public Observable<Void> getOnWXTimelineClick() {
        return mShareContentView.getOnWXTimelineClick();
    }

    public Observable<Void> getOnMoreClick() {
        return mShareContentView.getOnMoreClick();
    }
}
