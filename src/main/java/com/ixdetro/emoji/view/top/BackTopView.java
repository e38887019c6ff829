/*
 * Builds a horizontal yellow top bar by inflating a layout with a back button and a title into
 * itself. init runs from the constructor: it inflates getLayoutResId(), finds the two views, then
 * calls the initView hook. Subclasses change the layout through getLayoutResId and find their
 * extra views in initView.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * 顶栏: 返回键 + 标题. 子类换用带更多按钮的布局 (getLayoutResId).
 */
public class BackTopView extends LinearLayout {

    private View mBackView;
    private TextView mTitleTv;

    public static BackTopView getInstance(Context context) {
        return new BackTopView(context);
    }

    public BackTopView(Context context) {
        super(context);
        init();
    }

    public BackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called during construction, before subclass fields are initialized, so overrides must return
     * a constant.
     */
    protected int getLayoutResId() {
        return R.layout.back_top_view;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.c_yellow);
        inflate(getContext(), getLayoutResId(), this);
        mBackView = findViewById(R.id.top_back_view);
        mTitleTv = (TextView) findViewById(R.id.top_title_tv);
        initView();
    }

    /**
     * Runs inside the constructor. A subclass field assigned here must have no initializer, or the
     * initializer would overwrite it afterwards.
     */
    protected void initView() {
    }

    public Observable<Void> getOnBackClick() {
        // Each call makes a new click stream on the back view, so the layout must contain
        // top_back_view.
        return RxView.clicks(mBackView);
    }

    public void setTitleText(CharSequence title) {
        // A layout without top_title_tv simply ignores titles.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }
}
