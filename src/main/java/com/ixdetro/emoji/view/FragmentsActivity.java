/*
 * Switches among several fragments that share one container. Each switch hides the previous
 * fragment and shows the chosen one, and adds it only the first time, so fragments the subclass
 * keeps hold their views and state. mOldFragment is the only record of which fragment is visible.
 */
package com.ixdetro.emoji.view;

import android.support.v4.app.FragmentTransaction;

import com.ixdetro.emoji.R;

/**
 * 在同一个容器(R.id.fragment_container)里切换多个 Fragment: 已加过的只 show/hide, 不重建.
 */
public class FragmentsActivity extends BaseActivity {

    /**
     * 当前显示的 Fragment.
     */
    protected BaseFragment mOldFragment;

    protected void launchFragment(BaseFragment fragment) {
        // Passing null or the fragment already showing does nothing, so no empty transaction is
        // committed.
        if (fragment == null || fragment == mOldFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mOldFragment != null) {
            transaction.hide(mOldFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_container, fragment);
        }
        // 也对新加的执行 show: 缓存的 Fragment 在上一个界面里被隐藏过时仍带着隐藏状态.
        transaction.show(fragment);
        // Allowing state loss lets the switch happen after onSaveInstanceState, but then the
        // change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
        mOldFragment = fragment;
    }
}
