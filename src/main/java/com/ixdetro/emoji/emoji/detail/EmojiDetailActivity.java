/*
 * Shows one page per emoji for a list chosen by type, opening at a given index. initData picks the
 * list. initPageFactorys and onPageSelected call addPages, which creates a page for each item that
 * lacks one. getDefaultIndex and onPageSelected call requestData when the position is near the
 * end. requestData fetches the next page with skip equal to the list size; its callback appends
 * the items and jumps to the opened index once that page exists. isLoading keeps one fetch in
 * flight at a time, and isLoadAll stops fetching after an empty reply.
 */
package com.ixdetro.emoji.emoji.detail;

import android.content.Context;
import android.content.Intent;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.dataRepertory.EmojiDataRepertory;
import com.ixdetro.emoji.model.observable.EmojiObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.TopPagersFragmentActivity;
import com.ixdetro.emoji.view.page.PageWithTabFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 表情详情: 打开它的列表 (最新, 最热, 表情包) 里每个表情一页, 从 index 那一页开始.
 * 列表取自 EmojiDataRepertory 里对应的那一份; 快到末尾时再取一页追加.
 * 共享的表情包列表已清空时 (另一个表情包界面关闭了), 按 bagId 从服务器取该表情包的表情.
 */
public class EmojiDetailActivity extends TopPagersFragmentActivity {

    /**
     * Page i shows item i; addPages relies on getPageCount being the number of leading items that
     * already have a page.
     */
    private ArrayList<EmojiBean> mItems;
    /**
     * A Const.EmojisType value. Any type other than hot or bag uses the newest list in initData,
     * but requestData fetches only for newest, hot, or a set bagId.
     */
    private int type;
    /**
     * Set only when the bag list is empty and an id was passed; this activity then fills its own
     * new list from the server.
     */
    private String bagId;
    private boolean isLoading;
    /**
     * Set once a fetch returns a null or empty list, after which requestData does nothing.
     */
    private boolean isLoadAll;
    private Subscription mRequestSubscription;

    public static void launch(Context context, int type, int index) {
        launch(context, type, null, index);
    }

    /**
     * bagId may be null; it is used only for the bag type when the bag list is empty.
     */
    public static void launch(Context context, int type, String bagId, int index) {
        Intent intent = new Intent(context, EmojiDetailActivity.class);
        intent.putExtra("item_type", type);
        intent.putExtra("item_index", index);
        intent.putExtra("bag_id", bagId);
        context.startActivity(intent);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_detail_pager_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("item_type", Const.EmojisType.NEWESTEMOJIS);
        if (type == Const.EmojisType.HOTESTEMOJIS) {
            mItems = EmojiDataRepertory.getHotData();
        } else if (type == Const.EmojisType.BAGEMOJIS) {
            mItems = EmojiDataRepertory.getBagData();
            // When the bag list is empty or null and no id was given, mItems stays as it is. No
            // pages are added, and requestData returns without fetching.
            if ((mItems == null || mItems.isEmpty()) && getIntent().getStringExtra("bag_id") != null) {
                bagId = getIntent().getStringExtra("bag_id");
                mItems = new ArrayList<>();
            }
        } else {
            mItems = EmojiDataRepertory.getNewData();
        }
    }

    @Override
    protected void initPageFactorys() {
        if (mItems != null) {
            addPages();
        }
    }

    @Override
    public int getDefaultIndex() {
        // Example: with 20 items, index 16 fetches at once because 16 > 15, but index 15 does not.
        // With a new empty list for a bag id, the limit is -5, so any index fetches.
        int index = getIntent().getIntExtra("item_index", 0);
        if (mItems != null && index > mItems.size() - 5) {
            requestData();
        }
        return index;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mItems != null) {
            // Runs on every page change, so items that another screen appended to the shared list
            // also get pages.
            addPages();
            // Uses >=, one step earlier than getDefaultIndex: with 20 items, selecting page 15
            // starts a fetch.
            if (position >= mItems.size() - 5) {
                requestData();
            }
        }
    }

    /**
     * 表情包界面已加载全部表情; 只有自己从服务器取表情包时 (bagId) 才接着取.
     */
    private void requestData() {
        // Returns when a fetch is already in flight, or once the end was reached.
        if (mItems == null || isLoading || isLoadAll) return;
        RequestParams params = DefaultRequestParams.getPageParams();
        // The current size is the offset; for example, 40 loaded items ask for skip=40. It is kept
        // as final so addItems can tell whether the list grew while the request was out.
        final int skip = mItems.size();
        params.put("skip", "" + skip);
        Observable<List<EmojiBean>> observable;
        if (type == Const.EmojisType.NEWESTEMOJIS) {
            observable = EmojiObservable.getNewestEmojis(params);
        } else if (type == Const.EmojisType.HOTESTEMOJIS) {
            observable = EmojiObservable.getHotestEmojis(params);
        } else if (bagId != null) {
            // The bag reply goes through EmojiListFun1, so it becomes a List<EmojiBean> like the
            // other two.
            observable = EmojiObservable.getBagEmojiDatas(bagId, params).map(new EmojiObservable.EmojiListFun1());
        } else {
            return;
        }
        // Set only after an observable was chosen, so none of the early returns leaves it true.
        isLoading = true;
        mRequestSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<EmojiBean>>() {
                    @Override
                    public void onNext(List<EmojiBean> emojiBeen) {
                        isLoading = false;
                        // Only an empty or null reply marks the end; a short but non-empty page
                        // still allows one more request.
                        isLoadAll = emojiBeen == null || emojiBeen.isEmpty();
                        int before = getPageCount();
                        addItems(emojiBeen, skip);
                        // 点开的那一页到了才跳过去, 还没到就接着取
                        int index = getIntent().getIntExtra("item_index", 0);
                        // Example: opened at index 30 with 20 items. A reply of 20 items makes 40,
                        // with before at 20, so the pager jumps to 30. A reply that leaves only 25
                        // items fetches again instead; this works because isLoading was already
                        // cleared.
                        if (index >= before && index < mItems.size()) {
                            mViewPager.setCurrentItem(index, false);
                        } else if (index >= mItems.size()) {
                            requestData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // isLoadAll stays false, so a later page change retries from the same skip
                        // if the list has not grown.
                        super.onError(e);
                        isLoading = false;
                    }
                });
    }

    /**
     * 列表还是请求时的长度才追加 (共用它的列表页面可能已取到这一页), 再给新的表情补页.
     */
    private void addItems(List<EmojiBean> emojiBeen, int skip) {
        // Example: the request went out with skip 40, but another screen meanwhile filled the
        // shared list to 60. The reply is then dropped, and addPages only adds pages for those 60.
        if (emojiBeen != null && mItems.size() == skip) {
            mItems.addAll(emojiBeen);
        }
        addPages();
    }

    /**
     * 给列表里还没有页的表情 (包括共用列表的列表页面取到的) 补页.
     */
    private void addPages() {
        List<PageWithTabFactory> pageWithTabFactories = new ArrayList<>();
        // Starts at the current page count, so only items past the existing pages get one, and
        // repeated calls add nothing new.
        for (int i = getPageCount(); i < mItems.size(); i++) {
            pageWithTabFactories.add(EmojiDetailFragment.getFactory(mItems.get(i)));
        }
        addFactorys(pageWithTabFactories);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still in flight no longer adds pages to this destroyed activity.
        if (mRequestSubscription != null && !mRequestSubscription.isUnsubscribed()) {
            mRequestSubscription.unsubscribe();
        }
    }
}
