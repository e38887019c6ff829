/*
 * Shows a top bar above a single fragment. onCreate sets a layout holding the top_content_ll
 * container, then calls initData and initView. initView adds the bar from getTopView() at 48 dp,
 * routes its back clicks to doBackClick, applies getTitleText() and launches getFragment().
 */
package com.ixdetro.emoji.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.top.BackTopView;
import com.ixdetro.util.DeviceUtil;

import rx.functions.Action1;

/**
 * 顶栏 + 一个 Fragment 的界面. 顺序: initData -> initView(建顶栏, 设标题, 放 Fragment).
 */
public abstract class TopSignleFragmentActivity extends SignleFragmentActivity {

    protected BackTopView mTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_signle_fragment_activity);
        initData();
        initView();
    }

    protected abstract BaseFragment getFragment();

    /**
     * 顶栏, 子类可换成带更多按钮的顶栏.
     */
    public BackTopView getTopView() {
        // Makes a new bar on each call; initView calls it once and keeps the result in mTopView.
        // Returning null shows no bar at all.
        return BackTopView.getInstance(this);
    }

    /**
     * 标题; null 表示保留顶栏自己的标题.
     */
    protected String getTitleText() {
        return null;
    }

    protected void doBackClick() {
        finish();
    }

    protected void initData() {
    }

    protected void initView() {
        mTopView = getTopView();
        // Without a bar there is no back button to wire, and updateTitleText skips the title as
        // well.
        if (mTopView != null) {
            ViewGroup topContent = (ViewGroup) findViewById(R.id.top_content_ll);
            topContent.addView(mTopView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(this, 48)));
            mTopView.getOnBackClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    doBackClick();
                }
            });
        }
        updateTitleText();
        launchFragment(getFragment());
    }

    /**
     * Can be called again after the title changes, since it reads getTitleText() anew each time.
     */
    protected void updateTitleText() {
        String title = getTitleText();
        if (mTopView != null && title != null) {
            mTopView.setTitleText(title);
        }
    }
}
