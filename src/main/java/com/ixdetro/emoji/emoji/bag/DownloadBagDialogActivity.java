/*
 * Shows a dialog-styled screen for a bag passed in the intent, offering share targets, a link to
 * the help screen and a collect button. launch serializes the bag; onCreate reads it back,
 * inflates and binds the layout, toggles the collect button and subscribes the share handlers. The
 * collect button posts a CollectionEmojiBagEvent on the RxBus for a bag that is not owned, leaving
 * the collecting itself to listeners of that bus, and then closes the screen.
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
import butterknife.OnClick;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.event.CollectionEmojiBagEvent;
import com.ixdetro.emoji.help.HelpActivity;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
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

public class DownloadBagDialogActivity extends BaseActivity {
    @Bind(R.id.share_content_view)
    ShareContentView mShareContentView;
    /**
     * Opens the help screen when tapped; the click wiring comes from the generated binder.
     */
    @Bind(R.id.help_use_download_view)
    View mHelpUseDownloadView;
    /**
     * Collect button, shown only for bags that are neither owned nor favored.
     */
    @Bind(R.id.collection_view)
    View mCollectionView;

    /**
     * Bag from the intent; when it is null, initView leaves the collect button at its layout
     * visibility and subscribes no share handlers.
     */
    protected BagBean mItem;

    /**
     * Puts the bag into the intent extras under the key initData reads back, then starts the
     * screen from the given context.
     */
    public static void launch(Context context, BagBean item) {
        Intent intent = new Intent(context, DownloadBagDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: mItem is read before initView uses it, and binding happens after
        // setContentView so the views exist, and before initView touches them.
        initData();
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initView();
        // Sets the window to 95% of the display width; for example, 720 px gives (int)(720 * 0.95)
        // = 684 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtil.getDisplayW(DownloadBagDialogActivity.this) * 0.95);
        getWindow().setAttributes(params);
    }

    protected int getLayoutResId() {
        return R.layout.download_bag_dialog_activity;
    }

    protected void initData() {
        mItem = (BagBean) getIntent().getSerializableExtra("item_key");
    }

    protected void initView() {
        if (mItem != null) {
            // isOwn false and isfavor false shows the collect button, while either flag being true
            // hides it.
            if (!mItem.isOwn() && !mItem.isfavor()) {
                mCollectionView.setVisibility(View.VISIBLE);
            } else {
                mCollectionView.setVisibility(View.GONE);
            }
            mShareContentView.hintTextView(View.GONE);
            mShareContentView.setImageBgInYellowBg();
            mShareContentView.setImageViewSize(45);
            // QQ targets share straight away without a cover image and close the screen.
            mShareContentView.getOnQQClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ToastUtil.showToast(DownloadBagDialogActivity.this, "正在分享...");
                    QQShareUtil.shareBagQQ(DownloadBagDialogActivity.this, mItem);
                    finish();
                }
            });
            mShareContentView.getOnQQZoneClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ToastUtil.showToast(DownloadBagDialogActivity.this, "正在分享...");
                    QQShareUtil.shareBagQzone(DownloadBagDialogActivity.this, mItem);
                    finish();
                }
            });
            mShareContentView.getOnWXSessionClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(DownloadBagDialogActivity.this, R.string.share_fail);
                    } else {
                        ToastUtil.showToast(DownloadBagDialogActivity.this, "正在分享...");
                        // Copies the fixed cover file to the other-share path and shares that
                        // copy. A missing or non-file cover, or a copy that produces no file,
                        // falls back to sharing with a null image, and the screen closes either
                        // way.
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile == null || !coverFile.exists() || !coverFile.isFile()) {
                            WXShareUtil.shareBagSession(DownloadBagDialogActivity.this, null, mItem);
                        } else {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                WXShareUtil.shareBagSession(DownloadBagDialogActivity.this, destFile, mItem);
                            } else {
                                WXShareUtil.shareBagSession(DownloadBagDialogActivity.this, null, mItem);
                            }
                        }
                        finish();
                    }
                }
            });
            mShareContentView.getOnWXTimelineClick().subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(DownloadBagDialogActivity.this, R.string.share_fail);
                    } else {
                        ToastUtil.showToast(DownloadBagDialogActivity.this, "正在分享...");
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile == null || !coverFile.exists() || !coverFile.isFile()) {
                            WXShareUtil.shareBagTimeline(DownloadBagDialogActivity.this, null, mItem);
                        } else {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                WXShareUtil.shareBagTimeline(DownloadBagDialogActivity.this, destFile, mItem);
                            } else {
                                WXShareUtil.shareBagTimeline(DownloadBagDialogActivity.this, null, mItem);
                            }
                        }
                        finish();
                    }
                }
            });

            // This target needs the copied cover: without a cover file or a successful copy it
            // does nothing and the screen stays open.
            mShareContentView.getOnMoreClick().subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    if (mItem == null) {
                        ToastUtil.showToast(DownloadBagDialogActivity.this, R.string.share_fail);
                    } else {
                        File coverFile = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                        if (coverFile != null && coverFile.exists() && coverFile.isFile()) {
                            File destFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                            FileUtil.copyFile(coverFile, destFile);
                            if (destFile != null && destFile.exists() && destFile.isFile()) {
                                OtherShareUtil.shareMsg(DownloadBagDialogActivity.this, "分享", mItem.getName(), mItem.getDesc(),
                                        destFile.getAbsolutePath());
                                finish();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Launches the help screen; this screen does not finish here.
     */
    @OnClick(R.id.help_use_download_view)
    public void onHelpUseDownloadClick() {
        HelpActivity.launch(DownloadBagDialogActivity.this);
    }

    @OnClick(R.id.collection_view)
    public void onCollectionClick() {
        // Only a bag that is not owned is posted as a CollectionEmojiBagEvent on the default
        // RxBus; an owned bag just closes the screen.
        if (!mItem.isOwn()) {
            RxBus.getDefault().post(new CollectionEmojiBagEvent(mItem));
        }
        // Skips finish when the activity is already finishing, for example after a repeated tap.
        if (!isFinishing()) {
            finish();
        }
    }
}
