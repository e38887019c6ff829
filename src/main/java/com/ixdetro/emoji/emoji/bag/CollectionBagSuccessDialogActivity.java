/*
 * Shows a dialog-styled screen for a bag passed in the launching intent and lets the user share it
 * to QQ, QQ zone, WeChat session, WeChat timeline or another app. launch packs the bag under
 * "item_key", and onCreate reads it back, inflates and binds the layout, then subscribes one
 * handler per share target on the share content view. The WeChat and other-app handlers first copy
 * a cover image from a fixed path to a second fixed path and share that copy when it exists. Each
 * share path that completes closes the screen with finish.
 */
package com.ixdetro.emoji.emoji.bag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.share.OtherShareUtil;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.share.WXShareUtil;
import com.ixdetro.emoji.view.BaseActivity;
import com.ixdetro.emoji.view.ShareContentView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.ToastUtil;

import java.io.File;

import rx.functions.Action1;

public class CollectionBagSuccessDialogActivity extends BaseActivity {
    @Bind(R.id.share_content_view)
    ShareContentView mShareContentView;
    /**
     * Bag read from the intent in initData; it is null when the extra is missing, and then
     * initView wires no share handlers.
     */
    protected BagBean mItem;

    /**
     * Starts the screen with the bag serialized into the intent extras under the key that initData
     * reads back, so the bag type must stay Serializable.
     */
    public static void launch(Context context, BagBean item) {
        Intent intent = new Intent(context, CollectionBagSuccessDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the layout is set so that mItem is ready for initView, and
        // ButterKnife.bind must come before initView because initView uses mShareContentView.
        initData();
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initView();
        // Widens the window to 95% of the display width after the content is set; for example, a
        // 1080 px wide display gives (int)(1080 * 0.95) = 1026 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtil.getDisplayW(CollectionBagSuccessDialogActivity.this) * 0.95);
        getWindow().setAttributes(params);
    }

    /**
     * Layout inflated in onCreate; it must contain the share_content_view id that the generated
     * binder requires.
     */
    protected int getLayoutResId() {
        return R.layout.collection_bag_success_dialog_activity;
    }

    protected void initData() {
        mItem = (BagBean) getIntent().getSerializableExtra("item_key");
    }

    protected void initView() {
        // With no bag nothing is subscribed, so the share buttons do nothing.
        if (mItem != null) {
            // Hides the hint text and sets a yellow image background and an image size of 45 on
            // the share panel before wiring its click streams.
            mShareContentView.hintTextView(View.GONE);
            mShareContentView.setImageBgInYellowBg();
            mShareContentView.setImageViewSize(45);
            // QQ and QQ zone share the bag directly with no cover file, show a sharing toast and
            // close the screen.
            mShareContentView.getOnQQClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, "正在分享...");
                    QQShareUtil.shareBagQQ(CollectionBagSuccessDialogActivity.this, mItem);
                    finish();
                }
            });
            mShareContentView.getOnQQZoneClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, "正在分享...");
                    QQShareUtil.shareBagQzone(CollectionBagSuccessDialogActivity.this, mItem);
                    finish();
                }
            });
            mShareContentView.getOnWXSessionClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, R.string.share_fail);
                    } else {
                        ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, "正在分享...");
                        // Shares the cover only after copying it to the other-share path. When the
                        // cover is missing or not a regular file, or the copy leaves no regular
                        // file at the destination, the bag is shared with a null image instead.
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile == null || !coverFile.exists() || !coverFile.isFile()) {
                            WXShareUtil.shareBagSession(CollectionBagSuccessDialogActivity.this, null, mItem);
                        } else {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                WXShareUtil.shareBagSession(CollectionBagSuccessDialogActivity.this, destFile, mItem);
                            } else {
                                WXShareUtil.shareBagSession(CollectionBagSuccessDialogActivity.this, null, mItem);
                            }
                        }
                        // Closes the screen whichever image branch ran.
                        finish();
                    }
                }
            });
            mShareContentView.getOnWXTimelineClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, R.string.share_fail);
                    } else {
                        ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, "正在分享...");
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile == null || !coverFile.exists() || !coverFile.isFile()) {
                            WXShareUtil.shareBagTimeline(CollectionBagSuccessDialogActivity.this, null, mItem);
                        } else {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                WXShareUtil.shareBagTimeline(CollectionBagSuccessDialogActivity.this, destFile, mItem);
                            } else {
                                WXShareUtil.shareBagTimeline(CollectionBagSuccessDialogActivity.this, null, mItem);
                            }
                        }
                        finish();
                    }
                }
            });
            // Unlike the other targets, this handler closes the screen only when the cover copy
            // succeeds; with no cover or a failed copy it shows nothing and stays open.
            mShareContentView.getOnMoreClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(CollectionBagSuccessDialogActivity.this, R.string.share_fail);
                    } else {
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile != null && coverFile.exists() && coverFile.isFile()) {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                // Shares the bag name and description together with the absolute
                                // path of the copied cover.
                                OtherShareUtil.shareMsg(CollectionBagSuccessDialogActivity.this, "分享", mItem.getName(), mItem.getDesc(),
                                        destFile.getAbsolutePath());
                                finish();
                            }
                        }
                    }
                }
            });
        }
    }
}
