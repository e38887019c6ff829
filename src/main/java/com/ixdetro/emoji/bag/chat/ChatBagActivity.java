/*
 * Opens the bag list for the chat category. launch copies the category's id and name into a new
 * CategoryBagBean and passes it as the "item_key" extra.
 */
package com.ixdetro.emoji.bag.chat;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.bag.category.CategoryBagListActivity;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.CategoryBean;

/**
 * 聊天分类的表情包列表 (首页头部入口).
 */
public class ChatBagActivity extends CategoryBagListActivity {

    public static void launch(Context context, CategoryBean item) {
        // Only id and name are copied, so getBag() on this bean stays null. No
        // FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
        CategoryBagBean category = new CategoryBagBean();
        category.setId(item.getId());
        category.setName(item.getName());
        Intent intent = new Intent(context, ChatBagActivity.class);
        intent.putExtra("item_key", category);
        context.startActivity(intent);
    }
}
