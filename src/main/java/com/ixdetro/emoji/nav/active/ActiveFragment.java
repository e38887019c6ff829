/*
 * Top-level navigation page for the active emoji lists. It is a pager with a yellow tab bar
 * holding a newest tab and a hottest tab, plus a user icon that opens the user's own page. The
 * overrides give `PagersFragment` the layout, tab styling and page factories. Tab sizes are
 * converted from dp to pixels with the fragment's context.
 */
package com.ixdetro.emoji.nav.active;

import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.emoji.active.ActiveHotestEmojiFragment;
import com.ixdetro.emoji.emoji.active.ActiveNewestEmojiFragment;
import com.ixdetro.emoji.user.own.OwnActivity;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.util.DeviceUtil;

/**
 * 主导航activity动态Fragment
 */
public class ActiveFragment extends PagersFragment {
    public static ActiveFragment newInstance() {
        return new ActiveFragment();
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
        // 70 dp becomes 70 times the screen density in pixels, so this needs the fragment to be
        // attached to a context.
        return DeviceUtil.dip2px(getContext(), 70);
    }

    @Override
    protected int getTabItemSpacing() {
        // Spacing of 20 dp between tabs, converted to pixels the same way as the width.
        return DeviceUtil.dip2px(getContext(), 20);
    }

    @Override
    protected boolean getTabTextBold() {
        return true;
    }

    @Override
    protected void initPageFactorys() {
        // Clearing first stops the tabs from being duplicated if the factories are set up again.
        clearPageFactory();

        //最新表情
        addPageFactory(ActiveNewestEmojiFragment.getFactory(
                R.string.new_text,
                R.color.transparent,
                R.color.selector_tab_name_text_top,
                R.drawable.selector_tab_view_bg
        ));

        //最热表情
        addPageFactory(ActiveHotestEmojiFragment.getFactory(
                R.string.hot_text,
                R.color.transparent,
                R.color.selector_tab_name_text_top,
                R.drawable.selector_tab_view_bg
        ));
    }

    /**
     * Called through the binder's debounced listener on `own_view`.
     */
    @OnClick(R.id.own_view)
    public void onOwnClick() {
        OwnActivity.launch(getContext());
    }
}
