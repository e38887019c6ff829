/*
 * Base class for comment screens: subclasses supply the target id and type and may add header and
 * footer views. initView resets the state, builds the list with a loading footer, wires up scroll
 * paging, the send button and keyboard detection, then asks for the first page. The first request
 * zips hot and new comments and keeps the hot list. Later pages fetch only new comments, skipping
 * the count of non-HOT rows. isLoading allows one request at a time, a short page sets hasMore
 * false so paging stops, and a posted comment is inserted locally after the hot rows.
 */
package com.ixdetro.emoji.comment;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.event.LoginOutEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.observable.CommentObservable;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.util.http.BaseCodeException;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.util.http.HttpConfig;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.list.ItemsAdapter;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.ixdetro.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 一个对象 (getItemId, getCommentType) 的评论列表: 第一页是热门评论加第一页最新评论
 * (由 jointComments 拼接), 滚到末尾再取下一页最新评论; 底部输入框发表评论 (需要登录).
 * 布局里要有 R.id.comment_list_view 和 R.id.comment_et_view.
 */
public abstract class CommentFragment extends BaseFragment {
    /**
     * Paging starts when the last visible row is within 2 of the end. For example, 20 comments
     * plus the loading footer make 21 rows, so a request fires once first plus visible reaches 19.
     */
    private static final int LOAD_MORE_LAST_INDEX = 2;

    @Bind(R.id.comment_list_view)
    ListView mListView;
    @Bind(R.id.comment_et_view)
    protected CommentEtView mCommentEtView;

    private LoadingStatusView mLoadingStatusView;
    private final ArrayList<CommentBean> mItems = new ArrayList<>();
    /**
     * Null until the first page arrives. Together with an empty mItems, that marks the next
     * request as the first page; an empty, non-null list means the first page has loaded.
     */
    private List<CommentBean> mHotComments;
    private CommentAdapter mAdapter;
    /**
     * Optional subclass listener. ListView holds only one scroll listener, so the internal one
     * passes both callbacks on to this.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
    private View mRootView;
    /**
     * The last detected state, so that doAfterKeybordChanged fires only on changes.
     */
    private boolean isKeyboardShow;
    /**
     * True while a request is in flight, so repeated onScroll calls do not send duplicate page
     * requests.
     */
    private boolean isLoading;
    /**
     * Set false when a page comes back shorter than PAGE_SIZE, which stops scroll-triggered loads.
     * A failed request leaves it unchanged.
     */
    private boolean hasMore = true;

    /**
     * If this returns null or empty, requestData does nothing.
     */
    protected abstract String getItemId();

    protected abstract String getCommentType();

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    /**
     * 刚发表的评论在列表里的条目.
     */
    protected CommentBean getNewCommentBean() {
        CommentBean commentBean = new CommentBean();
        // A subclass may return its own preset bean, but its type must stay NEW, or getHotCount
        // would count it as hot and move later inserts and skips.
        commentBean.setCommentType(CommentBean.CommentType.NEW);
        return commentBean;
    }

    /**
     * 把热门评论拼到第一页最新评论前面.
     */
    protected void jointComments(List<CommentBean> result) {
        // Runs only for the first page, after the zip has set mHotComments. An override must keep
        // the HOT rows in front, because the skip and insert positions assume that order.
        if (mHotComments != null) {
            result.addAll(0, mHotComments);
        }
    }

    protected void doAfterRequestSuccess(List<CommentBean> comments) {
    }

    protected void doAfterRequestFailed() {
    }

    protected void doAfterKeybordChanged(boolean isShow) {
    }

