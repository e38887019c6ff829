/*
 * Bag grid base class: it supplies only the grid layout, and subclasses do the data loading
 * through GridsFragment.
 */
package com.ixdetro.emoji.bag;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.view.list.GridsFragment;

/**
 * 表情包网格, 四个一行; 每个格子是 HomeBagItemView, 点击由格子自己处理(解锁或打开表情包).
 */
public abstract class BagListFragment extends GridsFragment<BagBean> {

    @Override
    protected int getResLayoutId() {
        return R.layout.bag_list_fragment;
    }
}
