package com.ixdetro.emoji.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 分页列表. 布局里要有 R.id.list_view (ListView). 每页用 skip = getItemContentSize(),
 * limit = DefaultRequestParams.PAGE_SIZE; judgeHasMore(本页) 为真且滚到离末尾两行以内时请求下一页.
 */
public abstract class ListsFragment<T> extends BaseFragment {

    private static final int LOAD_MORE_LAST_INDEX = 2;

    protected BaseAdapter mAdapter;

    private ListView mListView;
    private final ArrayList<T> mItems = new ArrayList<>();
    private LoadingStatusView mLoadingStatusView;
    private boolean mIsLoading;
    private boolean mHasMore = true;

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

    @Override
    protected void initView(View view) {
        super.initView(view);
        mItems.clear();
        mIsLoading = false;
        mHasMore = true;
        mListView = (ListView) view.findViewById(R.id.list_view);
        View header = getHeaderView();
        if (header != null) {
            mListView.addHeaderView(header, null, false);
        }
        mLoadingStatusView = new LoadingStatusView(getContext());
        mLoadingStatusView.getOnFailClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadMore();
            }
        });
        mLoadingStatusView.getOnNetErrorClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadMore();
            }
        });
        mListView.addFooterView(mLoadingStatusView, null, false);
        mAdapter = new ItemsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0 && mHasMore && !mIsLoading && !mItems.isEmpty()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - LOAD_MORE_LAST_INDEX) {
                    loadMore();
                }
            }
        });
        loadMore();
    }

    /**
     * 下一页的参数: skip 为 getItemContentSize().
     */
    protected RequestParams getRequestParams() {
        RequestParams params = DefaultRequestParams.getPageParams();
        params.put("skip", String.valueOf(getItemContentSize()));
        return params;
    }

    protected void loadMore() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        setLoadingStatus(LoadingStatusView.LoadingStatus.LOADING);
        requestData();
    }

    public void onRequestSuccess(List<T> items) {
        mIsLoading = false;
        if (items != null) {
            mItems.addAll(items);
        }
        mHasMore = items != null && !items.isEmpty() && judgeHasMore(items);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        setLoadingStatus(mItems.isEmpty() ? LoadingStatusView.LoadingStatus.EMPTY
                : LoadingStatusView.LoadingStatus.GONE);
    }

    public void onRequestFailed() {
        mIsLoading = false;
        // A tap on the failure row retries; scrolling does not, so a dead server isn't polled.
        mHasMore = false;
        setLoadingStatus(LoadingStatusView.LoadingStatus.FAIL);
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
        mListView = null;
        mLoadingStatusView = null;
        mAdapter = null;
        super.onDestroyView();
    }

    private class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return ItemViews.getView(getContext(), mItems.get(position), convertView);
        }
    }
}
