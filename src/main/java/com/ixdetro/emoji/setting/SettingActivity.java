/*
 * A single-fragment screen that shows SettingFragment under the settings title and closes itself
 * when a LoginOutEvent is posted on the RxBus. initData opens the event subscription and onDestroy
 * releases it.
 */
package com.ixdetro.emoji.setting;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.TopSignleFragmentActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SettingActivity extends TopSignleFragmentActivity {

    private Subscription mRxLoginOutSubscription;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return SettingFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected void initData() {
        super.initData();
        // Events are observed on the main thread, where finish closes this screen after a logout.
        mRxLoginOutSubscription = RxBus.getDefault().toObserverable(LoginOutEvent.class)
                .observeOn(AndroidSchedulers
                .mainThread()).subscribe(new BaseSubscriber<LoginOutEvent>() {
            @Override
            public void onNext(LoginOutEvent loginOutEvent) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData never ran. Unsubscribing means a later
        // logout event no longer reaches this destroyed activity.
        if (mRxLoginOutSubscription != null && !mRxLoginOutSubscription.isUnsubscribed()) {
            mRxLoginOutSubscription.unsubscribe();
        }
    }
}
