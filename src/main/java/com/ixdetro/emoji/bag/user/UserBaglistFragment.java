package com.ixdetro.emoji.bag.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixdetro.emoji.bag.BagListFragment;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.BaseFragment;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户的表情包 (自己建的和收藏的), paged from the server. A page made before login takes the user
 * who logs in.
 */
public class UserBaglistFragment extends BagListFragment {

    private UserBean mUserBean;
    private Subscription mRxLoginSuccessSubscription;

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
        mUserBean = (UserBean) getArguments().getSerializable("item_key");
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginSuccessEvent>() {
                    @Override
                    public void onNext(LoginSuccessEvent loginSuccessEvent) {
                        if (loginSuccessEvent.getUserBean() != null && mAdapter != null) {
                            mUserBean = loginSuccessEvent.getUserBean();
                            getItems().clear();
                            mAdapter.notifyDataSetChanged();
                            loadMore();
                        }
                    }
                });
    }

    @Override
    protected void requestData() {
        if (mUserBean == null || TextUtils.isEmpty(mUserBean.getId())) {
            onRequestSuccess(null);
            return;
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()) {
            mRxLoginSuccessSubscription.unsubscribe();
        }
    }
}
