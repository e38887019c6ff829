/*
 * Opens a bag list screen for one category: launch stores the category bean in the intent under
 * "item_key", initData reads it back into mItem, and both the screen title and the list fragment
 * come from that bean.
 */
package com.ixdetro.emoji.bag.category;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.bag.BagListActivity;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.view.BaseFragment;

public class CategoryBagListActivity extends BagListActivity {
    protected CategoryBagBean mItem;
    public static void launch(Context context,CategoryBagBean item){
        Intent intent	 = new Intent(context,CategoryBagListActivity.class);
        intent.putExtra("item_key",item);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return CategoryBagListFragment.newInstance(mItem);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the same "item_key" extra that launch writes; mItem stays null when the extra is
        // absent.
        mItem = (CategoryBagBean) getIntent().getSerializableExtra("item_key");
    }

    @Override
    protected String getTitleText() {
        return mItem.getName();
    }
}