    public List<CommentBean> getHotComments() {
        return mHotComments;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    protected void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    protected void setLoadingStatus(LoadingStatusView.LoadingStatus status) {
        if (mLoadingStatusView != null) {
            mLoadingStatusView.setStatus(status);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // initView runs for each new view while the fragment and mItems can outlive the old one,
        // so the paging state is reset before the first request.
        mItems.clear();
        mHotComments = null;
        hasMore = true;
        isLoading = false;
        View header = getHeaderView();
        if (header != null) {
            // Headers and footers are not selectable. They add to totalItemCount in onScroll,
            // which moves the paging trigger accordingly.
            mListView.addHeaderView(header, null, false);
        }
        mLoadingStatusView = new LoadingStatusView(getContext());
        mLoadingStatusView.getOnFailClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                requestData();
            }
        });
        // The loading footer is added before any subclass footer, so it sits directly under the
        // comments.
        mListView.addFooterView(mLoadingStatusView, null, false);
        View footer = getFooterView();
        if (footer != null) {
            mListView.addFooterView(footer, null, false);
        }
        mAdapter = new CommentAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(absListView, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when rows are visible, more pages exist, no request is running and
                // the list already has rows. An empty list relies on the footer's retry.
                if (visibleItemCount > 0 && hasMore && !isLoading && !mItems.isEmpty()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - LOAD_MORE_LAST_INDEX) {
                    requestData();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        mCommentEtView.getOnSendClick().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendComment();
            }
        });
        // 键盘弹出时窗口可见区域变小, 以此判断键盘的显示和隐藏
        mRootView = view;
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout callback can still fire after onDestroyView has cleared mRootView.
                if (mRootView == null) return;
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = mRootView.getRootView().getHeight();
                // Treated as shown when more than a quarter of the root height is covered. For
                // example, with a root of 1920 and a visible bottom of 1100, 820 > 480, so it is
                // shown; with a bottom of 1800, 120 < 480, so it is hidden.
                boolean isShow = rootHeight > 0 && rootHeight - rect.bottom > rootHeight / 4;
                if (isShow != isKeyboardShow) {
                    isKeyboardShow = isShow;
                    doAfterKeybordChanged(isShow);
                }
            }
        };
        // Removed in onDestroyView; otherwise the old view tree would keep calling into this
        // fragment.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        requestData();
    }

    protected void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, because showSoftInput acts on the view that has focus.
        mCommentEtView.setEtFocus();
        imm.showSoftInput(mCommentEtView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides by the input bar's window token, which works whichever view in that window has
        // focus.
        imm.hideSoftInputFromWindow(mCommentEtView.getWindowToken(), 0);
    }

    /**
     * 第一页同时取热门评论和最新评论; 之后只取最新评论, skip 为已有的最新评论条数.
     */
    protected void requestData() {
        // Allows only one request at a time and skips the request when there is no target id.
        if (isLoading || TextUtils.isEmpty(getItemId())) return;
        isLoading = true;
        setLoadingStatus(LoadingStatusView.LoadingStatus.LOADING);
        // After a failed first request, both conditions still hold, so the retry repeats the zip
        // with hot comments.
        final boolean isFirstPage = mItems.isEmpty() && mHotComments == null;
        RequestParams params = DefaultRequestParams.getPageParams();
        // skip counts only the new-comment rows already listed. For example, 3 hot rows plus 20
        // new rows give skip 20; on the first page it is 0. A comment posted locally counts too,
        // since it is a NEW row.
        params.put("skip", String.valueOf(mItems.size() - getHotCount()));
        Observable<List<CommentBean>> observable = CommentObservable.getNewComments(getItemId(), getCommentType(), params);
        if (isFirstPage) {
            // zip emits once both requests succeed; if either fails, onError runs and mHotComments
            // stays null.
            observable = Observable.zip(CommentObservable.getHotComments(getItemId(), getCommentType()), observable,
                    new Func2<List<CommentBean>, List<CommentBean>, List<CommentBean>>() {
                        @Override
                        public List<CommentBean> call(List<CommentBean> hot, List<CommentBean> news) {
                            // Set inside the zip function, which runs before onNext, so
                            // jointComments sees the hot list.
                            mHotComments = hot;
                            return news;
                        }
                    });
        }
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CommentBean>>() {
                    @Override
                    public void onNext(List<CommentBean> comments) {
                        isLoading = false;
                        // Copied into a new list so that jointComments can insert into it without
                        // changing the observable's list.
                        List<CommentBean> result = comments == null ? new ArrayList<CommentBean>() : new ArrayList<>(comments);
                        // A full page keeps paging on and a shorter one ends it. The check is made
                        // before the hot comments are joined, so they do not affect it.
                        hasMore = result.size() >= DefaultRequestParams.PAGE_SIZE;
                        if (isFirstPage) {
                            jointComments(result);
                        }
                        mItems.addAll(result);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        setLoadingStatus(mItems.isEmpty() ? LoadingStatusView.LoadingStatus.EMPTY
                                : LoadingStatusView.LoadingStatus.GONE);
                        // Receives this page, including the hot comments on the first page.
                        doAfterRequestSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        setLoadingStatus(LoadingStatusView.LoadingStatus.FAIL);
                        doAfterRequestFailed();
                    }
                });
    }

    /**
     * Counts HOT rows wherever they are. The count is a valid insert index and skip offset only
     * while all HOT rows lead the list.
     */
    private int getHotCount() {
        int count = 0;
        for (CommentBean bean : mItems) {
            if (bean.getCommentType() == CommentBean.CommentType.HOT) count++;
        }
        return count;
    }

    private void sendComment() {
        String content = mCommentEtView.getContent();
        // The trimmed text is checked before the login check, so blank input never sends anyone to
        // the login screen.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getContext(), R.string.comment_content_empty);
            return;
        }
        // When login is needed, the login screen opens and the typed text is kept.
        if (UserLoginManager.needLogin(getContext())) {
            UserLoginActivity.launch(getContext());
            return;
        }
        CommentObservable.addComment(getItemId(), getCommentType(), content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommentBean>() {
                    @Override
                    public void onNext(CommentBean bean) {
                        // The reply is copied into the bean from getNewCommentBean, so it has type
                        // NEW and keeps any subclass presets.
                        CommentBean comment = getNewCommentBean();
                        comment.setId(bean.getId());
                        comment.setContent(bean.getContent());
                        comment.setUser(bean.getUser());
                        comment.setTime(bean.getTime());
                        comment.setUpCount(bean.getUpCount());
                        // 最新评论在热门评论之后, 新发表的排在最新评论的最前面
                        mItems.add(getHotCount(), comment);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Clears an EMPTY status that may have shown for an empty list.
                        setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
                        if (mCommentEtView != null) {
                            mCommentEtView.clear();
                            closeKeyboard();
                        }
                        ToastUtil.showToast(getContext(), R.string.comment_success);
                        doAfterRequestSuccess(Collections.singletonList(comment));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error code 4 resets the HTTP session, logs out locally, posts a
                        // LoginOutEvent on RxBus for other screens, then opens the login screen.
                        if (e instanceof BaseCodeException && ((BaseCodeException) e).getCode() == 4) {
                            HttpConfig.resetSession("");
                            UserLoginManager.logout(getContext());
                            RxBus.getDefault().post(new LoginOutEvent());
                            UserLoginActivity.launch(getContext());
                        }
                        // Server messages are shown as they are; any other error gets the generic
                        // failure text.
                        if (e instanceof BaseCodeException && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.showToast(getContext(), e.getMessage());
                        } else {
                            ToastUtil.showToast(getContext(), R.string.comment_fail);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Detaches the keyboard listener from the view it was added to before that reference is
        // cleared.
        if (mRootView != null && mKeyboardListener != null) {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardListener);
        }
        mRootView = null;
        // Nulled so that late callbacks, which check these fields, do nothing once the view is
        // gone.
        mLoadingStatusView = null;
        mAdapter = null;
        super.onDestroyView();
    }

    /**
     * 每组 (热门 / 最新) 的第一条上面显示分组标题.
     */
    private class CommentAdapter extends ItemsAdapter<CommentBean> {
        CommentAdapter() {
            super(mItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_item_view, parent, false);
                // The add-comment click is subscribed once per inflated row, not on each bind, so
                // recycled rows do not pile up subscriptions.
                CommentTypeSectionView sectionView = (CommentTypeSectionView) convertView.findViewById(R.id.comment_section_view);
                sectionView.getOnAddCommentClick().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openKeyboard();
                        mCommentEtView.setItem(null);
                    }
                });
            }
            CommentBean bean = mItems.get(position);
            CommentTypeSectionView sectionView = (CommentTypeSectionView) convertView.findViewById(R.id.comment_section_view);
            // A row starts a section when it is first or its type differs from the row above. For
            // example, HOT, HOT, NEW, NEW shows titles on rows 0 and 2.
            boolean isSectionFirst = position == 0 || mItems.get(position - 1).getCommentType() != bean.getCommentType();
            sectionView.setVisibility(isSectionFirst ? View.VISIBLE : View.GONE);
            sectionView.setItem(bean);
            ((TextView) convertView.findViewById(R.id.comment_user_tv)).setText(
                    bean.getUser() == null ? "" : bean.getUser().getNickname());
            ((TextView) convertView.findViewById(R.id.comment_content_tv)).setText(bean.getContent());
            return convertView;
        }
    }
}
