/*
 * A footer view with share buttons for a bag. initView sets up the ShareContentView and subscribes
 * to each click stream. QQ and Qzone share mItem directly. WeChat session, WeChat timeline and
 * "more" first copy the cover image from COVER_SHARE_FILE_PATH to OTHER_SHARE_FILE_PATH and share
 * that copy. When the cover or its copy is missing, the WeChat buttons share without an image,
 * while "more" does nothing. mItem comes from setItem, and updateUi is empty, so setting an item
 * changes nothing on screen.
 */
package com.ixdetro.emoji.emoji.bag;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.share.OtherShareUtil;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.share.WXShareUtil;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.emoji.view.ShareContentView;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.ToastUtil;

import java.io.File;

import rx.functions.Action1;

public class BagEmojiShareView extends ItemLinearLayoutView<BagBean> {

    /**
     * Inflated with a null parent, so the root's layout_ attributes from the XML are not applied.
     * The root element of bag_emoji_share_view must be this class, or the cast throws.
     */
    public static BagEmojiShareView getInstance(LayoutInflater inflater) {
        return (BagEmojiShareView) inflater.inflate(R.layout.bag_emoji_share_view, null);
    }

    public static BagEmojiShareView getInstance(Context context) {
        return getInstance(LayoutInflater.from(context));
    }

    public BagEmojiShareView(Context context) {
        super(context);
    }

    public BagEmojiShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BagEmojiShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BagEmojiShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void updateUi() {
        //无任何更新
    }

    @Bind(R.id.share_content_view)
    ShareContentView mShareContentView;

    @Override
    protected void initView() {
        super.initView();

        // Hides the hint text, uses the bag-style image background and sets the image size to 55
        // for the icons in this footer.
        mShareContentView.hintTextView(View.GONE);
        mShareContentView.setImageBgBagEmoji();
        mShareContentView.setImageViewSize(55);

        // The QQ and Qzone handlers pass mItem without a null check here. They cast the context to
        // Activity, so this view must be inflated from an Activity context.
        mShareContentView.getOnQQClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtil.showToast(getContext(), "正在分享...");
                QQShareUtil.shareBagQQ((Activity) getContext(), mItem);
            }
        });
        mShareContentView.getOnQQZoneClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ToastUtil.showToast(getContext(), "正在分享...");
                QQShareUtil.shareBagQzone((Activity) BagEmojiShareView.this.getContext(), mItem);
            }
        });
        mShareContentView.getOnWXSessionClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no bag, WeChat sharing shows share_fail and stops before the "sharing"
                // toast.
                if (mItem == null) {
                    ToastUtil.showToast(getContext(), R.string.share_fail);
                    return;
                }
                ToastUtil.showToast(getContext(), "正在分享...");
                // The cover is shared through a copy at a second path. If the cover is missing, or
                // the copy did not produce a file, the session share still goes ahead with a null
                // file.
                File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                if (file != null && file.exists() && file.isFile()) {
                    File otherShareFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                    FileUtil.copyFile(file, otherShareFile);
                    if (otherShareFile != null && otherShareFile.exists() && otherShareFile.isFile()) {
                        WXShareUtil.shareBagSession(getContext(), otherShareFile, mItem);
                    } else {
                        WXShareUtil.shareBagSession(getContext(), null, mItem);
                    }
                } else {
                    WXShareUtil.shareBagSession(getContext(), null, mItem);
                }
            }
        });
        mShareContentView.getOnWXTimelineClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Follows the same rules as the session button: no bag stops the share, and a
                // missing cover or copy shares with a null file.
                if (mItem == null) {
                    ToastUtil.showToast(getContext(), R.string.share_fail);
                    return;
                }
                ToastUtil.showToast(getContext(), "正在分享...");
                File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                if (file != null && file.exists() && file.isFile()) {
                    File otherShareFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                    FileUtil.copyFile(file, otherShareFile);
                    if (otherShareFile != null && otherShareFile.exists() && otherShareFile.isFile()) {
                        WXShareUtil.shareBagTimeline(getContext(), otherShareFile, mItem);
                    } else {
                        WXShareUtil.shareBagTimeline(getContext(), null, mItem);
                    }
                } else {
                    WXShareUtil.shareBagTimeline(getContext(), null, mItem);
                }
            }
        });

        mShareContentView.getOnMoreClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // "More" shows no "sharing" toast. It shares only when both the cover and its copy
                // exist as files, passing the bag's name and description with the copy's absolute
                // path.
                if (mItem == null) {
                    ToastUtil.showToast(getContext(), R.string.share_fail);
                    return;
                }
                File file = new File(Const.Dir.COVER_SHARE_FILE_PATH);
                if (file != null && file.exists() && file.isFile()) {
                    File otherShareFile = new File(Const.Dir.OTHER_SHARE_FILE_PATH);
                    FileUtil.copyFile(file, otherShareFile);
                    if (otherShareFile != null && otherShareFile.exists() && otherShareFile.isFile()) {
                        OtherShareUtil.shareMsg(getContext(), "分享", mItem.getName(), mItem.getDesc(), otherShareFile.getAbsolutePath());
                    }
                }
            }
        });
    }

}
