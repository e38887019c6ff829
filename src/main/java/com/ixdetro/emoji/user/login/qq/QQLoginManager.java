/*
 * Runs the two-step QQ login. login stores the application context and asks the Tencent SDK to log
 * in with the shared listener. On completion the listener takes openid and access_token from the
 * returned JSON and calls the server through UserObservable.qqLogin. A server success saves the
 * session and user, resets the HTTP session, shows a toast and posts LoginSuccessEvent; errors and
 * cancel only show a toast.
 */
package com.ixdetro.emoji.user.login.qq;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.UserObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * QQ 登录: asks QQ for the openid and token, then logs in on the server with them. The one listener
 * is also what the screens hand to Tencent.onActivityResultData.
 */
public class QQLoginManager {
    private static final String tag = "QQLoginManager";

    /**
     * Application context of the last login, for the toasts and the saved login.
     */
    private static Context sContext;

    private static final IUiListener sListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            String openId = null;
            String token = null;
            // optString gives an empty string for a missing key, so a reply lacking either value
            // is caught by the isEmpty check, just like a reply that is not JSON.
            if (o instanceof JSONObject) {
                openId = ((JSONObject) o).optString("openid");
                token = ((JSONObject) o).optString("access_token");
            }
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
                showToast(R.string.login_fail);
                return;
            }
            loginServer(openId, token);
        }

        @Override
        public void onError(UiError uiError) {
            showToast(R.string.login_fail);
        }

        @Override
        public void onCancel() {
            showToast(R.string.login_cancel);
        }
    };

    public static IUiListener getListener() {
        return sListener;
    }

    public static void login(Activity activity) {
        // Taking the application context means this static field holds no reference to the
        // activity.
        sContext = activity.getApplicationContext();
        TencentUtils.getInstance().getTencent(activity).login(activity, "all", getListener());
    }

    private static void loginServer(String openId, String token) {
        UserObservable.qqLogin(openId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserObservable.LoginResult>() {
                    @Override
                    public void onNext(UserObservable.LoginResult result) {
                        UserBean user = result.getUser();
                        LogUtil.i(tag, "login success uid = " + user.getId());
                        // The session goes both to UserLoginManager with the user and to
                        // HttpConfig.resetSession. The event is posted last, so its subscribers,
                        // such as the login screen, see the new state.
                        UserLoginManager.loginSuccess(sContext, result.getSession(), user);
                        HttpConfig.resetSession(result.getSession());
                        showToast(R.string.login_success);
                        RxBus.getDefault().post(new LoginSuccessEvent(user));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(R.string.login_fail);
                    }
                });
    }

    private static void showToast(int resId) {
        // Toasts are skipped while no login has set sContext, e.g. when the listener is called
        // before any login.
        if (sContext != null) {
            ToastUtil.showToast(sContext, resId);
        }
    }
}
