/*
 * Describes one pager page; TopPagersFragmentActivity's adapter calls newFragment() each time it
 * needs that page's fragment.
 */
package com.ixdetro.emoji.view.page;

import android.content.Context;

import com.ixdetro.emoji.view.BaseFragment;

/**
 * 一页: 创建页面的 Fragment, 并给出它的标签(名字和样式资源, 0 表示默认).
 */
public interface PageWithTabFactory {

    BaseFragment newFragment();

    CharSequence getTabName(Context context);

    int getTabBgResId();

    int getTabTextColorResId();

    int getTabViewBgResId();
}
