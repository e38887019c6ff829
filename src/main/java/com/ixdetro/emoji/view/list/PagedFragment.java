/*
 * Holds the paging state shared by the list and grid screens: the item list, the adapter over it,
 * the status row and the loading flags. request() marks a page as running and calls the subclass's
 * requestData(), which must end in onRequestSuccess or onRequestFailed; until then every further
 * request is dropped. Those callbacks clear the flag, append the page, decide whether more pages
 * exist and refresh the adapter and status row. initView resets this state each time the view is
 * made, and onDestroyView lets go of the view objects but keeps the items.
 */
package com.ixdetro.emoji.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * What ListsFragment and GridsFragment share: the loaded items and their adapter, the loading status
 * view (a tap on a failure retries) and the paging state. Each page asks for skip =
 * getItemContentSize(), limit = DefaultRequestParams.PAGE_SIZE.
 */
public abstract class PagedFragment<T> extends BaseFragment {

    protected BaseAdapter mAdapter;

    /**
     * Shared with the adapter and with callers of getItems(), so every change must be followed by
     * notifyDataSetChanged.
     */
    final ArrayList<T> mItems = new ArrayList<>();
    LoadingStatusView mLoadingStatusView;
    boolean mIsLoading;
    boolean mHasMore = true;
    /**
     * The item count when the running request started; onRequestSuccess compares it with the
     * current count.
     */
    int mRequestSkip;

    protected abstract void requestData();

    protected View getHeaderView() {
        return null;
    }

    /**
     * 已加载的内容条数, 用作下一页的 skip.
     */
    protected int getItemContentSize() {
        return mItems.size();
    }

    /**
     * 刚到的一页之后是否还有下一页: 默认满页才有.
     */
    protected boolean judgeHasMore(List<T> items) {
        return items.size() >= DefaultRequestParams.PAGE_SIZE;
    }

    /**
     * 已有数据时加载失败, 是否显示失败状态.
     */
    protected boolean showFooterBadStatus() {
        return true;
    }

    /**
     * Clears the paging state and makes the status view and the adapter; the subclass places them.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mItems.clear();
        mIsLoading = false;
        mHasMore = true;
        mLoadingStatusView = new LoadingStatusView(getContext());
        // Each click stream fires only in its own status, so one retry action can serve both FAIL
        // and NET_ERROR.
        Action1<Void> retry = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                request();
            }
        };
        mLoadingStatusView.getOnFailClick().subscribe(retry);
        mLoadingStatusView.getOnNetErrorClick().subscribe(retry);
        // The adapter reads mItems directly, so it always sees the list this fragment fills.
        mAdapter = new ItemsAdapter<T>(mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return ItemViews.getView(getContext(), mItems.get(position), convertView);
            }
        };
    }

    /**
     * 下一页的参数: skip 为 getItemContentSize().
     */
    protected RequestParams getRequestParams() {
        RequestParams params = DefaultRequestParams.getPageParams();
        params.put("skip", String.valueOf(getItemContentSize()));
        return params;
    }

    /**
     * 请求下一页 (正在请求时不重复请求).
     */
    protected void loadMore() {
        request();
    }

    void request() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Recorded before requestData() so the reply can tell whether the list changed in the
        // meantime.
        mRequestSkip = getItemContentSize();
        setLoadingStatus(LoadingStatusView.LoadingStatus.LOADING);
        requestData();
    }

    /**
     * 一页数据到达; null 或空页表示没有更多, 否则由 judgeHasMore 判断.
     * 列表在请求之后已变长 (共用它的详情页取到了这一页) 时不再追加.
     */
    public void onRequestSuccess(List<T> items) {
        mIsLoading = false;
        // Example: a request sent with 20 items records skip 20. If the list still has 20 when the
        // reply comes, the page is appended; if it has grown to 40, the page is dropped.
        if (items != null && getItemContentSize() == mRequestSkip) {
            mItems.addAll(items);
        }
        // Computed even when the page was dropped, and a null or empty page always ends paging.
        mHasMore = items != null && !items.isEmpty() && judgeHasMore(items);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // EMPTY shows only when nothing at all is loaded; otherwise the status row is hidden.
        setLoadingStatus(mItems.isEmpty() ? LoadingStatusView.LoadingStatus.EMPTY
                : LoadingStatusView.LoadingStatus.GONE);
    }

    public void onRequestFailed() {
        mIsLoading = false;
        if (mItems.isEmpty() || showFooterBadStatus()) {
            // A tap on the failure row retries; scrolling does not, so a dead server isn't polled.
            mHasMore = false;
            setLoadingStatus(LoadingStatusView.LoadingStatus.FAIL);
        } else {
            // mHasMore is left as it was, so the next scroll near the end tries again.
            setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
        }
    }

    protected void setLoadingStatus(LoadingStatusView.LoadingStatus status) {
        if (mLoadingStatusView != null) {
            mLoadingStatusView.setStatus(status);
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @Override
    public void onDestroyView() {
        // Replies arriving after this still change mItems, but they skip the adapter and status
        // row because both are null-checked.
        mLoadingStatusView = null;
        mAdapter = null;
        super.onDestroyView();
    }
}
