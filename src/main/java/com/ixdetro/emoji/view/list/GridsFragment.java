/*
 * Shows paged items in a GridView placed inside a vertical box: an optional header above, then the
 * loading status row and an optional footer below. initView builds on PagedFragment's state, moves
 * the grid into that box, publishes item clicks through a PublishSubject and asks for the next
 * page from the scroll listener. The item list and the loading flags all live in PagedFragment.
 * userOfGrid and endIfNoUser serve subclasses whose grid belongs to one user: the first picks that
 * user and may reload on login, and the second ends a request at once when there is no user.
 */
package com.ixdetro.emoji.view.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.event.LoginSuccessEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.rxbing.ItemClickInfo;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 分页网格. 布局里要有 R.id.grid_view (GridView). 头部和尾部视图放在网格的上下方,
 * 所以点击的 id 就是数据的下标. 每页用 skip = 已加载条数, limit = DefaultRequestParams.PAGE_SIZE.
 * 滚到离末尾 getLoadMoreLastIndex() 条以内且上一页是满页时, 调用 loadMore() 请求下一页.
 */
public abstract class GridsFragment<T> extends PagedFragment<T> {

    /**
     * Filled by the view binder from R.id.grid_view. It is package-private so the binder can
     * assign it, and wrapGridView later gives it a new parent.
     */
    GridView mGridView;

    /**
     * Replaced on every initView, so a subscriber must call getOnItemClick() after the view is
     * built to receive clicks from the current grid.
     */
    private PublishSubject<ItemClickInfo> mItemClickSubject = PublishSubject.create();
    /**
     * Set only when userOfGrid subscribes to logins, and ended in onDestroyView.
     */
    private Subscription mRxLoginSuccessSubscription;

    protected View getFooterView() {
        return null;
    }

    /**
     * 离末尾还有几条时开始加载下一页.
     */
    protected int getLoadMoreLastIndex() {
        return 4;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Subscribers of an earlier subject get nothing from this grid.
        mItemClickSubject = PublishSubject.create();
        // Must come after super.initView, which creates the mLoadingStatusView that the box holds.
        wrapGridView();

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // getItem(position) turns the position back into the item, or null if it is out of
                // range.
                mItemClickSubject.onNext(new ItemClickInfo(itemView, position));
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts only items here. For example, with 20 items,
                // firstVisibleItem 12 and 4 visible, 16 ≥ 20 − 4, so loadMore() runs. mIsLoading
                // stops repeated scroll events from stacking requests, and mHasMore stops paging
                // after a short page or a failure.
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
        // The grid must already have a ViewGroup parent. The box later takes the grid's exact
        // index and layout params, so the surrounding layout stays the same.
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
        // A height of 0 with weight 1 lets the grid fill whatever the header, status row and
        // footer leave.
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
     * Out-of-range positions return null instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /**
     * For a grid of one user's items (call in initData): returns the user it shows. A grid made for
     * no user or for the logged-in one shows the logged-in user (the pager may make it after the
     * login) and, until the view goes, each login hands its user to onLogin and loads the grid again
     * from the first page. A grid made for another user (an author's page) keeps that user.
     */
    protected UserBean userOfGrid(UserBean madeFor, final Action1<UserBean> onLogin) {
        // Example: if madeFor has id A and user B is logged in, the grid stays on A and listens
        // for no logins. If madeFor is null, or is A while A is logged in, the logged-in user is
        // returned, and that may be null.
        UserBean loginUser = UserLoginManager.getUser();
        if (madeFor != null && (loginUser == null || !madeFor.getId().equals(loginUser.getId()))) {
            return madeFor;
        }
        // Events are handled on the main thread because they touch the adapter and the item list.
        mRxLoginSuccessSubscription = RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginSuccessEvent>() {
                    @Override
                    public void onNext(LoginSuccessEvent loginSuccessEvent) {
                        // A login without a user, or one arriving after the view is gone (adapter
                        // null), is ignored.
                        if (loginSuccessEvent.getUserBean() != null && mAdapter != null) {
                            onLogin.call(loginSuccessEvent.getUserBean());
                            // Clearing first makes the next page start at skip 0. loadMore() goes
                            // through request(), which returns at once while a request is still
                            // marked as running.
                            mItems.clear();
                            mAdapter.notifyDataSetChanged();
                            loadMore();
                        }
                    }
                });
        return loginUser;
    }

    /**
     * A request for no user (none, or one without an id) ends at once with an empty page; true then.
     */
    protected boolean endIfNoUser(UserBean user) {
        // Meant to be called inside requestData(). onRequestSuccess(null) clears mIsLoading, sets
        // mHasMore to false and shows EMPTY when nothing is loaded, the same as an empty page.
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            return false;
        }
        onRequestSuccess(null);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the login listener together with the view. A view made again must call userOfGrid
        // again to listen.
        if (mRxLoginSuccessSubscription != null && !mRxLoginSuccessSubscription.isUnsubscribed()) {
            mRxLoginSuccessSubscription.unsubscribe();
        }
    }
}
