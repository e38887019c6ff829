/*
 * LinearLayout base that binds its ButterKnife fields once XML inflation completes. Unlike
 * BaseFrameLayout it offers no initData or initView hooks, so a subclass that needs setup
 * overrides onFinishInflate and calls super first. Views created with new skip onFinishInflate and
 * stay unbound.
 */
package com.ixdetro.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * LinearLayout 基类: 加载完成后绑定子视图.
 */
public class BaseLinearLayoutView extends LinearLayout {

    public BaseLinearLayoutView(Context context) {
        super(context);
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
