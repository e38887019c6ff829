/*
 * Shows one emoji in detail: it loads the image with Fresco behind a loading view, fills in the
 * description, and handles collect, QQ-share and WeChat-share clicks that arrive as events on the
 * RxBus. initData reads the bean from the arguments and subscribes to the three event types. Each
 * subscriber acts only when the event's bean has the same id as this fragment's item, so events
 * for other items are ignored. Share clicks that arrive before the image is cached are held in
 * shouldShareQQ or shouldShareWx and carried out by the load callback in updateUi. onDestroyView
 * ends the subscriptions.
 */
package com.ixdetro.emoji.emoji;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.OnCollectionClickEvent;
import com.ixdetro.emoji.event.OnSendQqClickEvent;
import com.ixdetro.emoji.event.OnSendWxClickEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.share.QQShareUtil;
import com.ixdetro.emoji.share.WXShareUtil;
import com.ixdetro.emoji.statistics.Statistics;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.util.FileUtil;
import com.ixdetro.util.FrescoUtil;
import com.ixdetro.util.ToastUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

import rx.Subscription;

public class EmojiDetailFragment extends BaseFragment
{
    private static final String tag = "EmojiDetailFragment";

    @Bind(R.id.emoji_image_iv)
    SimpleDraweeView mImageIv;
    @Bind(R.id.emoji_iamge_loading_view)
    View             mLoadView;
    @Bind(R.id.emoji_desc_tv)
    TextView         mDescTv;

    private Subscription mRxOnCollectionClickSubscription ;
    private Subscription mRxOnSendQqClickSubscription ;
    private Subscription mRxOnSendWxClickSubscription ;
    private EmojiBean mItem ;
    private boolean isLoadFinish ;          //图片是否加载结束
    private String url;                     // 加载的地址, 大图时是 getBigUrl


    private boolean shouldShareQQ;      //设置图片加载状态，若当图片加载结束，是否自动执行分享到 QQ 操作
    private boolean shouldShareWx;      // 同上，针对 微信



