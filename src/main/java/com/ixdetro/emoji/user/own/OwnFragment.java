/*
 * Builds the user's own page: three tabs for the user's emojis, emoji bags and DIY emojis, a user
 * info header, and a cover view that is visible while nobody is logged in. initData takes the
 * current user from UserLoginManager and subscribes to RxBus login, logout and profile-change
 * events that update mUserBean, the header and the cover. initView wires the top bar's feedback,
 * settings and back clicks, and sets the header and the cover from mUserBean. The three event
 * subscriptions are released in onDestroyView.
 */
package com.ixdetro.emoji.user.own;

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

public class OwnFragment extends PagersFragment {

    private static final String tag = "OwnFragment";
    @Bind(R.id.user_info_view)
    UserInfoView mUserInfoView;
    @Bind(R.id.login_cover_view)
    View mLoginCoverView;
    @Bind(R.id.top_view_ll)
    UserTopView mUserTopView;

    private Subscription mRxLoginSuccessSubscription;
    private Subscription mRxLoginOutSubscription;
    private Subscription mModifyUserInfoSubscription;
    private UserBean mUserBean;

    public static OwnFragment newInstance() {
        return new OwnFragment();
    }

    @Override
    protected void initPageFactorys() {
        clearPageFactory();
        // The first tab's title comes from this online config parameter, falling back to the
        // bundled string when the parameter is null or empty.
        String name = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "default_emojibag_name");
        LogUtil.i(tag, "tab name getonline = " + name);
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.default_emojibag_name);
        }
        // Each factory gets the mUserBean reference held at this moment; later reassignments of
        // the field in the event handlers do not reach it.
        addPageFactory(UserEmojiFragment.getFactory(name, mUserBean));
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
        // Null when nobody is logged in, which initView turns into a visible cover.
        mUserBean = UserLoginManager.getUser();
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .subscribe(new Action1<LoginSuccessEvent>() {
                    @Override
                    public void call(LoginSuccessEvent loginSuccessEvent) {
                        // Events without a user are ignored. With a user, it is stored, the
                        // default local emoji bag is updated for that user's id, the cover is
                        // hidden and the header shows the user as the own profile. The view checks
                        // cover events that arrive after unbind, when these fields are null.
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
        mRxLoginOutSubscription = RxBus.getDefault().toObserverable(LoginOutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginOutEvent>() {
                    @Override
                    public void onNext(LoginOutEvent loginOutEvent) {
                        // Logout only shows the cover again; mUserBean and the header still hold
                        // the previous user.
                        if (mLoginCoverView != null) {
                            mLoginCoverView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        mModifyUserInfoSubscription = RxBus.getDefault().toObserverable(ModifyUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ModifyUserInfoEvent>() {
            @Override
            public void onNext(ModifyUserInfoEvent modifyUserInfoEvent) {
                // The user is read again from UserLoginManager, not taken from the event; if it is
                // now null, the header is left as it was.
                mUserBean = UserLoginManager.getUser();
                if (mUserBean != null) {
                    if (mUserInfoView != null) {
                        mUserInfoView.setItem(mUserBean);
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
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
                // Back finishes the host only when it is OwnActivity and not already finishing; in
                // any other host the click does nothing.
                if (getActivity() instanceof OwnActivity && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        if (mUserInfoView != null) {
            // The header receives mUserBean even when it is null.
            mUserInfoView.setItem(mUserBean);
            mUserInfoView.setOwn(true);
        }
        // With no saved user, mUserBean is null and the cover becomes VISIBLE; a later login event
        // turns it INVISIBLE.
        if (mUserBean != null) {
            mLoginCoverView.setVisibility(View.INVISIBLE);
        } else {
            mLoginCoverView.setVisibility(View.VISIBLE);
        }
    }

    private void openFeedBack() {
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
        // Each subscription is released only if it exists and is still active, so a null or
        // already ended subscription is skipped.
        if (mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()) {
            mRxLoginSuccessSubscription.unsubscribe();
        }
        if (mRxLoginOutSubscription != null && !mRxLoginOutSubscription.isUnsubscribed()) {
            mRxLoginOutSubscription.unsubscribe();
        }
        if (mModifyUserInfoSubscription != null && !mModifyUserInfoSubscription.isUnsubscribed()) {
            mModifyUserInfoSubscription.unsubscribe();
        }
    }
}
