package com.ixdetro.emoji.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.ixdetro.rxbing.ItemClickInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 分页网格. 布局里要有 R.id.grid_view (GridView). 头部和尾部视图放在网格的上下方,
 * 所以点击的 id 就是数据的下标. 每页用 skip = 已加载条数, limit = DefaultRequestParams.PAGE_SIZE.
 * 滚到离末尾 getLoadMoreLastIndex() 条以内且上一页是满页时, 调用 loadMore() 请求下一页.
 */
public abstract class GridsFragment<T> extends BaseFragment {

    GridView mGridView;

    protected BaseAdapter mAdapter;

    private final ArrayList<T> mItems = new ArrayList<>();
    private PublishSubject<ItemClickInfo> mItemClickSubject = PublishSubject.create();
    private LoadingStatusView mLoadingStatusView;
    private boolean mIsLoading;
    private boolean mHasMore = true;

    protected abstract void requestData();

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    /**
     * 离末尾还有几条时开始加载下一页.
     */
    protected int getLoadMoreLastIndex() {
        return 4;
    }

    /**
     * 已有数据时加载失败, 是否在网格下方显示失败状态.
     */
    protected boolean showFooterBadStatus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mItems.clear();
        mIsLoading = false;
        mHasMore = true;
        mItemClickSubject = PublishSubject.create();
        mLoadingStatusView = new LoadingStatusView(getContext());
        mLoadingStatusView.getOnFailClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                request();
            }
        });
        mLoadingStatusView.getOnNetErrorClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                request();
            }
        });
        wrapGridView();

        mAdapter = new ItemsAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                mItemClickSubject.onNext(new ItemClickInfo(itemView, position));
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0 && totalItemCount > 0 && mHasMore && !mIsLoading
                        && firstVisibleItem + visibleItemCount >= totalItemCount - getLoadMoreLastIndex()) {
                    loadMore();
                }
            }
        });
        // The first page; loadMore() may be turned off by a subclass that loads everything at once.
        request();
    }

    /**
     * Puts the header, the status view and the footer above and below the grid, in the grid's
     * place in the layout.
     */
    private void wrapGridView() {
        ViewGroup parent = (ViewGroup) mGridView.getParent();
        int index = parent.indexOfChild(mGridView);
        ViewGroup.LayoutParams gridParams = mGridView.getLayoutParams();
        parent.removeViewAt(index);

        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        View header = getHeaderView();
        if (header != null) {
            box.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        box.addView(mGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        box.addView(mLoadingStatusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View footer = getFooterView();
        if (footer != null) {
            box.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parent.addView(box, index, gridParams);
    }

    public Observable<ItemClickInfo> getOnItemClick() {
        return mItemClickSubject;
    }

    /**
     * 下一页的参数: skip 为已加载的条数.
     */
    protected RequestParams getRequestParams() {
        RequestParams params = DefaultRequestParams.getPageParams();
        params.put("skip", String.valueOf(mItems.size()));
        return params;
    }

    /**
     * 请求下一页 (正在请求时不重复请求).
     */
    protected void loadMore() {
        request();
    }

    private void request() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        setLoadingStatus(LoadingStatusView.LoadingStatus.LOADING);
        requestData();
    }

    /**
     * 一页数据到达; null 或空页表示没有更多, 不满一页也表示没有更多.
     */
    public void onRequestSuccess(List<T> items) {
        mIsLoading = false;
        if (items != null) {
            mItems.addAll(items);
        }
        mHasMore = items != null && items.size() >= DefaultRequestParams.PAGE_SIZE;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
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
            setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
        }
    }

    protected void setLoadingStatus(LoadingStatusView.LoadingStatus status) {
        if (mLoadingStatusView != null) {
            mLoadingStatusView.setStatus(status);
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public List<T> getItems() {
        return mItems;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @Override
    public void onDestroyView() {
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
