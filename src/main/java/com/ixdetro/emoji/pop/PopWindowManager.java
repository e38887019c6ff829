/*
 * Keeps at most one popup open at a time: a full-width share sheet at the bottom of the screen and
 * a drop-down "more" menu for an emoji bag, both opened through static calls on a single instance.
 * Each show call first dismisses any open popup, builds the content view, stores the new popup in
 * mPopupWindow, and dims the host window to 0.3 alpha; the popup's dismiss listener sets it back
 * to 1. The view passed in must have an Activity as its context, because that context is cast for
 * dimming and sharing.
 */
package com.ixdetro.emoji.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.share.OtherShareUtil;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.share.WXShareUtil;
import com.ixdetro.emoji.view.ShareView;
import com.ixdetro.emoji.view.top.DetailTopPopMoreView;
import com.ixdetro.util.DeviceUtil;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.ToastUtil;

import java.io.File;

import rx.functions.Action1;

public class PopWindowManager {
    private static final String tag = "PopWindowManager";
    /**
     * Only the latest popup is tracked, so each show call dismisses the old one before replacing
     * this reference.
     */
    private PopupWindow mPopupWindow;

    /**
     * Returns true only when a popup was showing and its dismiss finished; it returns false when
     * none was open or when dismiss threw, since the exception is printed and swallowed.
     */
    public static boolean dismiss() {
        return getInstance().dissPopWindow();
    }

    public static void showSharePop(View v, BagBean bagBean) {
        getInstance().showSharePopWindow(v, bagBean);
    }

    public static void showDetailMorePop(View v, BagBean bagBean) {
        getInstance().showDetailMorePopWindow(v, bagBean);
    }

    /**
     * The holder class is initialized on the first call, so the instance is created once by the
     * JVM's class initialization.
     */
    private static PopWindowManager getInstance() {
        return PopWindowManagerHolder.sInstance;
    }

    private boolean dissPopWindow() {
        boolean hasDiss = false;
        try {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                hasDiss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasDiss;
    }

    private void showSharePopWindow(final View view, final BagBean bagBean) {
        // Closing the previous popup runs its listener, which sets alpha back to 1 before this
        // popup dims the window again.
        dismiss();
        ShareView shareView = ShareView.getInstance(view.getContext());
        shareView.getOnQQClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Every share action closes the popup first, which restores the window alpha, and
                // then starts its share. The first two pass bagBean on as it is, while the next
                // two skip sharing when it is null.
                dissPopWindow();
                ToastUtil.showToast(view.getContext(), "正在分享...");
                QQShareUtil.shareBagQQ((Activity) view.getContext(), bagBean);
            }
        });
        shareView.getOnQQZoneClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dissPopWindow();
                ToastUtil.showToast(view.getContext(), "正在分享...");
                QQShareUtil.shareBagQzone((Activity) view.getContext(), bagBean);
            }
        });
        shareView.getOnWXSessionClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dissPopWindow();
                if (bagBean != null) {
                    ToastUtil.showToast(view.getContext(), "正在分享...");
                    // The cover image is looked up in the image cache by the bag's cover value.
                    File cover = FrescoUtil.getCacheFile(bagBean.getCover());

                    WXShareUtil.shareBagSession(view.getContext(), cover, bagBean);
                }
            }
        });
        shareView.getOnWXTimelineClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dissPopWindow();
                if (bagBean != null) {
                    ToastUtil.showToast(view.getContext(), "正在分享...");
                    File cover = FrescoUtil.getCacheFile(bagBean.getCover());
                    WXShareUtil.shareBagTimeline(view.getContext(), cover, bagBean);
                }
            }
        });
        shareView.getOnMoreClick().subscribe(new BaseSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                dissPopWindow();
                if (bagBean != null) {
                    // "More" shares only when a file already exists at the fixed cover share path;
                    // it is copied to the other-share path, and that copy's absolute path goes to
                    // the generic share with the bag's name and description. If either file is
                    // missing, nothing is shared and no toast is shown.
                    File cover = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                    if (cover != null && cover.exists() && cover.isFile()) {
                        File otherCover = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                        FileUtil.copyFile(cover, otherCover);
                        if (otherCover != null && otherCover.exists() && otherCover.isFile()) {
                            OtherShareUtil.shareMsg(view.getContext(), "分享", bagBean.getName(), bagBean.getDesc(), otherCover.getAbsolutePath());
                        }
                    }
                }
            }
        });

        // Full width, content height, focusable, so the sheet spans the screen and receives key
        // events such as back.
        mPopupWindow = new PopupWindow(shareView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable together with outside touchable lets taps outside the popup
        // dismiss it, which triggers the alpha restore below.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Anchored to the bottom of the window that holds the view, with no offset.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        mPopupWindow.update();
        backgroundAlpha((Activity) view.getContext(), 0.3f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) view.getContext(), 1f);
            }
        });
    }

    private void showDetailMorePopWindow(final View view, BagBean bagBean) {
        dismiss();
        DetailTopPopMoreView detailTopPopMoreView = DetailTopPopMoreView.getInstance(view.getContext());
        // bagBean reaches the menu view without a null check.
        detailTopPopMoreView.setItem(bagBean);

        mPopupWindow = new PopupWindow(detailTopPopMoreView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Drops below the anchor, shifted left by 65 dp as converted to pixels by dip2px, so that
        // the menu lines up to the left of the anchor.
        mPopupWindow.showAsDropDown(view, -DeviceUtil.dip2px(view.getContext(), 65), 0);

        mPopupWindow.update();
        backgroundAlpha((Activity) view.getContext(), 0.3f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) view.getContext(), 1f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, content included, not a separate backdrop;
     * the value is set as given, and callers here pass 0.3 to dim and 1 to restore.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    private static class PopWindowManagerHolder {
        public static final PopWindowManager sInstance = new PopWindowManager();
    }
}
