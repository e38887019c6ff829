/*
 * Screen that creates a new bag on the server from a typed name. onCreate inflates the layout and
 * binds the views. onOkClick checks the trimmed name, uses isCreating to refuse a second request
 * while one is pending, and sends createBag. The reply is handled on the main thread: success
 * shows a toast and closes the screen, and failure shows a toast and lets the user retry.
 * onDestroy unbinds the views.
 */
package com.ixdetro.emoji.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.view.BaseActivity;
import com.ixdetro.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 新建表情包: 输入名字, 服务器建好后关闭.
 */
public class CreateBagAvtivity extends BaseActivity {

    @Bind(R.id.bag_name_et)
    EditText mNameEt;

    /**
     * True from the moment a create request is sent until its onNext or onError runs; while it is
     * true, further OK taps do nothing.
     */
    private boolean isCreating;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CreateBagAvtivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_bag_activity);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_view)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.ok_view)
    public void onOkClick() {
        // Trimmed, so a name made only of spaces becomes empty and is rejected below.
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.create_bag_name_empty);
            return;
        }
        // The empty check comes first, so an empty name always gets its toast, even while a
        // request is pending.
        if (isCreating) return;
        isCreating = true;
        // Results are moved to the main thread because both handlers show toasts and may finish
        // the activity.
        BagObservable.createBag(name, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BagBean>() {
                    @Override
                    public void onNext(BagBean bagBean) {
                        isCreating = false;
                        ToastUtil.showToast(CreateBagAvtivity.this, R.string.create_bag_success);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first; the flag is reset afterwards so another OK tap
                        // can try again.
                        super.onError(e);
                        isCreating = false;
                        // A BaseCodeException that carries a message has that message shown as it
                        // is; any other error, or one without a message, falls back to the generic
                        // failure text.
                        if (e instanceof BaseCodeException && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.showToast(CreateBagAvtivity.this, e.getMessage());
                        } else {
                            ToastUtil.showToast(CreateBagAvtivity.this, R.string.create_bag_fail);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
