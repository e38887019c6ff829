/*
 * A top bar that keeps BackTopView's back behaviour but inflates ok_top_view and offers clicks on
 * its confirm view as an Rx stream.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;

import com.ixdetro.emoji.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 带"确定"键的顶栏.
 */
public class OkTopView extends BackTopView {

    public static OkTopView getInstance(Context context) {
        return new OkTopView(context);
    }

    public OkTopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ok_top_view;
    }

    /**
     * Each call wraps the top_ok_view it finds in a new click Observable, so each subscriber
     * unsubscribes on its own.
     */
    public Observable<Void> getOnOkClick() {
        return RxView.clicks(findViewById(R.id.top_ok_view));
    }
}
