/*
 * Shows one fragment at a time. launchFragment replaces whatever is in R.id.fragment_container, so
 * the previous fragment is removed, and null is ignored. The commit is allowed after state saving,
 * so the change can be missing when the activity is restored.
 */
package com.ixdetro.emoji.view;

import com.ixdetro.emoji.R;

/**
 * 只放一个 Fragment 的界面. 子类自己 setContentView, 布局里要有 R.id.fragment_container.
 */
public class SignleFragmentActivity extends BaseActivity {

    protected void launchFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
