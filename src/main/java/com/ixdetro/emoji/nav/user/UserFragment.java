/*
 * Shows the logged-in user's profile page: a user info panel, a login cover that hides it when
 * nobody is logged in, and two pager pages built from emoji and emoji-bag factories. initData
 * reads the current user and subscribes to RxBus login, logout and user-change events, which
 * update mUserBean, the info view and the cover's visibility. initView wires the top bar's
 * feedback and settings clicks and sets the cover from the user read in initData. onDestroyView
 * cancels the three stored bus subscriptions.
 */
package com.ixdetro.emoji.nav.user;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.user.UserBaglistFragment;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.user.UserEmojiFragment;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.event.ModifyUserInfoEvent;
import com.ixdetro.emoji.local.UpdateLocalEmojiBag;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.setting.SettingActivity;
import com.ixdetro.emoji.user.UserInfoView;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.emoji.view.top.UserTopView;
import com.ixdetro.util.LogUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserFragment extends PagersFragment{

    private final static String  tag = "UserFragment";
    @Bind(R.id.user_info_view)
    UserInfoView mUserInfoView;

    private UserBean mUserBean;
    @Bind(R.id.top_view_ll)
    UserTopView mUserTopView;

    @Bind(R.id.login_cover_view)
    View mLoginCoverView;

    private Subscription mRxLoginSuccessSubscription;
    private Subscription mRxLoginOutSubscription;
    private Subscription mModifyUserInfoSubscription;


    public static UserFragment newInstance(){
        return new UserFragment();
    }


    @Override
    protected void initPageFactorys() {

        // The first tab's title comes from the online config key, and the string resource is used
        // when that returns null or empty.
        String name = OnlineConfigAgent.getInstance().getConfigParams(getContext(),"default_emojibag_name");
        LogUtil.i(tag,"tab name getonline = " + name);
        if(TextUtils.isEmpty(name)){
            name = getString(R.string.default_emojibag_name);
        }
        // Both factories get mUserBean as it is when this method runs, which is null if no user
        // has been read yet.
        addPageFactory(UserEmojiFragment.getFactory(name,mUserBean));
        addPageFactory(UserBaglistFragment.getFactory(R.string.emoji_bag,mUserBean));
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.user_fragment;
    }



    @Override
    protected void initData() {
        super.initData();
        // Null when nobody is logged in, which initView turns into a visible login cover.
        mUserBean = UserLoginManager.getUser();

        // Unlike the two subscriptions below, this one sets no observeOn scheduler, so its
        // callback runs on whichever thread posts the event.
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .subscribe(new Action1<LoginSuccessEvent>() {
                    @Override
                    public void call(LoginSuccessEvent loginSuccessEvent) {
                        // A login event carrying no user is ignored, and the cover and info view
                        // stay as they were.
                        if(loginSuccessEvent.getUserBean() != null){
                            mUserBean = loginSuccessEvent.getUserBean();

                            //默认的表情包
                            UpdateLocalEmojiBag.updateDefaultEmojiBag(getContext(), mUserBean.getId());

                            //隐藏登陆界面
                            if( mLoginCoverView != null) {
                                // INVISIBLE hides the cover but keeps its layout space.
                                mLoginCoverView.setVisibility(View.INVISIBLE);
                            }

                            //设置 用户 信息
                            mUserInfoView.setItem(mUserBean);
                            mUserInfoView.setOwn(true);
                        }
                    }
                });

        mRxLoginOutSubscription = RxBus.getDefault().toObserverable(LoginOutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginOutEvent>(){
                    @Override
                    public void onNext(LoginOutEvent loginOutEvent) {
                        // The null check covers an event that arrives after unbind has cleared the
                        // field.
                        if( mLoginCoverView != null) {
                            mLoginCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        mModifyUserInfoSubscription = RxBus.getDefault().toObserverable(ModifyUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModifyUserInfoEvent>(){
                    @Override
                    public void onNext(ModifyUserInfoEvent modifyUserInfoEvent) {
                        // The user is re-read from the login manager rather than taken from the
                        // event. A null result still overwrites mUserBean but leaves the info view
                        // showing the previous user.
                        mUserBean = UserLoginManager.getUser();
                        if(mUserBean != null){
                            mUserInfoView.setItem(mUserBean);
                        }
                    }
                }
        );

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // These click subscriptions are not kept in fields, so onDestroyView does not cancel them.
        mUserTopView.getOnFeedbackClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openFeedBack();
            }
        });


        mUserTopView.getOnSetClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                SettingActivity.launch(getContext());
            }
        });

        //是否登陆
        mUserInfoView.setItem(mUserBean);
        // The cover is hidden only when initData found a logged-in user, for example after a saved
        // login.
        if(mUserBean != null){
            mLoginCoverView.setVisibility(View.INVISIBLE);
        } else{
            mLoginCoverView.setVisibility(View.VISIBLE);
        }

    }

    private void openFeedBack(){
        // Opens the Umeng feedback screen with the fragment's current context.
        FeedbackAgent agent = new FeedbackAgent(getContext());
        agent.startFeedbackActivity();

    }

    @Override
    protected int getTabLayoutBgResId() {
        return R.color.c_gray;
    }

    @Override
    public void onDestroyView() {
        // The parent teardown runs before the subscriptions are cancelled.
        super.onDestroyView();

        // Each check skips a subscription that was never created or is already cancelled.
        // Cancelling stops the bus handlers from reaching views and fields after the view is
        // destroyed.
        if(mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()){
            mRxLoginSuccessSubscription.unsubscribe();
        }

        if(mRxLoginOutSubscription != null && !mRxLoginOutSubscription.isUnsubscribed()){
            mRxLoginOutSubscription.unsubscribe();
        }

        if(mModifyUserInfoSubscription != null && !mModifyUserInfoSubscription.isUnsubscribed()){
            mModifyUserInfoSubscription.unsubscribe();
        }
    }
}
