/*
 * Header row of the emoji detail page. For a given EmojiBean it shows the description and loads
 * the image through Fresco behind a loading indicator. It can then share the cached image file to
 * QQ or WX. A share tapped before the image is ready is remembered in the share flags and then
 * carried out, or reported as failed, by the load callback. isLoadFinish tells an image that is
 * still loading apart from one whose load ended without a cache entry. updateUi sets url and the
 * share paths read it, so sharing uses the address that was actually loaded.
 */
package com.ixdetro.emoji.emoji.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.share.WXShareUtil;
import com.ixdetro.emoji.statistics.Statistics;
import com.ixdetro.emoji.view.ItemRelativeLayoutView;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.ToastUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

public class EmojiDetailHeaderView extends ItemRelativeLayoutView<EmojiBean> {
    private static final String tag = "EmojiDetailHeaderView";

    /**
     * Inflating with a null parent drops the root's layout_* attributes. The layout root must be
     * an EmojiDetailHeaderView, or the cast fails.
     */
    public static EmojiDetailHeaderView getInstance(LayoutInflater layoutInflater) {
        return (EmojiDetailHeaderView) layoutInflater.inflate(
                R.layout.emoji_detail_header_view, null);
    }

    public static EmojiDetailHeaderView getInstance(Context context) {
        return getInstance(LayoutInflater.from(context));
    }

    @Bind(R.id.emoji_image_iv)
    SimpleDraweeView mImageIv;
    @Bind(R.id.emoji_iamge_loading_view)
    View mLoadView;
    @Bind(R.id.emoji_desc_tv)
    TextView mDescTv;

    // Set when a share is requested before the image has finished loading
    private boolean shouldShareQQ;
    private boolean shouldShareWx;
    /**
     * Becomes true once the load has succeeded or failed, and is reset on every updateUi.
     */
    private boolean isLoadFinish;
    // The address loaded: the big url when either side is 4096 or more.
    private String url;

    public EmojiDetailHeaderView(Context context) {
        super(context);
    }

    public EmojiDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmojiDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void updateUi() {
        // A pending share belongs to the previous image, so it is cancelled with a toast before
        // the new one loads.
        if (mItem == null) return;
        if (shouldShareQQ || shouldShareWx) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.send_cancel));
        }
        shouldShareQQ = false;
        shouldShareWx = false;
        isLoadFinish = false;
        mLoadView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mItem.getDesc())) {
            mDescTv.setVisibility(View.GONE);
        } else {
            mDescTv.setVisibility(View.VISIBLE);
            mDescTv.setText(mItem.getDesc());
        }
        url = mItem.getUrl();
        // If either side is 4096 or more, the big url is loaded instead, and sharing looks it up.
        if (mItem.getHeight() >= 4096 || mItem.getWidth() >= 4096) {
            url = mItem.getBigUrl();
        }
        // Sets the requested decode size. For example, 1200x600 becomes 800x800 because one side
        // is above 800, 0x0 becomes 800x800, and 300x200 stays as it is.
        int w = mItem.getWidth();
        int h = mItem.getHeight();
        if (mItem.getHeight() > 800 || mItem.getWidth() > 800) {
            w = 800;
            h = 800;
        }

        if (w == 0 || h == 0) {
            w = 800;
            h = 800;
        }

        // Positive sizes fixed in the layout take priority over the values above. wrap_content and
        // match_parent are negative, so they do not. The cast requires the image to sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageIv.getLayoutParams();
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            w = layoutParams.width;
            h = layoutParams.height;
        }

        FrescoUtil.loadImage(url, mImageIv,
                ScalingUtils.ScaleType.FIT_CENTER,
                new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        mLoadView.setVisibility(View.GONE);
                        isLoadFinish = true;
                        if (shouldShareQQ) {
                            shouldShareQQ = false;
                            ToastUtil.showToast(getContext(),
                                    getContext().getString(R.string.send_fail));
                        }
                        if (shouldShareWx) {
                            shouldShareWx = false;
                            ToastUtil.showToast(getContext(), getContext().getString(R.string.send_fail));
                        }
                        super.onFailure(id, throwable);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        mLoadView.setVisibility(View.GONE);
                        isLoadFinish = true;
                        if (shouldShareQQ) {
                            shareToQq();
                        }
                        if (shouldShareWx) {
                            shareToWx();
                        }
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                },
                w, h, true);
    }

    /**
     * Three cases: an image already in the cache is shared at once; a load that ended without one
     * gives a failure toast; a load still running marks QQ as pending and cancels a pending WX
     * share, so only the latest tap runs.
     */
    public void onQQClickEvent() {
        if (mItem == null) return;
        ToastUtil.showToast(getContext(), "正在发送...");
        if (FrescoUtil.isDownloaded(url)) {
            shareToQq();
        } else {
            if (isLoadFinish) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.send_fail));
            } else {
                shouldShareQQ = true;
                shouldShareWx = false;
            }
        }
    }

    public void onWXClickEvent() {
        if (mItem == null) return;
        ToastUtil.showToast(getContext(), "正在发送...");
        if (FrescoUtil.isDownloaded(url)) {
            shareToWx();
        } else {
            if (isLoadFinish) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.send_fail));
            } else {
                shouldShareWx = true;
                shouldShareQQ = false;
            }
        }
    }

    /**
     * The flag is cleared first so a later load callback does not share twice. The cached file is
     * copied to the fixed WX path, overwriting it each time, and the statistics call is made
     * before the share. An empty path or a missing cache file gives a failure toast.
     */
    private void shareToWx() {
        shouldShareWx = false;
        File file = FrescoUtil.getCacheFile(url);
        if (file == null) {
            ToastUtil.showToast(getContext(),
                    getContext().getString(R.string.send_fail));
        } else {
            if (!TextUtils.isEmpty(Const.Dir.WX_SHARE_FILE_PATH)) {
                File shareFile = new File(Const.Dir.WX_SHARE_FILE_PATH);
                FileUtil.copyFile(file, shareFile);
                Statistics.sendToWx(getContext());
                WXShareUtil.shareEmoji(getContext(), shareFile, mItem);
            } else {
                ToastUtil.showToast(getContext(),
                        getContext().getString(R.string.send_fail));
            }
        }
    }

    private void shareToQq() {
        shouldShareQQ = false;
        File file = FrescoUtil.getCacheFile(url);
        if (file == null) {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.send_fail));
        } else {
            if (!TextUtils.isEmpty(Const.Dir.QQ_SHARE_FILE_PATH)) {
                File shareFile = new File(Const.Dir.QQ_SHARE_FILE_PATH);
                FileUtil.copyFile(file, shareFile);
                Statistics.sendToQq(getContext());
                // The cast requires the view to have been inflated with an Activity context.
                QQShareUtil.shareEmoji((Activity) getContext(), shareFile, mItem);
            } else {
                ToastUtil.showToast(getContext(),
                        getContext().getString(R.string.send_fail));
            }
        }
    }
}
