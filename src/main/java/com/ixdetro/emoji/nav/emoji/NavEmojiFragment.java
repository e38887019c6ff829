/*
 * Emoji tab screen: a yellow, bold-text tab bar over a pager with two pages, newest first and
 * hottest second. Each page is made by its fragment's Factory with a transparent tab background,
 * the shared text colour selector and the shared tab view background.
 */
package com.ixdetro.emoji.nav.emoji;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.util.DeviceUtil;

public class NavEmojiFragment extends PagersFragment {

    public static NavEmojiFragment newInstance() {
        return new NavEmojiFragment();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.tabs_usericon_fragment;
    }

    @Override
    protected int getTabLayoutBgResId() {
        return R.color.c_yellow;
    }

    @Override
    protected int getTabItemWidth() {
        // Tab sizes are given in dp and converted to pixels for the current device: each tab is 70
        // dp wide, with 20 dp between tabs.
        return DeviceUtil.dip2px(getContext(), 70);
    }

    @Override
    protected int getTabItemSpacing() {
        return DeviceUtil.dip2px(getContext(), 20);
    }

    @Override
    protected boolean getTabTextBold() {
        return true;
    }

    @Override
    protected void initPageFactorys() {
        clearPageFactory();
        addPageFactory(NavNewestEmojiFragment.getFactory(R.string.new_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
        addPageFactory(NavHotestEmojiFragment.getFactory(R.string.hot_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
    }
}
