/*
 * Variant of the user emoji list that fetches the user's DIY emojis and turns on DIY preview,
 * taking paging and user handling from UserEmojiFragment.
 */
package com.ixdetro.emoji.emoji.user;

import android.view.View;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.Observable;

/**
 * 用户 DIY 的表情, paged from the server like UserEmojiFragment.
 */
public class UserDiyEmojiFragment extends UserEmojiFragment {

    public static UserDiyEmojiFragment newInstance(UserBean userBean) {
        // withUser stores the user under the argument key that initData reads back.
        return withUser(new UserDiyEmojiFragment(), userBean);
    }

    public static Factory getFactory(int nameResId, UserBean userBean) {
        return new Factory(nameResId, userBean);
    }

    /**
     * Takes a string resource id for the tab name, while the parent's Factory takes a String.
     */
    public static class Factory extends BaseFragment.Factory {
        private UserBean mUserBean;

        public Factory(int nameResId, UserBean userBean) {
            super(nameResId);
            mUserBean = userBean;
        }

        @Override
        protected BaseFragment createFragment() {
            return UserDiyEmojiFragment.newInstance(mUserBean);
        }
    }

    @Override
    protected Observable<List<EmojiBean>> getEmojis(String uid, RequestParams params) {
        return EmojiObservable.getUserDiyEmojis(uid, params);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Runs after the parent's setup and switches the preview to DIY mode.
        setPreviewDiy(true);
    }
}
