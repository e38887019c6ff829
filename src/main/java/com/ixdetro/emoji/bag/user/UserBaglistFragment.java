/*
 * Grid of one user's bags, fetched page by page from BagObservable.getUserBags. The user comes
 * from the fragment arguments and goes through userOfGrid, whose callback can later replace
 * mUserBean. requestData reads mUserBean each time it runs, so the next page follows the latest
 * user. Factory builds the fragment on demand, with a title resource.
 */
package com.ixdetro.emoji.bag.user;

import android.os.Bundle;

import com.ixdetro.emoji.bag.BagListFragment;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用户的表情包 (自己建的和收藏的), paged from the server. A page of the logged-in user follows
 * each login.
 */
public class UserBaglistFragment extends BagListFragment {

    private UserBean mUserBean;

    public static UserBaglistFragment newInstance(UserBean userBean) {
        UserBaglistFragment fragment = new UserBaglistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", userBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Factory getFactory(int nameResId, UserBean userBean) {
        return new Factory(nameResId, userBean);
    }

    /**
     * Keeps the user so that createFragment can build a fresh instance with the same argument.
     */
    public static class Factory extends BaseFragment.Factory {
        private UserBean mUserBean;

        public Factory(int nameResId, UserBean userBean) {
            super(nameResId);
            mUserBean = userBean;
        }

        @Override
        protected BaseFragment createFragment() {
            return UserBaglistFragment.newInstance(mUserBean);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The callback overwrites mUserBean whenever userOfGrid calls it, so later pages use the
        // new user.
        mUserBean = userOfGrid((UserBean) getArguments().getSerializable("item_key"), new Action1<UserBean>() {
            @Override
            public void call(UserBean userBean) {
                mUserBean = userBean;
            }
        });
    }

    @Override
    protected void requestData() {
        // Stops here, without fetching, when endIfNoUser returns true.
        if (endIfNoUser(mUserBean)) {
            return;
        }
        // Paging values come from getRequestParams. Results go to the grid base's onRequestSuccess
        // or onRequestFailed on the main thread.
        BagObservable.getUserBags(mUserBean.getId(), getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BagBean>>() {
                    @Override
                    public void onNext(List<BagBean> bagBeans) {
                        onRequestSuccess(bagBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestFailed();
                    }
                });
    }
}
