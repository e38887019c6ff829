/*
 * Base for item views inflated from XML. After inflation it binds ButterKnife fields and runs
 * initData and initView once. Each setItem stores the item and calls the subclass's updateUi,
 * which copies the item into the views, so one view can be reused for many items. getmItem returns
 * the last item set, or null before the first setItem.
 */
package com.ixdetro.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * 显示一个条目的视图: 加载完成后绑定, 再 initData(), initView(); setItem 后 updateUi().
 */
public abstract class ItemLinearLayoutView<T> extends LinearLayout {

    protected T mItem;

    public ItemLinearLayoutView(Context context) {
        super(context);
    }

    public ItemLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    public void setItem(T item) {
        // The item is stored before updateUi runs, because updateUi reads mItem. setItem(null)
        // still calls updateUi, with mItem null.
        mItem = item;
        updateUi();
    }

    public T getmItem() {
        return mItem;
    }

    protected abstract void updateUi();
}
