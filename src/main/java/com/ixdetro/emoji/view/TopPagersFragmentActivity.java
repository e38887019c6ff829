/*
 * Hosts swipeable pages in a ViewPager, each page a fragment made by a PageWithTabFactory.
 * onCreate sets the subclass layout, binds views, then calls initData, initPageFactorys and
 * initView in that order. initPageFactorys is expected to fill the factory list through
 * addFactorys before initView builds the adapter and jumps to getDefaultIndex(). The adapter reads
 * that one list for both count and fragments, so a factory added later shows only after
 * notifyDataSetChanged, which addFactorys issues once the adapter exists.
 */
package com.ixdetro.emoji.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.ixdetro.emoji.view.page.PageWithTabFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶栏 + 可左右滑的多页界面. 布局里要有 R.id.view_pager, 可选的返回键 R.id.back_view.
 * 顺序: initData -> initPageFactorys -> initView(建页面, 跳到 getDefaultIndex()).
 */
public abstract class TopPagersFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;

    private final List<PageWithTabFactory> mPageFactorys = new ArrayList<>();
    private PagesAdapter mPagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResLayoutId());
        // Binding must follow setContentView, because it looks up view_pager in the inflated
        // layout.
        ButterKnife.bind(this);
        initData();
        initPageFactorys();
        initView();
    }

    protected abstract int getResLayoutId();

    protected abstract void initPageFactorys();

    protected void initData() {
    }

    protected void initView() {
        mPagesAdapter = new PagesAdapter();
        mViewPager.setAdapter(mPagesAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The second argument, false, jumps straight to the default page without the smooth-scroll
        // animation.
        mViewPager.setCurrentItem(getDefaultIndex(), false);
    }

    protected void addFactorys(List<PageWithTabFactory> factories) {
        mPageFactorys.addAll(factories);
        // Before initView there is no adapter yet, and the adapter reads the whole list when it is
        // created.
        if (mPagesAdapter != null) {
            mPagesAdapter.notifyDataSetChanged();
        }
    }

    protected int getPageCount() {
        return mPageFactorys.size();
    }

    public int getDefaultIndex() {
        return 0;
    }

    public int getCurrentIndex() {
        // -1 means the pager has not been bound yet.
        return mViewPager != null ? mViewPager.getCurrentItem() : -1;
    }

    protected void onBackClick() {
        finish();
    }

    /**
     * The page-change callbacks are empty hooks; subclasses override the ones they need.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves the
     * state of the rest. getItem can therefore be asked for the same position again, and each time
     * the factory makes a new fragment.
     */
    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return mPageFactorys.get(position).newFragment();
        }

        @Override
        public int getCount() {
            return mPageFactorys.size();
        }
    }
}
