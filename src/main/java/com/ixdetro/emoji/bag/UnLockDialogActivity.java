/*
 * Shows a dialog-style screen asking the user to share a locked bag, offering QQ, Qzone, WeChat
 * session, WeChat timeline and a generic share. The bag arrives as a serializable extra set by
 * launch, is read in onCreate before the layout is bound, and initView wires the share buttons
 * only when that bag is present. The WeChat and generic actions take the cover that
 * HomeBagItemView.onClick copied to COVER_SHARE_FILE_PATH, copy it on to OTHER_SHARE_FILE_PATH and
 * share that copy. Every action closes the screen, except a generic share that finds no image.
 */
package com.ixdetro.emoji.bag;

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

public class UnLockDialogActivity extends BaseActivity {
    @Bind(R.id.share_content_view)
    ShareContentView mShareContentView;
    private BagBean mItem;

    /**
     * The bag travels under the key "item_key", which initData reads back; the key must stay the
     * same in both places.
     */
    public static void launch(Context context, BagBean bagBean) {
        Intent intent = new Intent(context, UnLockDialogActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("item_key", bagBean);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which checks mItem; launched without the extra, mItem
        // is null and no share button is wired.
        initData();
        setContentView(R.layout.unlock_dialog_activity);
        ButterKnife.bind(this);
        initView();

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // On a display 1080 pixels wide this gives (int)(1080 * 0.95) = 1026.
        p.width = (int) (DeviceUtil.getDisplayW(UnLockDialogActivity.this) * 0.95);  //宽度设置为屏幕的0.95
        getWindow().setAttributes(p);
    }

    private void initView(){
        if(mItem != null){
           // Hides the hint text, uses the yellow image background and sets the icon size to 45 in
           // whatever unit setImageViewSize takes.
           mShareContentView.hintTextView(View.GONE);
           mShareContentView.setImageBgInYellowBg();
           mShareContentView.setImageViewSize(45);
           // The QQ and Qzone actions pass the bag itself rather than a local image file and close
           // the screen right after starting the share.
           mShareContentView.getOnQQClick().subscribe(new Action1<Void>() {
               @Override
               public void call(Void aVoid) {
                   ToastUtil.showToast(UnLockDialogActivity.this, "正在分享...");
                   QQShareUtil.shareBagQQ(UnLockDialogActivity.this, mItem);
                   finish();
               }
           });
           mShareContentView.getOnQQZoneClick().subscribe(new Action1<Void>() {
               @Override
               public void call(Void aVoid) {
                   ToastUtil.showToast(UnLockDialogActivity.this, "正在分享...");
                   QQShareUtil.shareBagQzone(UnLockDialogActivity.this, mItem);
                   finish();
               }
           });
           mShareContentView.getOnWXSessionClick().subscribe(new Action1<Void>() {
               @Override
               public void call(Void aVoid) {
                   if(mItem == null){
                       ToastUtil.showToast(UnLockDialogActivity.this, R.string.share_fail);
                   }else{
                       ToastUtil.showToast(UnLockDialogActivity.this, "正在分享...");
                       // The cover is copied to a second path before sharing; when the cover is
                       // missing or the copy does not produce a file, the share still goes ahead
                       // with a null image.
                       File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                       if (file != null && file.exists() && file.isFile()) {
                           File f = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                           FileUtil.copyFile(file, f);

                           if (f != null && f.exists() && f.isFile()) {
                               WXShareUtil.shareBagSession(UnLockDialogActivity.this, f, mItem);
                           } else {
                               WXShareUtil.shareBagSession(UnLockDialogActivity.this, null, mItem);
                           }
                       } else {
                           WXShareUtil.shareBagSession(UnLockDialogActivity.this, null, mItem);
                       }
                       finish();
                   }
               }
           });
           // Same flow as the session share, but posting to the WeChat timeline.
           mShareContentView.getOnWXTimelineClick().subscribe(new Action1<Void>() {
               @Override
               public void call(Void aVoid) {
                   if(mItem == null){
                       ToastUtil.showToast(UnLockDialogActivity.this, R.string.share_fail);
                   }else{
                       ToastUtil.showToast(UnLockDialogActivity.this, "正在分享...");
                       File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                       if (file != null && file.exists() && file.isFile()) {
                           File f = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                           FileUtil.copyFile(file, f);

                           if (f != null && f.exists() && f.isFile()) {
                               WXShareUtil.shareBagTimeline(UnLockDialogActivity.this, f, mItem);
                           } else {
                               WXShareUtil.shareBagTimeline(UnLockDialogActivity.this, null, mItem);
                           }
                       } else {
                           WXShareUtil.shareBagTimeline(UnLockDialogActivity.this, null, mItem);
                       }
                       finish();
                   }
               }
           });
           // Unlike the WeChat actions, the generic share needs an image: with no cover file or a
           // failed copy nothing is shared and the dialog stays open.
           mShareContentView.getOnMoreClick().subscribe(new BaseSubscriber<Void>() {
               @Override
               public void onNext(Void aVoid) {
                   if(mItem == null){
                       ToastUtil.showToast(UnLockDialogActivity.this, R.string.share_fail);
                   }else{
                       File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                       if(file != null && file.exists() && file.isFile()){
                           File f = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                           FileUtil.copyFile(file, f);

                           if (f != null && f.exists() && f.isFile()) {
                               // Shares the bag's name and description together with the absolute
                               // path of the copied cover.
                               OtherShareUtil.shareMsg(UnLockDialogActivity.this, "分享", mItem.getName(), mItem.getDesc(), f.getAbsolutePath());
                               finish();
                           }
                       }
                   }
               }
           });
        }
    }

    private void initData(){
        // Yields null when the activity was started without the extra, which leaves the share
        // buttons unwired.
        mItem = (BagBean) getIntent().getSerializableExtra("item_key");
    }
}
