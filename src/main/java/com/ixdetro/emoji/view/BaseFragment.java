/*
 * Base for the app's fragments and for pager pages that are created only when needed. onCreateView
 * inflates the subclass layout, binds views with ButterKnife, then calls initData before initView,
 * so both hooks see the bound fields. onDestroyView unbinds, which sets those fields back to null
 * until the next onCreateView. The nested Factory holds a page's tab label and style resource ids
 * and creates its fragment only when asked.
 */
package com.ixdetro.emoji.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixdetro.emoji.view.page.PageWithTabFactory;

/**
 * Fragment 基类. 每次建 View: 加载 getResLayoutId(), 绑定, initData(), initView(view);
 * onDestroyView 解绑(子类在这里退订 initData 里的订阅).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getResLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout params be resolved.
        View view = inflater.inflate(getResLayoutId(), container, false);
        // Binding must come before initData and initView, which may use the bound fields.
        ButterKnife.bind(this, view);
        initData();
        initView(view);
        return view;
    }

    protected void initData() {
    }

    protected void initView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so code that runs after the view is gone must
        // not use them.
        ButterKnife.unbind(this);
    }

    /**
     * 分页里的一页: 标签的名字和样式, 用到时才创建 Fragment.
     */
    public static abstract class Factory implements PageWithTabFactory {
        /**
         * An id of 0 means unset. The getters then return 0, and PagersFragment falls back to its
         * own default background, color and indicator.
         */
        private int mTabNameResId;
        private String mTabName;
        private int mTabBgResId;
        private int mTabTextColorResId;
        private int mTabViewBgResId;

        public Factory() {
        }

        public Factory(int tabNameResId) {
            mTabNameResId = tabNameResId;
        }

        public Factory(String tabName) {
            mTabName = tabName;
        }

        public Factory(int tabNameResId, int tabBgResId, int tabTextColorResId, int tabViewBgResId) {
            mTabNameResId = tabNameResId;
            mTabBgResId = tabBgResId;
            mTabTextColorResId = tabTextColorResId;
            mTabViewBgResId = tabViewBgResId;
        }

        protected abstract BaseFragment createFragment();

        @Override
        public BaseFragment newFragment() {
            // Each call returns whatever createFragment builds; BaseFragment.Factory keeps no
            // reference to it.
            return createFragment();
        }

        @Override
        public CharSequence getTabName(Context context) {
            // A literal tab name wins over the resource id; with neither set, the tab shows an
            // empty label.
            if (mTabName != null) {
                return mTabName;
            }
            return mTabNameResId != 0 ? context.getText(mTabNameResId) : "";
        }

        @Override
        public int getTabBgResId() {
            return mTabBgResId;
        }

        @Override
        public int getTabTextColorResId() {
            return mTabTextColorResId;
        }

        @Override
        public int getTabViewBgResId() {
            return mTabViewBgResId;
        }
    }
}
