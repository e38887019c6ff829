/*
 * Runs the app's main screen, a navigation bar that switches between the home, emoji, DIY and user
 * fragments, plus a store button that opens another activity. An RxBus subscription to
 * DeleteShowEvent tracks whether bag-deletion mode is showing. The back key checks open popups,
 * that flag and the current fragment in turn. On destroy the activity saves the unlock, comment-up
 * and favorite managers and ends the RxBus subscription. Activity results go to the Tencent SDK
 * for QQ login.
 */
package com.ixdetro.emoji.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.BackKeyDownEvent;
import com.ixdetro.emoji.event.DeleteShowEvent;
import com.ixdetro.emoji.local.UpdateLocalEmojiBag;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.mannager.CommentUpedManager;
import com.ixdetro.emoji.mannager.FavoredManager;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.nav.NavBarView;
import com.ixdetro.emoji.nav.NavFragmentManager;
import com.ixdetro.emoji.pop.PopWindowManager;
import com.ixdetro.emoji.statistics.Statistics;
import com.ixdetro.emoji.store.StoreActivity;
import com.ixdetro.emoji.user.login.qq.QQLoginManager;
import com.ixdetro.emoji.view.FragmentsActivity;
import com.ixdetro.util.QuitAppUtil;
import com.tencent.tauth.Tencent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends FragmentsActivity {
    private final static String tag = "MainActivity";

    @Bind(R.id.nav_bar_view)
    NavBarView mNavBarView;

    /**
     * Kept so onDestroy can end the RxBus subscription.
     */
    private Subscription mRxDeleteShowSubscription;         // 删除表情包的Subscription;
    /**
     * True while deletion mode is showing. Set from DeleteShowEvent on the main thread and cleared
     * by the back key after it posts BackKeyDownEvent.
     */
    private boolean mIsBagDeleteShow;                       // 删除表情包是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the layout so the DeleteShowEvent subscription exists from the
        // start. ButterKnife.bind must come before initView, which reads mNavBarView filled in by
        // the binding.
        initData();
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);
        initView();

        // 更新本地表情包;
        UpdateLocalEmojiBag.updateLocalEmojiBag(getApplicationContext());
    }

    /**
     * 初始化Data;
     */
    private void initData() {
        // RxAndroid--删除表情包
        mRxDeleteShowSubscription = RxBus.getDefault()
                .toObserverable(DeleteShowEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DeleteShowEvent>() {
                    @Override
                    public void onNext(DeleteShowEvent deleteShowEvent) {
                        mIsBagDeleteShow = deleteShowEvent.isShow();
                    }
                });
    }

    /**
     * 加载View
     */
    private void initView() {
        if (mNavBarView != null) {
            // Each tab handler clears the selection, marks its own tab, swaps in that tab's
            // fragment and records a click statistic, so only the chosen tab stays highlighted.
            mNavBarView.getOnEmojiBagClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    mNavBarView.clearSelected();
                    mNavBarView.setEmojiBagSelected(true);
                    launchFragment(NavFragmentManager.getHomeFragment());

                    Statistics.clickEvent(MainActivity.this, Statistics.UmengAnaKey.click_nav_bag, Statistics.UmengAnaValue.click_nav_bag);
                }
            });
            mNavBarView.getOnEmojiClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    mNavBarView.clearSelected();
                    mNavBarView.setEmojiSelected(true);
                    launchFragment(NavFragmentManager.getEmojiFragment());

                    Statistics.clickEvent(MainActivity.this, Statistics.UmengAnaKey.click_nav_emoji, Statistics.UmengAnaValue.click_nav_emoji);
                }
            });
            mNavBarView.getOnStoreClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    // The store opens its own activity, so the tab selection and the shown
                    // fragment stay as they were.
                    StoreActivity.launch(MainActivity.this);

                    Statistics.clickEvent(MainActivity.this, Statistics.UmengAnaKey.click_nav_store, Statistics.UmengAnaValue.click_nav_store);
                }
            });
            mNavBarView.getOnDiyClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    mNavBarView.clearSelected();
                    mNavBarView.setDiySelected(true);
                    launchFragment(NavFragmentManager.getDiyFragment());

                    Statistics.clickEvent(MainActivity.this, Statistics.UmengAnaKey.click_nav_yy, Statistics.UmengAnaValue.click_nav_yy);
                }
            });
            mNavBarView.getOnUserClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    mNavBarView.clearSelected();
                    mNavBarView.setUserSelected(true);
                    launchFragment(NavFragmentManager.getUserFragment());

                    Statistics.clickEvent(MainActivity.this, Statistics.UmengAnaKey.click_nav_user, Statistics.UmengAnaValue.click_nav_user);
                }
            });

            // Starting state: the emoji bag tab is highlighted and the home fragment is shown, the
            // same state the back key returns to.
            mNavBarView.setEmojiBagSelected(true);
            launchFragment(NavFragmentManager.getHomeFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each manager writes a copy of its ids on a background task, so changes from this session
        // reach the file read by the next init.
        BagUnlockManager.save(this);
        CommentUpedManager.save(this);
        FavoredManager.save(this);

        if (mRxDeleteShowSubscription != null && !mRxDeleteShowSubscription.isUnsubscribed()) {
            mRxDeleteShowSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed by the first matching case in this order: close a popup, leave
        // bag-deletion mode, return to home, then call QuitAppUtil.quitApp. Every back-key branch
        // returns true. Other keys go to the superclass.
        boolean isHandle = true;
        // Short-circuit evaluation means PopWindowManager.dismiss() is called only for back
        // presses. A true result uses up the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && PopWindowManager.dismiss()) {
            // 返回键已用于关闭弹窗;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mIsBagDeleteShow) {
            // 如果删表情包按键出现删除按键;
            RxBus.getDefault().post(new BackKeyDownEvent());    // 发送消息;
            // Clearing the flag here lets the next back press fall through to the navigation
            // branches even if no further DeleteShowEvent arrives.
            mIsBagDeleteShow = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果当前表情包Fragment不是主表情包界面, 则跳转到主表情包界面;
            // 如果是表情包主界面则提示用户是否退出程序
            if (mOldFragment != NavFragmentManager.getHomeFragment()) {
                mNavBarView.clearSelected();
                mNavBarView.setEmojiBagSelected(true);
                launchFragment(NavFragmentManager.getHomeFragment());
            } else {
                QuitAppUtil.quitApp(this, null);
            }

        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Tencent SDK with QQLoginManager's listener, so a QQ
        // login started from this screen can deliver its outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.getListener());
    }
}
