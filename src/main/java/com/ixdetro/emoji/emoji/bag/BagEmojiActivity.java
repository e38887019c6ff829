/*
 * Shows the emojis of one bag and its top-bar actions. launch puts the bag in the intent under
 * "item_key", and initData reads it back into mItem and subscribes to two bus events. initView
 * picks up the top bar chosen by getTopView and wires its clicks. Collect and cancel-collect send
 * requests through BagObservable, then update the bar or route session errors to login. getTopView
 * and getFragment read mItem, so they rely on initData having run first; onDestroy releases both
 * bus subscriptions.
 */
package com.ixdetro.emoji.emoji.bag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.emoji.EmojiListActivity;
import com.ixdetro.emoji.event.BagCollectionCancelEvent;
import com.ixdetro.emoji.event.BagInfoChangeEvent;
import com.ixdetro.emoji.event.CollectionEmojiBagEvent;
import com.ixdetro.emoji.event.DownloadEmojiBagEvent;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.pop.PopWindowManager;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.user.login.qq.QQLoginManager;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.top.BackTopView;
import com.ixdetro.emoji.view.top.DetailTopView;
import com.ixdetro.emoji.view.top.OwnDetailTopView;
import com.ixdetro.util.ToastUtil;
import com.tencent.tauth.Tencent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BagEmojiActivity extends EmojiListActivity {

    /**
     * Bag on screen: read from the intent in initData, then replaced when a BagInfoChangeEvent
     * with the same id arrives.
     */
    protected BagBean mItem;
    /**
     * Bus subscriptions kept so onDestroy can release them.
     */
    protected Subscription mRxBagInfoChangeSubscription;
    protected Subscription mRxCollectionBagSubscription;


    /**
     * The key "item_key" must match the one initData reads.
     */
    public static void launch(Context context, BagBean item) {
        Intent intent = new Intent(context, BagEmojiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return BagEmojiFragment.newInstance(mItem);
    }

    @Override
    public BackTopView getTopView() {
        // The user's own bag gets OwnDetailTopView, which has share and download only; any other
        // bag gets DetailTopView with a collection toggle. mItem must be set here.
        return mItem.isOwn() ? OwnDetailTopView.getInstance(this) : DetailTopView.getInstance(BagEmojiActivity.this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the toggle from mItem's favour flag before the click handlers are attached.
        updateUi();
        if (mTopView != null && mTopView instanceof DetailTopView && mItem != null) {

            ((DetailTopView) mTopView).getOnCollectionClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // A user who is not logged in is sent to the login screen and no request is
                    // made.
                    if (UserLoginManager.needLogin(BagEmojiActivity.this)) {
                        UserLoginActivity.launch(BagEmojiActivity.this);
                    } else {
                        // Direction of the toggle comes from the bar's current state, which
                        // updateUi and the request callbacks keep in step.
                        if (((DetailTopView) mTopView).isCollection()) {
                            cancelCollectionBag();
                        } else {
                            collectionBag();
                        }
                    }
                }
            });

            ((DetailTopView) mTopView).getOnShareClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem != null) {
                        PopWindowManager.showSharePop(mTopView, mItem);
                    }
                }
            });

            ((DetailTopView) mTopView).getOnDownloadClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem != null) {
                        // The download itself is left to whatever subscribes to
                        // DownloadEmojiBagEvent.
                        RxBus.getDefault().post(new DownloadEmojiBagEvent(mItem));
                    }
                }
            });

        }

        // Own bags wire only share and download; no collection action exists on this bar.
        if (mTopView != null && mTopView instanceof OwnDetailTopView && mItem != null) {

            ((OwnDetailTopView) mTopView).getOnShareClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem != null) {
                        PopWindowManager.showSharePop(mTopView, mItem);
                    }
                }
            });

            ((OwnDetailTopView) mTopView).getOnDownloadClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem != null) {
                        RxBus.getDefault().post(new DownloadEmojiBagEvent(mItem));
                    }
                }
            });


        }
    }

    private void updateUi() {
        // Only DetailTopView holds a collection state; for own bags nothing changes.
        if (mTopView != null && mTopView instanceof DetailTopView && mItem != null) {
            ((DetailTopView) mTopView).setCollection(mItem.isfavor());
        }
    }

    private void collectionBag() {
        // Without a bag or a non-empty id, no request is sent and no message is shown.
        if (mItem != null && !TextUtils.isEmpty(mItem.getId())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("bag_id", mItem.getId());
            BagObservable.collectionBag(requestParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            ((DetailTopView) mTopView).setCollection(true);
                            // On success the bar shows the bag as collected, then the success
                            // dialog opens for this bag.
                            CollectionBagSuccessDialogActivity.launch(BagEmojiActivity.this, mItem);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A BaseCodeException with code 4 resets the session, logs out,
                            // broadcasts LoginOutEvent and opens login. Any other error shows the
                            // generic collection-failure text.
                            if (e instanceof BaseCodeException) {
                                if (((BaseCodeException) e).getCode() == 4) {
                                    //重置session
                                    HttpConfig.resetSession("");
                                    UserLoginManager.logout(BagEmojiActivity.this);
                                    RxBus.getDefault().post(new LoginOutEvent());
                                    UserLoginActivity.launch(BagEmojiActivity.this);
                                }
                                // The server message is shown for every BaseCodeException, code 4
                                // included, when it is not empty.
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtil.showToast(BagEmojiActivity.this, e.getMessage());
                                }
                            } else {
                                ToastUtil.showToast(BagEmojiActivity.this, R.string.collection_fail);
                            }
                        }
                    });

        }
    }

    private void cancelCollectionBag() {
        // Same guard as collectionBag: no bag or empty id means nothing is sent.
        if (mItem != null && !TextUtils.isEmpty(mItem.getId())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("bag_id", mItem.getId());
            BagObservable.cancelCollectionBag(requestParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            // On success: toast, clear the toggle, then post
                            // BagCollectionCancelEvent so other subscribers learn this bag is no
                            // longer collected.
                            ToastUtil.showToast(BagEmojiActivity.this, R.string.cancel_collection_success);
                            ((DetailTopView) mTopView).setCollection(false);
                            RxBus.getDefault().post(new BagCollectionCancelEvent(mItem));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Same session handling as collectionBag, but other errors show the
                            // cancel-collection failure text.
                            if (e instanceof BaseCodeException) {
                                if (((BaseCodeException) e).getCode() == 4) {
                                    //重置session
                                    HttpConfig.resetSession("");
                                    UserLoginManager.logout(BagEmojiActivity.this);
                                    RxBus.getDefault().post(new LoginOutEvent());
                                    UserLoginActivity.launch(BagEmojiActivity.this);
                                }
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtil.showToast(BagEmojiActivity.this, e.getMessage());
                                }
                            } else {
                                ToastUtil.showToast(BagEmojiActivity.this, R.string.cancel_collection_fail);
                            }
                        }
                    });

        }
    }


    @Override
    protected void initData() {
        super.initData();
        // May be null if the extra is missing; the handlers below and the click handlers check for
        // that.
        mItem = (BagBean) getIntent().getSerializableExtra("item_key");

        mRxBagInfoChangeSubscription = RxBus.getDefault().toObserverable(BagInfoChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BagInfoChangeEvent>() {
                    @Override
                    public void onNext(BagInfoChangeEvent bagInfoChangeEvent) {
                        // Only the server copy of this same bag replaces mItem; other bag screens
                        // post theirs too.
                        BagBean bagBean = bagInfoChangeEvent.getBagBean();
                        if (mItem != null && bagBean.getId().equals(mItem.getId())) {
                            // The replacement bag's favour flag is pushed to the toggle right
                            // away.
                            mItem = bagBean;
                            updateUi();
                        }
                    }
                });

        mRxCollectionBagSubscription = RxBus.getDefault().toObserverable(CollectionEmojiBagEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CollectionEmojiBagEvent>() {
                    @Override
                    public void onNext(CollectionEmojiBagEvent collectionEmojiBagEvent) {

                        // An event for this same bag id makes this screen send the collection
                        // request itself, reusing its success dialog and error handling; a null
                        // event, bag or id is ignored.
                        if (collectionEmojiBagEvent != null
                                && collectionEmojiBagEvent.getBagBean() != null
                                && collectionEmojiBagEvent.getBagBean().getId() != null
                                && mItem != null
                                && collectionEmojiBagEvent.getBagBean().getId().equals(mItem.getId())) {
                            //收藏表情包
                            collectionBag();
                        }
                    }
                });
    }

    @Override
    protected String getTitleText() {
        // Falls back to an empty title when the bag or its name is missing.
        return mItem == null ? "" : (mItem.getName() == null ? "" : mItem.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subscription is released only if it exists and is still active, so that bus events
        // no longer reach a destroyed screen.
        if (mRxBagInfoChangeSubscription != null && !mRxBagInfoChangeSubscription.isUnsubscribed()) {
            mRxBagInfoChangeSubscription.unsubscribe();
        }
        if (mRxCollectionBagSubscription != null && !mRxCollectionBagSubscription.isUnsubscribed()) {
            mRxCollectionBagSubscription.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the QQ SDK with the login listener, so a QQ flow started from
        // this screen receives its result.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.getListener());
    }
}
