/*
 * Handles the settings screen actions: toggling automatic emoji download, clearing the image and
 * HTTP caches off the main thread, showing an about dialog that can open the app's store page, and
 * opening the help screen. The auto-update view's selected state mirrors the
 * "auto_update_download" preference. initView reads the preference, and each tap flips the view
 * and writes the new state back. The generated view binder wires the click handlers.
 */
package com.ixdetro.emoji.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.help.HelpActivity;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.PrefUtil;
import com.ixdetro.util.ToastUtil;
import com.ixdetro.view.dialog.CustomAlertDialog;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment {


    @Bind(R.id.auto_update_emoji_view)
    View mAutoUpdateView;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // An unsaved preference reads as false, so automatic download starts out off.
        mAutoUpdateView.setSelected(PrefUtil.getBoolean(getContext(), "auto_update_download", false));
    }

    @OnClick(R.id.clear_view)
    public void onClearClick() {
        // This toast shows before any work starts; the result toast comes later from the
        // subscriber.
        ToastUtil.showToast(getContext(), R.string.clear_cache_ing);
        // Both clear steps run on an io thread because of subscribeOn. observeOn delivers the
        // result toasts on the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    //清除图片的缓存
                    FrescoUtil.clearCaches();
                    //清除流量缓存
                    File file = new File(HttpConfig.CACHE_FILE_DIR, HttpConfig.CACHE_FILE_NAME);
                    FileUtil.deleteAllFilesIn(file);
                    // The stream carries Void, so onNext(null) is just the success signal that
                    // triggers the clear_success toast.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // An exception from either step goes to onError and shows op_fail. If the
                    // Fresco clear throws, the HTTP cache files are not deleted.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new BaseSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                ToastUtil.showToast(getContext(), R.string.clear_success);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToast(getContext(), R.string.op_fail);
            }
        });
    }

    @OnClick(R.id.about_view)
    public void onAboutClick() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
        builder.setMessage(R.string.about_msg);
        builder.setCancelable(true);
        builder.setCancelWithTouchOutside(true);
        builder.setPositiveButton(R.string.lc_rate_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rateApp();

            }
        });
        builder.show();
    }

    @OnClick(R.id.auto_update_emoji_view)
    public void onUpdateDownloadClick() {
        // The view's selected state is the value that gets saved. Flipping it first means the
        // preference stores the new state: a tap on an unselected view saves true.
        mAutoUpdateView.setSelected(!mAutoUpdateView.isSelected());
        PrefUtil.putBoolean(getContext(), "auto_update_download",
                mAutoUpdateView.isSelected());
    }

    @OnClick(R.id.help_use_download_view)
    public void onHelpUseDownloadClick() {
        HelpActivity.launch(getContext());
    }

    /**
     * Opens the store page through a market: URI. If no app handles it, startActivity throws, and
     * the catch turns that into the system_no_found_market toast.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.ixdetro.emoji"));
            startActivity(rateIntent);
        } catch (Exception  e) {
            e.printStackTrace();
            ToastUtil.showToast(getContext(), R.string.system_no_found_market);
        }
    }
}
