/*
 * The login screen. The QQ button starts QQLoginManager.login with this activity, the close button
 * finishes it, and an RxBus subscription to LoginSuccessEvent finishes it once the server login
 * succeeds. QQ's result comes back through onActivityResult and goes to the manager's shared
 * listener, which then starts the server call.
 */
package com.ixdetro.emoji.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.login.qq.QQLoginManager;
import com.ixdetro.emoji.view.BaseActivity;
import com.tencent.tauth.Tencent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 登录页: one QQ login button; closes itself once the login has succeeded.
 */
public class UserLoginActivity extends BaseActivity {

    private Subscription mRxLoginSuccessSubscription;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        findViewById(R.id.qq_login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQLoginManager.login(UserLoginActivity.this);
            }
        });
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The event may be posted from any thread, so it is moved to the main thread before finish
        // is called.
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginSuccessEvent>() {
                    @Override
                    public void onNext(LoginSuccessEvent loginSuccessEvent) {
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding the result here, QQ's answer never reaches the listener and no server
        // login starts.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.getListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the shared bus from keeping this finished activity reachable and
        // calling finish on it later.
        if (mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()) {
            mRxLoginSuccessSubscription.unsubscribe();
        }
    }
}
