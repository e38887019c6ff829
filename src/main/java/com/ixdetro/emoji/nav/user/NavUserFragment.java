/*
 * Shows the current user's page: a header with feedback, settings and back buttons, a user info
 * view, a cover that blocks the page and opens login while no user is known, and three pager tabs
 * built from the user. initData loads the stored user into mUserBean and subscribes to the bus for
 * login, logout and profile-edit events, which update mUserBean, the cover and the info view.
 * initView wires the header and applies whatever mUserBean holds at that point. The three bus
 * subscriptions are kept in fields and released in onDestroyView.
 */
package com.ixdetro.emoji.nav.user;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.user.UserBaglistFragment;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.emoji.user.UserDiyEmojiFragment;
import com.ixdetro.emoji.emoji.user.UserEmojiFragment;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.event.ModifyUserInfoEvent;
import com.ixdetro.emoji.local.UpdateLocalEmojiBag;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.setting.SettingActivity;
import com.ixdetro.emoji.user.UserInfoView;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.view.PagersFragment;
import com.ixdetro.emoji.view.top.UserTopView;
import com.ixdetro.util.LogUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NavUserFragment extends PagersFragment {
    private static final String tag = "NavUserFragment";
    @Bind(R.id.top_view_ll)
    UserTopView mUserTopView;
    /**
     * Current user, or null while logged out; replaced by login and profile-edit events and handed
     * to each tab factory.
     */
    private UserBean mUserBean;
    private Subscription mRxLoginSuccessSubscription;
    private Subscription mRxLoginOutSubscription;
    @Bind(R.id.user_info_view)
    UserInfoView mUserInfoView;
    @Bind(R.id.login_cover_view)
    View mLoginCoverView;
    private Subscription mModifyUserInfoSubscription;

    public NavUserFragment() {
    }

    public static NavUserFragment newInstance() {
        return new NavUserFragment();
    }

    @Override
    protected void initPageFactorys() {
        clearPageFactory();
        // The first tab's title comes from the online config key, and the bundled string is used
        // when that value is null or empty.
        String emojiName = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "default_emojibag_name");
        LogUtil.i(tag, "tab name getonline = " + emojiName);
        if (TextUtils.isEmpty(emojiName)) {
            emojiName = getString(R.string.default_emojibag_name);
        }
        // The factories receive the object mUserBean points to right now; reassigning the field
        // later does not change what they were given.
        addPageFactory(UserEmojiFragment.getFactory(emojiName, mUserBean));
        addPageFactory(UserBaglistFragment.getFactory(R.string.emoji_bag, mUserBean));
        addPageFactory(UserDiyEmojiFragment.getFactory(R.string.emoji_diy, mUserBean));
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.own_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starting user, null when nobody is logged in; initView uses it to choose between showing
        // and hiding the cover.
        mUserBean = UserLoginManager.getUser();
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class).subscribe(new Action1<LoginSuccessEvent>() {
            @Override
            public void call(LoginSuccessEvent loginSuccessEvent) {
                // Events without a user are ignored and nothing changes. With a user, the default
                // emoji bag is updated for that user's id, the cover is hidden and the info view
                // is refilled. The null checks cover events that arrive while the views are not
                // bound.
                if (loginSuccessEvent.getUserBean() != null) {
                    mUserBean = loginSuccessEvent.getUserBean();
                    UpdateLocalEmojiBag.updateDefaultEmojiBag(getContext(), mUserBean.getId());
                    if (mLoginCoverView != null) {
                        mLoginCoverView.setVisibility(View.INVISIBLE);
                    }
                    if (mUserInfoView != null) {
                        mUserInfoView.setItem(mUserBean);
                        mUserInfoView.setOwn(true);
                    }
                }
            }
        });
        // Logout only shows the cover again, delivered on the main thread; mUserBean still holds
        // the previous user.
        mRxLoginOutSubscription = RxBus.getDefault().toObserverable(LoginOutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginOutEvent>() {
                    @Override
                    public void onNext(LoginOutEvent loginOutEvent) {
                        if (mLoginCoverView != null) {
                            mLoginCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mModifyUserInfoSubscription = RxBus.getDefault().toObserverable(ModifyUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ModifyUserInfoEvent>() {
                    @Override
                    public void onNext(ModifyUserInfoEvent modifyUserInfoEvent) {
                        // The user is reloaded from the login manager rather than read from the
                        // event; if that returns null, the info view keeps showing the old user.
                        mUserBean = UserLoginManager.getUser();
                        if (mUserBean != null && mUserInfoView != null) {
                            mUserInfoView.setItem(mUserBean);
                        }
                    }
                });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Header clicks: feedback opens the feedback screen and settings launches SettingActivity.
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
        mUserTopView.getOnBackClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Back finishes the host only when it is a MainActivity that is not already
                // finishing; in any other host the click does nothing.
                if (getActivity() instanceof MainActivity && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        // The info view gets mUserBean even when it is null.
        if (mUserInfoView != null) {
            mUserInfoView.setItem(mUserBean);
            mUserInfoView.setOwn(true);
        }
        // While logged out the cover stays visible and a tap on it opens the login screen; a later
        // LoginSuccessEvent hides it.
        if (mUserBean != null) {
            mLoginCoverView.setVisibility(View.INVISIBLE);
        } else {
            mLoginCoverView.setVisibility(View.VISIBLE);
        }
        mLoginCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginActivity.launch(getContext());
            }
        });
    }

    private void openFeedBack() {
        // A new agent is created on every feedback click.
        FeedbackAgent agent = new FeedbackAgent(getContext());
        agent.startFeedbackActivity();
    }

    @Override
    protected int getTabLayoutBgResId() {
        return R.color.c_gray;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each subscription is released only when it was set and is still active, so an unset
        // field or a second call does nothing.
        if (mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()) {
            mRxLoginSuccessSubscription.unsubscribe();
        }
        if (mRxLoginOutSubscription != null && !mRxLoginOutSubscription.isUnsubscribed()) {
            mRxLoginOutSubscription.unsubscribe();
        }
        if (mModifyUserInfoSubscription != null && !mModifyUserInfoSubscription.isUnsubscribed()){
            mModifyUserInfoSubscription.unsubscribe();
        }
    }
}
