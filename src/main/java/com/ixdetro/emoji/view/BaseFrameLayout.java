/*
 * FrameLayout base for views inflated from XML. When inflation of the children finishes,
 * onFinishInflate binds them with ButterKnife and then runs the subclass hooks initData and
 * initView, in that order. A view created only with new never receives onFinishInflate, so none of
 * these steps run for it.
 */
package com.ixdetro.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * FrameLayout 基类: 加载完成后绑定子视图, 再 initData(), initView().
 */
public class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initData();
        initView();
    }

    protected void initData() {
    }

    protected void initView() {
    }
}
