/*
 * Shows a paged list of one user's emojis. The user arrives in the fragment arguments, and each
 * page request goes through getEmojis, which subclasses override to use other endpoints. Every
 * result is marked downloaded or not before it reaches the list base class. The stored user can
 * later be replaced through the callback given to userOfGrid, and requestData always reads the
 * current field.
 */
package com.ixdetro.emoji.emoji.user;

import android.os.Bundle;

import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.EmojiListFragment;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用户的表情: a user's emojis, paged from the server. A page of the logged-in user follows
 * each login.
 */
public class UserEmojiFragment extends EmojiListFragment {

    protected UserBean mUserBean;

    public static UserEmojiFragment newInstance(UserBean userBean) {
        return withUser(new UserEmojiFragment(), userBean);
    }

    /**
     * Generic so that subclasses get their own type back. The serialized user goes under the key
     * that initData reads, so fragments should be built through this method.
     */
    protected static <F extends UserEmojiFragment> F withUser(F fragment, UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", userBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Factory getFactory(String name, UserBean userBean) {
        return new Factory(name, userBean);
    }

    public static class Factory extends BaseFragment.Factory {
        private UserBean mUserBean;

        public Factory(String name, UserBean userBean) {
            super(name);
            mUserBean = userBean;
        }

        @Override
        protected BaseFragment createFragment() {
            return UserEmojiFragment.newInstance(mUserBean);
        }
    }

    /**
     * The server call of this page.
     */
    protected Observable<List<EmojiBean>> getEmojis(String uid, RequestParams params) {
        return EmojiObservable.getUserEmojis(uid, params);
    }

    @Override
    protected void initData() {
        super.initData();
        // The argument user is the starting value. The callback overwrites mUserBean whenever
        // userOfGrid calls it, so later page requests use the new user.
        mUserBean = userOfGrid((UserBean) getArguments().getSerializable("item_key"), new Action1<UserBean>() {
            @Override
            public void call(UserBean userBean) {
                mUserBean = userBean;
            }
        });
    }

    @Override
    protected void requestData() {
        // When endIfNoUser reports that there is no user, no request is made.
        if (endIfNoUser(mUserBean)) {
            return;
        }
        // EmojiObservable runs the request on io, so results are moved to the main thread before
        // the list is touched.
        getEmojis(mUserBean.getId(), getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeans) {
                        if (emojiBeans != null && !emojiBeans.isEmpty()) {
                            for (EmojiBean bean : emojiBeans) {
                                bean.setDownload(isEmojiExists(bean));
                            }
                            // The first item of the page becomes the preview only when isEmpty()
                            // reports nothing shown yet, so later pages leave the preview alone.
                            if (isEmpty()) {
                                setPreviewItem(emojiBeans.get(0));
                            }
                        }
                        // Also called for null and empty pages, so the base class still learns
                        // that the request finished.
                        onRequestSuccess(emojiBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }
}
