/*
 * Shows one loading state as centred gray text, or hides itself when there is nothing to show.
 * setStatus records the state, picks its string and sets the visibility. getOnFailClick and
 * getOnNetErrorClick filter one shared click stream by the state at the moment of the click, so
 * taps in any other state go nowhere.
 */
package com.ixdetro.emoji.view.staus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.util.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.functions.Func1;

/**
 * 加载状态: 隐藏 / 加载中 / 空 / 失败(点击重试) / 网络错误(点击重试).
 */
public class LoadingStatusView extends TextView {

    public enum LoadingStatus {
        GONE, LOADING, EMPTY, FAIL, NET_ERROR
    }

    private LoadingStatus mStatus = LoadingStatus.GONE;
    // RxView.clicks 占用视图唯一的点击监听, 所有订阅者共用这一个.
    private Observable<Void> mClicks;

    public LoadingStatusView(Context context) {
        super(context);
        init();
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        int padding = DeviceUtil.dip2px(getContext(), 12);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.c_gray));
        // Starts hidden until a caller sets a state.
        setStatus(LoadingStatus.GONE);
    }

    public LoadingStatus getStatus() {
        return mStatus;
    }

    public void setStatus(LoadingStatus status) {
        // A null status is treated as GONE, so mStatus is never null and the click filters always
        // compare real states.
        mStatus = status == null ? LoadingStatus.GONE : status;
        switch (mStatus) {
            case LOADING:
                setText(R.string.loading_status_loading);
                break;
            case EMPTY:
                setText(R.string.loading_status_empty);
                break;
            case FAIL:
                setText(R.string.loading_status_fail);
                break;
            case NET_ERROR:
                setText(R.string.loading_status_net_error);
                break;
            default:
                // GONE clears the text as well as hiding the view.
                setText("");
                break;
        }
        // GONE rather than INVISIBLE, so as a list footer or a box row it takes up no space.
        setVisibility(mStatus == LoadingStatus.GONE ? GONE : VISIBLE);
    }

    /**
     * 在失败状态下的点击.
     */
    public Observable<Void> getOnFailClick() {
        return clicksIn(LoadingStatus.FAIL);
    }

    /**
     * 在网络错误状态下的点击.
     */
    public Observable<Void> getOnNetErrorClick() {
        return clicksIn(LoadingStatus.NET_ERROR);
    }

    /**
     * Created on the first call and then shared by all callers. The filter reads mStatus at click
     * time, so, for example, a tap while LOADING reaches neither stream.
     */
    private Observable<Void> clicksIn(final LoadingStatus status) {
        if (mClicks == null) {
            mClicks = RxView.clicks(this).share();
        }
        return mClicks.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return mStatus == status;
            }
        });
    }
}
