/*
 * Shows one emoji bag as a paged list, with a header for the bag's author and favorers and a
 * footer of share buttons. The bag arrives in the arguments. requestData fetches the bag's emojis
 * page by page. Each response replaces mItem with the bag parsed from the server and announces it
 * on RxBus. It also marks each emoji as downloaded or not, then asks for the next page until an
 * empty page arrives. A DownloadEmojiBagEvent for this bag starts the download at once if every
 * page has loaded; otherwise shouldDownload holds it until the empty last page. onDestroyView ends
 * both subscriptions and clears the bag data in EmojiDataRepertory.
 */
package com.ixdetro.emoji.emoji.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.emoji.DownloadEmojiManager;
import com.ixdetro.emoji.emoji.EmojiListFragment;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.event.BagInfoChangeEvent;
import com.ixdetro.emoji.event.DownloadEmojiBagEvent;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.ixdetro.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BagEmojiFragment extends EmojiListFragment {

    /**
     * The bag on screen. It first holds the argument copy, and each response in requestData
     * replaces it with the server's bag. Its id and download state drive the requests, the file
     * checks and the detail screen.
     */
    protected BagBean mItem;

    private BagUserView mBagUserView;
    private BagEmojiShareView mShareView;

    /**
     * Set when a download event arrives before the last page has loaded. The empty-page branch in
     * requestData reads it, starts the download and clears it.
     */
    private boolean shouldDownload;

    /**
     * The bag is stored as a Serializable under "item_key", the key initData reads back, so both
     * places must use the same key.
     */
    public static BagEmojiFragment newInstance(BagBean item) {
        BagEmojiFragment fragment = new BagEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Factory getFactory(int titleResId, BagBean item) {
        return new Factory(titleResId, item);
    }

    /**
     * Holds the title resource and the bag so that BaseFragment can build this fragment later
     * through newInstance.
     */
    public static class Factory extends BaseFragment.Factory {

        protected BagBean mBagBean;

        public Factory(int titleResid, BagBean bagBean) {
            super(titleResid);
            mBagBean = bagBean;
        }

        @Override
        protected BaseFragment createFragment() {
            return BagEmojiFragment.newInstance(mBagBean);
        }

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.bag_emoji_list_fragment;
    }

    @Override
    protected View getFooterView() {
        // The share footer gets whatever mItem holds at this call. requestData later replaces
        // mItem, but never passes the new bag to this view, so sharing keeps using this reference.
        mShareView = BagEmojiShareView.getInstance(getContext());
        mShareView.setItem(mItem);
        return mShareView;
    }

    @Override
    protected View getHeaderView() {
        // The header starts with no item. The first response in requestData fills it, and only if
        // it is still empty.
        mBagUserView = BagUserView.getInstance(getContext());
        return mBagUserView;
    }

    @Override
    protected void initData() {
        super.initData();
        // mItem is read after super.initData(). The handler below and requestData depend on it
        // being set.
        mItem = (BagBean) getArguments().getSerializable("item_key");
        //接收下载事件
        mRxDownLoadEmojiBagSubscription = RxBus.getDefault().toObserverable(DownloadEmojiBagEvent.class)
                .subscribe(new BaseSubscriber<DownloadEmojiBagEvent>() {
                    @Override
                    public void onNext(DownloadEmojiBagEvent downloadEmojiBagEvent) {
                        BagBean downloadBagBean = downloadEmojiBagEvent.getBagBean();
                        // Events without a bag id, or that arrive before mItem is set, end in the
                        // failure toast and start no download. Events for another bag belong to
                        // that bag's screen and are left alone.
                        if (downloadBagBean == null
                                || downloadBagBean.getId() == null
                                || mItem == null) {
                            ToastUtil.showToast(getContext(), R.string.download_emoji_bag_fail);
                            return;
                        }
                        if (!downloadBagBean.getId().equals(mItem.getId())) {
                            return;
                        }
                        // The dialog opens at once either way. If not every page has loaded, the
                        // flag makes requestData start the download when the final empty page
                        // comes.
                        shouldDownload = true;
                        DownloadBagDialogActivity.launch(getContext(), mItem);
                        if (isLoadAllFinish) {
                            // getItems() holds the emojis of every page loaded so far. Once
                            // isLoadAllFinish is true, that is the whole bag.
                            DownloadEmojiManager.downloadBagEmojis(getContext(), mItem, getItems());
                            shouldDownload = false;
                            List<EmojiBean> list = getItems();
                            if (list != null && !list.isEmpty()) {
                                for (EmojiBean bean : list) {
                                    bean.setDownload(true);
                                }
                            }
                            setCurrentIsDownload();
                        }
                    }
                });
    }

    private Subscription mRxDownLoadEmojiBagSubscription;
    /**
     * Holds only the subscription of the latest page request, since each loadMore call overwrites
     * it.
     */
    private Subscription mRequestSubscription;
    /**
     * Becomes true only when a page comes back null or empty, and nothing in this class sets it
     * back to false.
     */
    private boolean isLoadAllFinish;

    @Override
    protected void requestData() {
        // A missing or empty bag id shows the EMPTY status and sends no request.
        if (mItem == null || TextUtils.isEmpty(mItem.getId())) {
            setLoadingStatus(LoadingStatusView.LoadingStatus.EMPTY);
            return;
        }
        mRequestSubscription = EmojiObservable.getBagEmojiDatas(mItem.getId(), getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFun1<RootBean, List<EmojiBean>>() {
                    @Override
                    public List<EmojiBean> call(RootBean rootBean) {
                        super.call(rootBean);
                        // The response's "res" map carries "bag" and "data". A parsed bag replaces
                        // mItem and is posted as a BagInfoChangeEvent on every page. The header
                        // takes it only while it has no item of its own.
                        BagBean bagBean = new Gson().fromJson(rootBean.getRes().get("bag"), BagBean.class);
                        if (bagBean != null) {
                            mItem = bagBean;
                            RxBus.getDefault().post(new BagInfoChangeEvent(bagBean));
                            if (mBagUserView != null && mBagUserView.getmItem() == null) {
                                mBagUserView.setItem(bagBean);
                            }
                        }
                        // The TypeToken keeps the generic element type, so Gson builds EmojiBean
                        // objects and not maps.
                        Type listType = new TypeToken<ArrayList<EmojiBean>>() {
                        }.getType();
                        return new Gson().fromJson(rootBean.getRes().get("data"), listType);
                    }
                }).map(new BaseFun1<List<EmojiBean>, List<EmojiBean>>() {
            @Override
            public List<EmojiBean> call(List<EmojiBean> emojiBeens) {
                // Runs after mItem has been replaced, so isEmojiExists checks files against the
                // newest bag. Every emoji copies the bag's showDownload flag.
                if (emojiBeens != null) {
                    for (EmojiBean bean : emojiBeens) {
                        bean.setDownload(isEmojiExists(bean));
                        bean.setShowDownload(mItem.isShowDownload());
                    }
                }
                return emojiBeens;
            }
        }).subscribe(new BaseSubscriber<List<EmojiBean>>() {
            @Override
            public void onNext(List<EmojiBean> emojiBeens) {
                if (emojiBeens != null && !emojiBeens.isEmpty()) {
                    // Only when the list was empty before this page is its first emoji made the
                    // preview, which in practice means the first non-empty page.
                    if (isEmpty()) {
                        setPreviewItem(emojiBeens.get(0));
                    }
                }
                onRequestSuccess(emojiBeens);
                // Publishes the current item list to EmojiDataRepertory, and onDestroyView clears
                // it again.
                EmojiDataRepertory.setBagData((ArrayList<EmojiBean>) getItems());
                // A null or empty page ends paging. For example, pages of 3, then 2, then 0 emojis
                // make three requests, and only the third sets isLoadAllFinish and may start a
                // pending download.
                if (emojiBeens == null || emojiBeens.isEmpty()) {
                    //下载
                    isLoadAllFinish = true;
                    if (shouldDownload) {
                        DownloadEmojiManager.downloadBagEmojis(getContext(), mItem, getItems());
                        shouldDownload = false;
                        for (EmojiBean bean : getItems()) {
                            bean.setDownload(true);
                        }
                        setCurrentIsDownload();
                    }
                } else {
                    // A non-empty page asks for the next one at once, so the whole bag loads
                    // without the user scrolling.
                    loadMore();//主动调用一下加载更多
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Names the outer fragment explicitly so the call reaches the fragment's
                // onRequestFailed.
                BagEmojiFragment.this.onRequestFailed();
            }
        });
    }
    @Override
    protected void doItemDoubleClick(int position) {
        super.doItemDoubleClick(position);
        // Opens the detail screen with the bag type, the bag id and the tapped position within the
        // loaded list.
        EmojiDetailActivity.launch(getContext(), Const.EmojisType.BAGEMOJIS, mItem.getId(), position);
    }

    @Override
    protected boolean isEmojiExists(EmojiBean bean) {
        // Checks against mItem, so the result depends on which bag object mItem holds at the time
        // of the call.
        return DownloadEmojiManager.isEmojiExists(mItem, bean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties and then drops the bag list shared in EmojiDataRepertory so no other screen sees
        // this bag's items.
        if (EmojiDataRepertory.getBagData() != null) {
            EmojiDataRepertory.getBagData().clear();
            EmojiDataRepertory.setBagData(null);
        }
        // Unsubscribe so download events and pages still being fetched no longer reach a fragment
        // without a view.
        if (mRxDownLoadEmojiBagSubscription != null && !mRxDownLoadEmojiBagSubscription.isUnsubscribed()) {
            mRxDownLoadEmojiBagSubscription.unsubscribe();
        }
        if (mRequestSubscription != null && !mRequestSubscription.isUnsubscribed()) {
            mRequestSubscription.unsubscribe();
        }
    }

}
