/*
 * Launch screen that sets up logging, the Umeng update, analytics, push, feedback and
 * online-config agents, the local managers and the HTTP configuration, and starts a server session
 * check. It then shows an image and opens MainActivity when a countdown ends or the image is
 * tapped. The countdown time in mSplashTime is shared by the timer's onTick, onResume and
 * startTimerCutDown. Because of this, a splash that is left and then resumed finishes at once
 * instead of waiting again.
 */
package com.ixdetro.emoji.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.main.MainActivity;
import com.ixdetro.emoji.mannager.BagUnlockManager;
import com.ixdetro.emoji.mannager.CommentUpedManager;
import com.ixdetro.emoji.mannager.FavoredManager;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.UserObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.view.BaseActivity;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.PrefUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {

    private static final String tag = "SplashActivity";
    private static final long SPLASH_SECOND = 2000L; //闪屏时间为2秒
    private SimpleDraweeView mImageView;

    /**
     * This holds SPLASH_SECOND until the first tick. Any other value tells onResume that the
     * countdown has already run.
     */
    private long mSplashTime = SPLASH_SECOND;
    private CountDownTimer splashCDT;
    private SplashFinishListener mSplashListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. configHttp reads UserLoginManager's session after managerInit, and
        // validateSession runs after the HTTP setup.
        initConfig();
        initUmeng(this);//友盟相关
        managerInit();
        configHttp();
        // The auto-download preference is set to true only the first time, when the guard flag is
        // still false. Later changes to auto_update_download are kept, because the guard stays
        // true.
        if (!PrefUtil.getBoolean(this, "set_auto_update_download", false)) {
            PrefUtil.putBoolean(this, "set_auto_update_download", true);
            PrefUtil.putBoolean(this, "auto_update_download", true);
        }
        validateSession();
        setContentView(R.layout.splash_activity);
        initView();
        mSplashListener = new SplashFinishListener() {
            @Override
            public void onFinish() {
                LogUtil.i(tag, "onFinish");
                splashFinish();
            }
        };
        // This timer is replaced straight away by onResume, which cancels it and starts a new one.
        startTimerCutDown(mSplashListener);
    }

    private void managerInit() {
        UserLoginManager.init(this);
        BagUnlockManager.init(this);
        CommentUpedManager.init(this);
        FavoredManager.init(this);
    }

    private void initConfig() {
        // Debug builds log from Log.DEBUG upward. Otherwise the level is 8, which is above every
        // android.util.Log priority constant, the highest of which is ASSERT (7).
        LogUtil.setLogLevel(Const.Params.DEBUG ? Log.DEBUG : 8);
    }

    private void initView() {
        mImageView = (SimpleDraweeView) findViewById(R.id.splash_img);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashFinish();
            }
        });
    }

    /**
     * The tap path and the timer path both end here. Cancelling the timer keeps its onFinish from
     * opening MainActivity a second time after a tap.
     */
    private void splashFinish() {
        LogUtil.i(tag, "splashFinish cancel splashCDT = " + splashCDT);
        if (splashCDT != null) {
            splashCDT.cancel();
        }
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startTimerCutDown(final SplashFinishListener l) {
        LogUtil.i(tag, "startTimerCutDown mSplashTime = " + mSplashTime);
        // Cancelling first means only one countdown is active when onResume restarts the timer.
        if (splashCDT != null) {
            splashCDT.cancel();
        }
        splashCDT = new CountDownTimer(mSplashTime, 1000) {
            boolean needAdSplash = true;
            int timeSecond = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is saved so that onResume can tell a countdown has already
                // ticked.
                mSplashTime = millisUntilFinished;
                LogUtil.i(tag, "onTick mSplashTime = " + mSplashTime);
                if (timeSecond == 2 && needAdSplash) {
                    needAdSplash = false;
                }
                timeSecond++;
                LogUtil.i(tag, "onTick millisUntilFinished = " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtil.i(tag, "CountDownTimer onFinish");
                if (l != null) {
                    l.onFinish();
                }
            }
        };
        splashCDT.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(tag, "onResume");
        // After a pause the saved time differs from 2000, for example 1000, so it becomes 0. The
        // new CountDownTimer(0, 1000) then finishes at once and opens MainActivity. On the first
        // resume the value is still 2000, and the full two seconds run.
        if (mSplashTime != SPLASH_SECOND) {
            mSplashTime = 0;
        }
        startTimerCutDown(mSplashListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(tag, "onPause");
        // This stops the countdown from opening MainActivity while the splash is not in the
        // foreground. splashCDT is always set by this point, because onCreate starts it.
        splashCDT.cancel();
    }

    private void initUmeng(Context context) {
        // Update prompts are not limited to Wi-Fi. The channel from CtxUtil is used for both
        // analytics and push messages.
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 不限于Wi-Fi接入情况下才进行自动提示更新
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        AnalyticsConfig.setChannel(CtxUtil.getUmengChannel(context));

        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                LogUtil.i(tag, "onRegistered s = " + s);
            }
        });
        pushAgent.setMessageChannel(CtxUtil.getUmengChannel(context));
        String device_token = UmengRegistrar.getRegistrationId(context);
        LogUtil.i(tag, "device_token = " + device_token);
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
//在线更新参数
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
//test模式
        if (Const.Params.DEBUG) {
            pushAgent.setPushCheck(Const.Params.DEBUG);
            pushAgent.setDebugMode(Const.Params.DEBUG);
        }
    }

    /**
     * Results are observed on the main thread. A BaseCodeException clears the HTTP session, logs
     * out locally and posts LoginOutEvent. Other errors go only to BaseSubscriber's handling.
     */
    private void validateSession() {
        UserObservable.validateSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BaseCodeException) {
                            HttpConfig.resetSession("");
                            UserLoginManager.logout(SplashActivity.this);
                            RxBus.getDefault().post(new LoginOutEvent());
                        }
                    }
                });
    }

    private void configHttp() {
        //http
        HttpConfig.config(Const.UserAgent.userAgent(this), UserLoginManager.getSession(), SplashActivity.this.getCacheDir().getAbsolutePath());
    }

    /**
     * The timer reports its end through this callback. mSplashListener keeps one instance so that
     * onResume can restart the timer with the same listener.
     */
    public interface SplashFinishListener {
        void onFinish();
    }
}
