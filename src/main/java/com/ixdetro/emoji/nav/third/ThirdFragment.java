/*
 * Pager screen holding two tabs of third-level emoji grids, newest then hottest. It uses a yellow
 * tab bar and bold tab labels. Its 70 dp tab width and 20 dp spacing are converted to device
 * pixels through DeviceUtil.
 */
package com.ixdetro.emoji.nav.third;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.third.ThirdHotestEmojiFragment;
import com.ixdetro.emoji.emoji.third.ThirdNewestEmojiFragment;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.util.DeviceUtil;

public class ThirdFragment extends PagersFragment {

    public ThirdFragment() {
    }

    public static ThirdFragment newInstance() {
        return new ThirdFragment();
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
        // The two factories differ only in label and page type; both use a transparent tab
        // background, the same text colour selector and the same view background.
        addPageFactory(ThirdNewestEmojiFragment.getFactory(R.string.new_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
        addPageFactory(ThirdHotestEmojiFragment.getFactory(R.string.hot_text, R.color.transparent, R.color.selector_tab_name_text_top, R.drawable.selector_tab_view_bg));
    }
}