    /**
     * The bean is stored under "item_key", the same key initData reads back, so the item travels
     * in the fragment's arguments.
     */
    public static EmojiDetailFragment newInstance(EmojiBean item){
        EmojiDetailFragment fragment = new EmojiDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("item_key",item);
        fragment.setArguments(args);
        return fragment ;
    }


    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_detail_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        mItem = (EmojiBean) getArguments().getSerializable("item_key");
        // Each subscription is kept in a field so that onDestroyView can unsubscribe it, and the
        // isCurrentItem check drops events meant for another item.
        mRxOnCollectionClickSubscription = RxBus.getDefault().toObserverable(OnCollectionClickEvent.class).subscribe(new BaseSubscriber<OnCollectionClickEvent>() {
            @Override
            public void onNext(OnCollectionClickEvent onCollectionClickEvent) {
                if(isCurrentItem(onCollectionClickEvent.getEmojiBean())){
                    onCollectionClickEvent();
                }
            }
        });
        mRxOnSendQqClickSubscription = RxBus.getDefault().toObserverable(OnSendQqClickEvent.class).subscribe(new BaseSubscriber<OnSendQqClickEvent>() {
            @Override
            public void onNext(OnSendQqClickEvent onSendQqClickEvent) {
                if(isCurrentItem(onSendQqClickEvent.getEmojiBean())){
                    onQQClickEvent();
                }

            }
        });
        mRxOnSendWxClickSubscription = RxBus.getDefault().toObserverable(OnSendWxClickEvent.class).subscribe(new BaseSubscriber<OnSendWxClickEvent>() {
            @Override
            public void onNext(OnSendWxClickEvent onSendWxClickEvent) {
                if(isCurrentItem(onSendWxClickEvent.getEmojiBean())){
                    onWXClickEvent();
                }
            }
        });
    }

    /**
     * True only when both beans and both ids are non-null and the ids are equal, so a null
     * anywhere counts as a mismatch and triggers nothing.
     */
    private boolean isCurrentItem(EmojiBean itemBean) {
        return itemBean != null && mItem != null && itemBean.getId() != null && mItem.getId() != null && mItem.getId().equals(itemBean.getId());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // mItem is set in initData; when it is null, no image loads and the views keep their
        // layout defaults.
        if(mItem != null){
            updateUi();
        }
    }

    private void updateUi() {
        if(mItem != null){
            // A share still waiting on the previous load is dropped with a send-cancelled toast,
            // and all load state resets before the new load starts.
            if(shouldShareQQ || shouldShareWx){
                ToastUtil.showToast(getContext(),getContext().getString(R.string.send_cancel));
            }
            shouldShareQQ = false ;
            shouldShareWx = false ;
            isLoadFinish = false ;

            mLoadView.setVisibility(View.VISIBLE);
            mDescTv.setText(mItem.getDesc());
            url = mItem.getUrl();
            // If either side is 4096 or more, the image loads from getBigUrl instead of getUrl, and
            // sharing looks up that same address in the cache.
            if (mItem.getHeight() >= 4096 || mItem.getWidth() >= 4096) {
                url = mItem.getBigUrl() ;
            }
            // Decode size: if either side is above 800 the size becomes 800x800, and a zero side
            // also falls back to 800x800. For example, 1200x600 gives 800x800, 0x500 gives
            // 800x800, and 300x200 stays 300x200.
            int width = mItem.getWidth() ;
            int height = mItem.getHeight() ;
            if(mItem.getHeight() > 800 || mItem.getWidth() > 800){
                width  = 800 ;
                height = 800 ;
            }
            if(width == 0 || height == 0){
                width = 800 ;
                height = 800 ;
            }
            // Positive layout sizes on the image view override the computed size; MATCH_PARENT and
            // WRAP_CONTENT are negative and leave it unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageIv.getLayoutParams();
            if(params != null && params.width > 0 && params.height > 0){
                width = params.width ;
                height = params.height ;
            }
            FrescoUtil.loadImage(url, mImageIv, ScalingUtils.ScaleType.FIT_CENTER, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    // On failure any pending share is cleared and reported as failed, and
                    // isLoadFinish makes later clicks fail at once instead of waiting for another
                    // load.
                    mLoadView.setVisibility(View.GONE);
                    isLoadFinish = true ;
                    if(shouldShareQQ){
                        shouldShareQQ = false ;
                        ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
                    }
                    if(shouldShareWx){
                        shouldShareWx = false ;
                        ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
                    }
                    super.onFailure(id, throwable);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // A pending share runs only here, after the final image is set, which is when
                    // the click handlers otherwise expect the file in Fresco's cache under url.
                    mLoadView.setVisibility(View.GONE);
                    isLoadFinish = true ;
                    if(shouldShareQQ){
                        shareToQq();
                    }
                    if(shouldShareWx){
                        shareToWx();
                    }
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            },width,height,true);
        }
    }

    /**
     * Shares at once when url is already downloaded. If it is not, and loading has already
     * finished, it reports failure. Otherwise it queues a QQ share and cancels any queued WeChat
     * share, so only the latest target is served.
     */
    public void onQQClickEvent(){
        if(mItem != null){
            ToastUtil.showToast(getContext(),"正在发送...");
            if(FrescoUtil.isDownloaded(url)){
               shareToQq();
            }else {
                if(isLoadFinish){
                    ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
                }else {
                    shouldShareQQ = true ;
                    shouldShareWx = false ;
                }
            }
        }
    }

    /**
     * Mirrors onQQClickEvent for WeChat and likewise clears the other pending flag.
     */
    public void onWXClickEvent(){
        if(mItem != null){
            ToastUtil.showToast(getContext(),"正在发送...");
            if(FrescoUtil.isDownloaded(url)){
                shareToWx();
            }else {
                if(isLoadFinish){
                    ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
                }else {
                    shouldShareWx = true ;
                    shouldShareQQ = false ;
                }
            }
        }
    }


    private void shareToWx() {
        // The flag is cleared first so the load callback cannot share a second time.
        shouldShareWx = false ;
        File file =  FrescoUtil.getCacheFile(url);
        // A null cache file ends the share with a failure toast.
        if(file == null){
            ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
            return ;
        }
        if(!TextUtils.isEmpty(Const.Dir.WX_SHARE_FILE_PATH)){
            File imageFile = new File(Const.Dir.WX_SHARE_FILE_PATH);
            // The cached image is copied to one fixed path, and the statistics event is sent
            // before the share call.
            FileUtil.copyFile(file,imageFile);
            Statistics.sendToWx(getContext());
            WXShareUtil.shareEmoji(getContext(),imageFile,mItem);
        }else {
            ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
        }
    }

    private void shareToQq() {
        shouldShareQQ = false ;
        File file =  FrescoUtil.getCacheFile(url);
        if(file == null){
            ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
            return ;
        }
        if(!TextUtils.isEmpty(Const.Dir.QQ_SHARE_FILE_PATH)){
            File imageFile = new File(Const.Dir.QQ_SHARE_FILE_PATH);
            FileUtil.copyFile(file,imageFile);
            Statistics.sendToQq(getContext());
            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException.
            QQShareUtil.shareEmoji((Activity) getContext(),imageFile,mItem);
        }else {
            ToastUtil.showToast(getContext(),getContext().getString(R.string.send_fail));
        }
    }

    public void onCollectionClickEvent(){
        if(mItem != null){
            // Collecting needs a login: without one, the login screen opens instead of the collect
            // dialog.
            if(UserLoginManager.needLogin(getContext())){
                UserLoginActivity.launch(getContext());
            }else {
                CollectionEmojiDialogAcitivity.launch(getContext(),mItem);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops the bus from calling into this fragment after its view is
        // destroyed; the isUnsubscribed check skips subscriptions that have already ended.
        if(mRxOnCollectionClickSubscription != null && !mRxOnCollectionClickSubscription.isUnsubscribed()){
            mRxOnCollectionClickSubscription.unsubscribe();
        }
        if(mRxOnSendQqClickSubscription != null && !mRxOnSendQqClickSubscription.isUnsubscribed()){
            mRxOnSendQqClickSubscription.unsubscribe();
        }
        if(mRxOnSendWxClickSubscription != null && !mRxOnSendWxClickSubscription.isUnsubscribed()){
            mRxOnSendWxClickSubscription.unsubscribe();
        }
    }


    public static Factory getFactory(EmojiBean item) {
        return new Factory(item);
    }

    /**
     * Holds the bean so that createFragment builds the fragment through newInstance, which puts
     * the bean into the arguments.
     */
    protected static class Factory extends BaseFragment.Factory {
        private EmojiBean mEmojiBean;

        public Factory(EmojiBean item) {
            this.mEmojiBean = item;
        }

        @Override
        protected BaseFragment createFragment() {
            return EmojiDetailFragment.newInstance(mEmojiBean);
        }
    }
}
