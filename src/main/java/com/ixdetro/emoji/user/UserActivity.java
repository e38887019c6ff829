/*
 * Shows a user's page. launch puts the UserBean in the intent under item_key, initData reads it
 * back, and the title shows its nickname. The single hosted UserPagesFragment gets the same bean
 * through its arguments and shows the user's info above two pages, emoji and emoji bags, each
 * built from a factory that receives the bean.
 */
package com.ixdetro.emoji.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.user.UserBaglistFragment;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.user.UserEmojiFragment;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.emoji.view.TopSignleFragmentActivity;

/**
 * 用户主页: 用户信息, 下面是他的表情和表情包两页.
 */
public class UserActivity extends TopSignleFragmentActivity {

    private UserBean mItem;

    /**
     * 登录用户自己的主页.
     */
    public static void launch(Context context) {
        // The logged-in user may be null; the title then becomes empty and the info view gets a
        // null item.
        launch(context, UserLoginManager.getUser());
    }

    public static void launch(Context context, UserBean userBean) {
        Intent intent = new Intent(context, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", userBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // getFragment and getTitleText both read mItem, so they see null until this has run.
        mItem = (UserBean) getIntent().getSerializableExtra("item_key");
    }

    @Override
    protected BaseFragment getFragment() {
        return UserPagesFragment.newInstance(mItem);
    }

    @Override
    protected String getTitleText() {
        // A missing user or nickname gives an empty title rather than null.
        return mItem == null || mItem.getNickname() == null ? "" : mItem.getNickname();
    }

    public static class UserPagesFragment extends PagersFragment {

        private UserBean mUserBean;

        public static UserPagesFragment newInstance(UserBean userBean) {
            UserPagesFragment fragment = new UserPagesFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item_key", userBean);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected int getResLayoutId() {
            return R.layout.user_pages_fragment;
        }

        @Override
        protected void initData() {
            super.initData();
            // newInstance always sets the arguments, using the same item_key as the activity
            // extra, so getArguments is not null for fragments made through it.
            mUserBean = (UserBean) getArguments().getSerializable("item_key");
        }

        @Override
        protected void initPageFactorys() {
            addPageFactory(UserEmojiFragment.getFactory(getString(R.string.emoji_text), mUserBean));
            addPageFactory(UserBaglistFragment.getFactory(R.string.emoji_bag, mUserBean));
        }

        @Override
        protected void initView(View view) {
            super.initView(view);
            UserInfoView userInfoView = (UserInfoView) view.findViewById(R.id.user_info_view);
            userInfoView.setItem(mUserBean);
        }

        @Override
        protected int getTabLayoutBgResId() {
            return R.color.c_gray;
        }
    }
}
