/*
 * A top bar for the user's own bag: BackTopView behaviour on the own_detail_top_view layout, with
 * share and download clicks each offered as a separate Rx stream.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;

import com.ixdetro.emoji.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 自己的表情包的顶栏: 返回, 标题, 分享, 下载.
 */
public class OwnDetailTopView extends BackTopView {

    public static OwnDetailTopView getInstance(Context context) {
        return new OwnDetailTopView(context);
    }

    public OwnDetailTopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.own_detail_top_view;
    }

    /**
     * Both click getters look their view up on every call, so they give a usable stream only once
     * the layout holding these ids is in place.
     */
    public Observable<Void> getOnShareClick() {
        return RxView.clicks(findViewById(R.id.top_share_view));
    }

    public Observable<Void> getOnDownloadClick() {
        return RxView.clicks(findViewById(R.id.top_download_view));
    }
}
