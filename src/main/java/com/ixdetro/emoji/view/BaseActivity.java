package com.ixdetro.emoji.view;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类. 界面里的 Fragment 都是 support 包的 Fragment, 所以基于 FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {
}
