package com.ixdetro.emoji.bag;

import com.ixdetro.emoji.view.TopSignleFragmentActivity;

/**
 * 表情包列表页: top bar with the title and one BagListFragment.
 */
public abstract class BagListActivity extends TopSignleFragmentActivity {
}
