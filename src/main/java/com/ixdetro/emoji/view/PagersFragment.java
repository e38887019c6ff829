/*
 * Tabbed pager fragment. The subclass supplies its pages as PageWithTabFactory objects, and this
 * class builds one tab per factory in R.id.tab_ll and feeds the same list to a
 * FragmentPagerAdapter on R.id.view_pager. Tab clicks move the pager, and page changes mark the
 * matching tab as selected, which keeps the two in step. onDestroyView drops the listener and the
 * adapter, but the factory list outlives the view.
 */
package com.ixdetro.emoji.view;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.view.page.PageWithTabFactory;
import com.ixdetro.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签栏的分页 Fragment. 布局里要有 R.id.tab_ll(标签栏, LinearLayout) 和 R.id.view_pager.
 * 顺序: initData -> initView: initPageFactorys 后按页建标签和页面.
 */
public abstract class PagersFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Package-private so PagersFragment$$ViewBinder can assign them; they are non-null only
     * between binding and unbinding.
     */
    LinearLayout mTabLl;
    ViewPager mViewPager;

    /**
     * Index i in this list is both page i and tab i.
     */
    private final List<PageWithTabFactory> mPageFactorys = new ArrayList<>();
    private PagesAdapter mPagesAdapter;

    @Override
    protected int getResLayoutId() {
        return R.layout.pagers_fragment;
    }

    protected abstract void initPageFactorys();

    protected int getTabLayoutBgResId() {
        return R.color.WHITE;
    }

    /**
     * 标签宽度(px), 0 表示平分标签栏.
     */
    protected int getTabItemWidth() {
        return 0;
    }

    /**
     * 标签间距(px).
     */
    protected int getTabItemSpacing() {
        return 0;
    }

    protected boolean getTabTextBold() {
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // When initPageFactorys runs, mPagesAdapter is still null (or was cleared in
        // onDestroyView), so notifyPagesChanged does nothing. The adapter and tabs then read the
        // complete list once.
        initPageFactorys();
        mPagesAdapter = new PagesAdapter();
        mViewPager.setAdapter(mPagesAdapter);
        mViewPager.addOnPageChangeListener(this);
        updateTabs();
    }

    protected void clearPageFactory() {
        mPageFactorys.clear();
        notifyPagesChanged();
    }

    protected void addPageFactory(PageWithTabFactory factory) {
        mPageFactorys.add(factory);
        notifyPagesChanged();
    }

    protected void setOffscreenPageLimit(int limit) {
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(limit);
        }
    }

    protected void setCurrentItem(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Before initView or after onDestroyView the adapter is null, so list changes only update the
     * list and appear when the next view is built.
     */
    private void notifyPagesChanged() {
        if (mPagesAdapter != null) {
            mPagesAdapter.notifyDataSetChanged();
            updateTabs();
        }
    }

    private void updateTabs() {
        if (mTabLl == null) {
            return;
        }
        mTabLl.removeAllViews();
        mTabLl.setBackgroundResource(getTabLayoutBgResId());
        int width = getTabItemWidth();
        int spacing = getTabItemSpacing();
        for (int i = 0; i < mPageFactorys.size(); i++) {
            final int index = i;
            View tab = createTabView(mPageFactorys.get(i));
            // A positive width gives each tab a fixed pixel width. Otherwise width 0 with weight 1
            // shares the leftover space equally: in a 900 px bar with three tabs and spacing 30,
            // the margins take 60 px and each tab gets 280 px.
            LinearLayout.LayoutParams params = width > 0
                    ? new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            // Spacing is a left margin on every tab after the first, so n tabs get n - 1 gaps.
            if (i > 0) {
                params.leftMargin = spacing;
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is a fresh final copy on each loop pass, so each tab jumps to its own
                    // page.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLl.addView(tab, params);
        }
        // Rebuilt tabs start unselected, so the current page's tab is marked again; when there is
        // no pager yet this falls back to 0.
        selectTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    /**
     * 一个标签: 文字 + 下面的指示条.
     */
    private View createTabView(PageWithTabFactory factory) {
        // selectTab sets the selected state on this outer layout, and the state passes down to the
        // text and the indicator. Their selector resources then change colour and background with
        // it.
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        if (factory.getTabBgResId() != 0) {
            tab.setBackgroundResource(factory.getTabBgResId());
        }
        TextView nameTv = new TextView(getContext());
        nameTv.setText(factory.getTabName(getContext()));
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A factory color id of 0 picks the default text selector.
        int textColorResId = factory.getTabTextColorResId() != 0
                ? factory.getTabTextColorResId() : R.color.selector_tab_name_text_top;
        nameTv.setTextColor(getResources().getColorStateList(textColorResId));
        if (getTabTextBold()) {
            nameTv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Height 0 with weight 1 lets the text take all the height left after the 3 dp indicator.
        tab.addView(nameTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View indicator = new View(getContext());
        indicator.setBackgroundResource(factory.getTabViewBgResId() != 0
                ? factory.getTabViewBgResId() : R.drawable.selector_tab_view_bg);
        tab.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(getContext(), 3)));
        return tab;
    }

    private void selectTab(int position) {
        if (mTabLl == null) {
            return;
        }
        // Exactly one tab is selected when position is in range; a position out of range leaves
        // none selected.
        for (int i = 0; i < mTabLl.getChildCount(); i++) {
            mTabLl.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        // The pager can outlive this view hierarchy only through the listener, so it is removed
        // before the view goes away.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Clearing the adapter makes later addPageFactory or clearPageFactory calls skip
        // notification until initView creates a new adapter.
        mPagesAdapter = null;
        super.onDestroyView();
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter() {
            // The child fragment manager makes the pages belong to this fragment rather than to
            // the activity.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
            // position, so newFragment runs once per page and not on every swipe.
            return mPageFactorys.get(position).newFragment();
        }

        @Override
        public int getCount() {
            return mPageFactorys.size();
        }
    }
}
