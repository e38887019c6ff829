/*
 * Launch activity that prepares the app before it shows the home list. onCreate starts the Umeng
 * update, analytics, push and feedback services, loads the login state, configures HTTP with the
 * stored session, starts a session check, and then shows HomeFragment. If the check fails with a
 * BaseCodeException, the session is cleared, the user is logged out and a LoginOutEvent is posted
 * on the bus. The back key quits the app instead of stepping back.
 */
package com.ixdetro.emoji.home;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.model.observable.UserObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.view.SignleFragmentActivity;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.QuitAppUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends SignleFragmentActivity {
    private static final String tag = "MainActivity";
    /**
     * Kept so that onDestroy can cancel a session check still in flight.
     */
    private Subscription mValidateSessionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmeng(this);
        // Runs before configHttp, which reads the saved session from UserLoginManager.
        UserLoginManager.init(this);
        configHttp();
        // Starts after configHttp has set the session, user agent and cache directory.
        validateSession();
        setContentView(R.layout.old_main_activity);
        launchFragment(HomeFragment.newInstance());
    }

    private void initUmeng(Context context) {
        // Update checks are allowed on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        AnalyticsConfig.setChannel(CtxUtil.getUmengChannel(context));
        PushAgent pushAgent = PushAgent.getInstance(context);
        // The registration callback only logs the token it receives.
        pushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                LogUtil.i(tag, "onRegistered s = " + s);
            }
        });
        // Push messages are tagged with the same channel that is given to analytics.
        pushAgent.setMessageChannel(CtxUtil.getUmengChannel(context));
        String device_token = UmengRegistrar.getRegistrationId(context);
        LogUtil.i(tag, "device_token = " + device_token);
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
    }

    private void validateSession() {
        mValidateSessionSubscription = UserObservable.validateSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a BaseCodeException ends the login; any other error, such as a
                        // failed connection, leaves the user signed in.
                        if (e instanceof BaseCodeException) {
                            // The session is reset before logout, and the event is posted last, so
                            // listeners see the logged-out state.
                            HttpConfig.resetSession("");
                            UserLoginManager.logout(MainActivity.this);
                            RxBus.getDefault().post(new LoginOutEvent());
                        }
                    }
                });
    }

    private void configHttp() {
        HttpConfig.config(
                Const.UserAgent.userAgent(this),
                UserLoginManager.getSession(),
                getCacheDir().getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A check still running no longer acts on this destroyed activity; the next one checks again.
        if (mValidateSessionSubscription != null && !mValidateSessionSubscription.isUnsubscribed()) {
            mValidateSessionSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, with QuitAppUtil receiving null as its second argument;
        // other keys go to the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            QuitAppUtil.quitApp(this, null);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
