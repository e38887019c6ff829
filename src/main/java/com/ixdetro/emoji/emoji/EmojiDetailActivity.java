/*
 * Shows one pager page per emoji from the newest or hottest list, chosen by the intent's type. The
 * bottom buttons act on the emoji of the current page: collect it, send it to QQ or through
 * onWXClick, or download it. initData picks the list and subscribes to collection-success events
 * so the collect button can follow them. When the user reaches the page five before the end,
 * requestData fetches the next batch, using the list size as skip. addItems appends that batch,
 * and addPages creates pages for every item beyond getPageCount. Both subscriptions are ended in
 * onDestroy.
 */
package com.ixdetro.emoji.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.event.EmojiCollectionSuccessEvent;
import com.ixdetro.emoji.event.OnCollectionClickEvent;
import com.ixdetro.emoji.event.OnSendQqClickEvent;
import com.ixdetro.emoji.event.OnSendWxClickEvent;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.login.qq.QQLoginManager;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.TopPagersFragmentActivity;
import com.ixdetro.emoji.view.page.PageWithTabFactory;
import com.ixdetro.util.ToastUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EmojiDetailActivity extends TopPagersFragmentActivity{

    private ArrayList<EmojiBean> mItems;
    private int type;
    private static final String tag = "EmojiDetailActivity";
    public final static int NEW_TYPE = 1;
    public final static int HOT_TYPE = 2;
    @Bind(R.id.collection_view) View mCollectionView;
    private Subscription mRxEmojiCollectionSuccessSubscription;
    private Subscription mRequestSubscription;

    /**
     * initData and getDefaultIndex read these extras. A missing type falls back to NEW_TYPE, and a
     * missing index falls back to 0.
     */
    public static void launch(Context context, int type, int index) {
        Intent intent = new Intent(context, EmojiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("item_index", index);
        bundle.putInt("item_type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_detail_activity;
    }

    @Override
    protected void initPageFactorys() {
        // With no list, no pages are created here.
        if (mItems != null) {
            addPages();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Any type other than NEW_TYPE shows the hot list, but requestData only fetches for
        // NEW_TYPE or HOT_TYPE.
        type = getIntent().getIntExtra("item_type", NEW_TYPE);
        if(type == NEW_TYPE) {
            mItems = EmojiDataRepertory.getThirdNewData();
        } else {
            mItems = EmojiDataRepertory.getThirdHotData();
        }
        // Events are delivered on the main thread. setCollection ignores any event whose emoji is
        // not the current page's.
        mRxEmojiCollectionSuccessSubscription = RxBus.getDefault().toObserverable(EmojiCollectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<EmojiCollectionSuccessEvent>() {
                    @Override
                    public void onNext(EmojiCollectionSuccessEvent emojiCollectionSuccessEvent) {
                        setCollection(true, emojiCollectionSuccessEvent.getmEmojiBean());
                    }
                });
    }

    @Override
    public int getDefaultIndex() {
        int index = getIntent().getIntExtra("item_index", 0);
        // Opening near the end fetches at once: with 20 items, index 16 is above 15 and triggers
        // requestData.
        if (index > mItems.size() - 5) {
            requestData();
        }
        return index;
    }

    @Override
    protected void initView() {
        super.initView();
        setCollectionViewStatus();
    }

    private void setCollectionViewStatus() {
        // Every action below repeats this guard, so an empty list or an out-of-range page index
        // does nothing.
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean emojiBean = mItems.get(getCurrentIndex());
        if (emojiBean == null) return;
        // The selected state of the collect button mirrors the bean's isfavor flag.
        mCollectionView.setSelected(emojiBean.isfavor());
    }

    private void setCollection(boolean isCollection, EmojiBean emojiBean) {
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean currentEmoji = mItems.get(getCurrentIndex());
        // Matching by id means an event for another emoji, for example one collected from an
        // earlier page, leaves this page's button unchanged.
        if (emojiBean == null
                || currentEmoji == null
                || emojiBean.getId() == null
                || !emojiBean.getId().equals(currentEmoji.getId())
                || mCollectionView == null) return;
        mCollectionView.setSelected(isCollection);
        // Writing the flag back to the shared bean lets setCollectionViewStatus show it again when
        // the user returns to this page.
        currentEmoji.setIsfavor(isCollection);
    }

    @OnClick(R.id.send_to_qq_view)
    public void onQQClick() {
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean emojiBean = mItems.get(getCurrentIndex());
        if (emojiBean == null) return;
        // The activity sends nothing itself; it posts the current bean on the bus for subscribers
        // to handle.
        RxBus.getDefault().post(new OnSendQqClickEvent(emojiBean));
    }

    @OnClick(R.id.send_to_wx_view)
    public void onWXClick() {
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean emojiBean = mItems.get(getCurrentIndex());
        if (emojiBean == null) return;
        RxBus.getDefault().post(new OnSendWxClickEvent(emojiBean));
    }

    @OnClick(R.id.collection_view)
    public void onCollectionClick() {
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean emojiBean = mItems.get(getCurrentIndex());
        if (emojiBean == null) return;
        // The button is not toggled here; it changes only when an EmojiCollectionSuccessEvent for
        // this emoji comes back.
        RxBus.getDefault().post(new OnCollectionClickEvent(emojiBean));
    }

    @OnClick(R.id.download_view)
    public void onDownloadClick() {
        if (mItems == null
                || mItems.isEmpty()
                || getCurrentIndex() < 0
                || getCurrentIndex() >= mItems.size()) return;
        EmojiBean emojiBean = mItems.get(getCurrentIndex());
        if (emojiBean == null) return;
        // Saves the current emoji to the default download directory and shows a toast for success
        // or failure.
        DownloadEmojiManager.downloadEmoji(this, emojiBean, Const.Dir.EMOJI_DOWNLOAD_DEFAULT, new DownloadEmojiManager.OnDownloadCompleteListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showToast(EmojiDetailActivity.this, R.string.download_success);
            }

            @Override
            public void onDownloadFail() {
                ToastUtil.showToast(EmojiDetailActivity.this, R.string.download_fail);
            }

        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setCollectionViewStatus();
        // Items the grid sharing mItems has loaded get their pages first.
        addPages();
        // The test is equality: with 20 items, only landing exactly on page 15 fetches. After 20
        // more arrive, the trigger moves to page 35.
        if (position == mItems.size() - 5) {
            requestData();
        }
    }

    private void requestData() {
        // One fetch at a time: landing on the trigger page again before it returns sends no second
        // request with the same skip.
        if (mItems == null || (mRequestSubscription != null && !mRequestSubscription.isUnsubscribed())) return;
        RequestParams params = DefaultRequestParams.getPageParams();
        // Skip is captured so addItems can tell whether the list has grown since the request was
        // sent.
        final int skip = mItems.size();
        params.put("skip", "" + skip);
        // For any other type no request starts and mRequestSubscription keeps its old value.
        if (type == NEW_TYPE) {
            //最新
            mRequestSubscription = EmojiObservable.getActiveNewestEmojis(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<EmojiBean>>(){
                        @Override
                        public void onNext(List<EmojiBean> emojiBeen) {
                            addItems(emojiBeen, skip);
                        }
                    });
        } else if(type == HOT_TYPE) {
            //最热
            mRequestSubscription = EmojiObservable.getActiveHotestEmojis(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<EmojiBean>>(){
                        @Override
                        public void onNext(List<EmojiBean> emojiBeen) {
                            addItems(emojiBeen, skip);
                        }
                    });
        }
    }

    private void addItems(List<EmojiBean> emojiBeen, int skip) {
        // An empty or null response adds no items, nor does one whose page the grid sharing mItems
        // has added since the request; the pages then catch up with mItems.
        if (emojiBeen != null && !emojiBeen.isEmpty() && mItems != null && mItems.size() == skip) {
            mItems.addAll(emojiBeen);
        }
        addPages();
    }

    private void addPages() {
        List<PageWithTabFactory> pageWithTabFactories = new ArrayList<>();
        // Starting at the current page count means existing pages are not duplicated. When pages
        // and items already match, an empty list is passed.
        for (int i = getPageCount(); i < mItems.size(); i++) {
            pageWithTabFactories.add(EmojiDetailFragment.getFactory(mItems.get(i)));
        }
        addFactorys(pageWithTabFactories);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result goes to the Tencent SDK so the QQ login listener receives the outcome of the
        // QQ screen this activity started.
        Tencent.onActivityResultData(requestCode, resultCode, intent, QQLoginManager.getListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription and a fetch still in flight, so neither reaches this destroyed
        // activity.
        if (mRxEmojiCollectionSuccessSubscription != null && !mRxEmojiCollectionSuccessSubscription.isUnsubscribed()) {
            mRxEmojiCollectionSuccessSubscription.unsubscribe();
        }
        if (mRequestSubscription != null && !mRequestSubscription.isUnsubscribed()) {
            mRequestSubscription.unsubscribe();
        }
    }
}
