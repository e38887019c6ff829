/*
 * Shows PagedFragment's items in a ListView, with an optional header row and the loading status
 * row as a footer inside the list itself. initView adds them, sets the adapter, asks for the next
 * page from the scroll listener and requests the first page at once.
 */
package com.ixdetro.emoji.view.list;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdetro.emoji.R;

/**
 * 分页列表. 布局里要有 R.id.list_view (ListView). 每页用 skip = getItemContentSize(),
 * limit = DefaultRequestParams.PAGE_SIZE; judgeHasMore(本页) 为真且滚到离末尾两行以内时请求下一页.
 */
public abstract class ListsFragment<T> extends PagedFragment<T> {

    private static final int LOAD_MORE_LAST_INDEX = 2;

    private ListView mListView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.list_view);
        View header = getHeaderView();
        if (header != null) {
            // The false argument makes the header and footer rows unselectable.
            mListView.addHeaderView(header, null, false);
        }
        mListView.addFooterView(mLoadingStatusView, null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount here includes the header and footer. With a header, 20 items and
                // the footer it is 22, so loading starts once the last visible position reaches
                // 20. The empty-list check leaves the first page to the call below and to retries.
                if (visibleItemCount > 0 && mHasMore && !mIsLoading && !mItems.isEmpty()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - LOAD_MORE_LAST_INDEX) {
                    loadMore();
                }
            }
        });
        // Goes through request(), so the call is dropped if a request is already marked as
        // running.
        loadMore();
    }

    @Override
    public void onDestroyView() {
        mListView = null;
        super.onDestroyView();
    }
}
