/*
 * Pager screen holding two tabs of second-level emoji lists, newest then hottest. The
 * PagersFragment hooks below style it with a yellow tab bar and bold tab text. Tab widths and gaps
 * are given in dp and converted to pixels for the current device.
 */
package com.ixdetro.emoji.nav.second;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.second.SecondHotestEmojiFragment;
import com.ixdetro.emoji.emoji.second.SecondNewestEmojiFragment;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.util.DeviceUtil;

public class SecondFragment extends PagersFragment {

    public SecondFragment() {
    }

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Override
    protected int getTabLayoutBgResId() {
        return R.color.c_yellow;
    }

    @Override
    protected int getTabItemWidth() {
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
        // Both tabs share a transparent tab background, the same text colour selector and the same
        // view background; only the label and page type differ.
        addPageFactory(SecondNewestEmojiFragment.getFactory(R.string.new_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
        addPageFactory(SecondHotestEmojiFragment.getFactory(R.string.hot_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
    }
}
