/*
 * Shows one emoji's detail page on top of the shared comment list. The emoji travels in the
 * arguments bundle and is read in initData. It then feeds the header view, which loads the image
 * and does the QQ and WX sharing, while this fragment's buttons delegate to the header or start
 * the download and collection flows. Two RxBus subscriptions keep the collection button's selected
 * state in step with collection events from other screens, and onDestroyView drops them. The
 * inherited comment hooks order hot comments first, flag the first row to show an add-comment
 * entry, pin the first loaded comment in a top section, and toggle a footer for the empty list.
 */
package com.ixdetro.emoji.emoji.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.comment.CommentFragment;
import com.ixdetro.emoji.comment.CommentTypeSectionView;
import com.ixdetro.emoji.emoji.CollectionEmojiDialogAcitivity;
import com.ixdetro.emoji.emoji.DownloadEmojiManager;
import com.ixdetro.emoji.event.EmojiCancelCollectionEvent;
import com.ixdetro.emoji.event.EmojiCollectionSuccessEvent;
import com.ixdetro.emoji.mannager.UserLoginManager;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.user.UserLoginActivity;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.staus.LoadingStatusView;
import com.ixdetro.util.ToastUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EmojiDetailFragment extends CommentFragment {
    private static final String tag = "EmojiDetailFragment";
    /**
     * The emoji shown. Only initData assigns it, and getHeaderView and initView read it.
     */
    private EmojiBean mItem;
    private EmojiDetailFooterView mFooterView;
    /**
     * Created in getHeaderView. The QQ, WX and collection handlers do nothing while it is still
     * null.
     */
    private EmojiDetailHeaderView mHeaderView;
    @Bind(R.id.collection_view)
    View mCollectionView;
    @Bind(R.id.top_comment_section_view)
    CommentTypeSectionView mTopSectionView;
    @Bind(R.id.download_view)
    View mDownloadView;
    /**
     * Kept so onDestroyView can unsubscribe both bus listeners.
     */
    private Subscription mRxEmojiCollectionSuccessSubscription;
    private Subscription mRxEmojiCancelCollectionSubscription;

    /**
     * Stores the emoji as a Serializable under "item_key", the key initData reads back. Going
     * through arguments lets the item survive the fragment being recreated.
     */
    public static EmojiDetailFragment newInstance(EmojiBean item) {
        EmojiDetailFragment fragment = new EmojiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_key", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Defers creation: the returned Factory builds the fragment through newInstance only when
     * createFragment is called.
     */
    public static Factory getFactory(EmojiBean item) {
        return new EmojiDetailFragment.Factory(item);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, and the item then
     * comes back from the arguments.
     */
    public EmojiDetailFragment() {
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_detail_fragment;
    }

    @Override
    protected View getHeaderView() {
        mHeaderView = EmojiDetailHeaderView.getInstance(getContext());
        mHeaderView.setItem(mItem);
        return mHeaderView;
    }

    @Override
    protected View getFooterView() {
        mFooterView = EmojiDetailFooterView.getInstance(getContext());
        // A tap on the footer's add-comment entry opens the comment editor through openKeyboard.
        mFooterView.getOnAddCommentClick()
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        openKeyboard();
                    }
                });
        return mFooterView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on arguments set by newInstance. Without them, getArguments() returns null and
        // this line throws.
        mItem = (EmojiBean) getArguments().getSerializable("item_key");
        // observeOn moves delivery to the main thread, because the handler changes the selected
        // state of a view.
        mRxEmojiCollectionSuccessSubscription =
                RxBus.getDefault().toObserverable(EmojiCollectionSuccessEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<EmojiCollectionSuccessEvent>() {
                            @Override
                            public void onNext(EmojiCollectionSuccessEvent emojiCollectionSuccessEvent) {
                                setCollection(true, emojiCollectionSuccessEvent.getmEmojiBean());
                            }
                        });
        // An emoji taken out of all my bags comes back unfavored.
        mRxEmojiCancelCollectionSubscription =
                RxBus.getDefault().toObserverable(EmojiCancelCollectionEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<EmojiCancelCollectionEvent>() {
                            @Override
                            public void onNext(EmojiCancelCollectionEvent emojiCancelCollectionEvent) {
                                if (!emojiCancelCollectionEvent.getmEmojiBean().isfavor()) {
                                    setCollection(false, emojiCancelCollectionEvent.getmEmojiBean());
                                }
                            }
                        });
    }

    /**
     * Applies an event only when its emoji has the same non-null id as the one shown. For example,
     * an event for id "a" while "b" is shown returns early. The null check on mCollectionView
     * covers events that arrive after unbind.
     */
    private void setCollection(boolean isCollect, EmojiBean item) {
        if (item == null || mItem == null) return;
        if (item.getId() == null || !item.getId().equals(mItem.getId())) {
            return;
        }
        if (mCollectionView != null) {
            mCollectionView.setSelected(isCollect);
        }
    }

    @OnClick(R.id.send_to_qq_view)
    public void onQQClick() {
        // Sharing is done by the header, which knows which image url was loaded, so nothing
        // happens until the header exists.
        if (mItem == null || mHeaderView == null) return;
        mHeaderView.onQQClickEvent();
    }

    @OnClick(R.id.send_to_wx_view)
    public void onWXClick() {
        if (mItem == null || mHeaderView == null) return;
        mHeaderView.onWXClickEvent();
    }

    @OnClick(R.id.collection_view)
    public void onCollectionClick() {
        if (mItem == null || mHeaderView == null) return;
        onCollectionClickEvent();
    }

    /**
     * Login is checked first. A user who must log in is sent to the login screen and has to tap
     * again afterwards. The button's selected state is not changed here; it follows the later bus
     * events.
     */
    public void onCollectionClickEvent() {
        if (mItem == null) return;
        if (UserLoginManager.needLogin(getContext())) {
            UserLoginActivity.launch(getContext());
            return;
        }
        CollectionEmojiDialogAcitivity.launch(getContext(), mItem);
    }


    @OnClick(R.id.download_view)
    public void onDownloadClick() {
        if (mItem == null) return;
        // Downloads into the default emoji folder. On success the button turns selected and the
        // bean is flagged as downloaded. On failure only a toast is shown and the button keeps its
        // state.
        DownloadEmojiManager.downloadEmoji(getContext(), mItem, Const.Dir.EMOJI_DOWNLOAD_DEFAULT,
                new DownloadEmojiManager.OnDownloadCompleteListener() {
                    @Override
                    public void onDownloadSuccess() {
                        ToastUtil.showToast(getContext(), R.string.download_success);
                        setDownload(true);
                        mItem.setDownload(true);
                    }

                    @Override
                    public void onDownloadFail() {
                        ToastUtil.showToast(getContext(), R.string.download_fail);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The comment editor stays hidden until the keyboard opens, and the top section stays
        // hidden until the list scrolls.
        mCommentEtView.setVisibility(View.GONE);
        mTopSectionView.setVisibility(View.GONE);
        mDownloadView.setSelected(mItem.isDownload());
        mTopSectionView.getOnAddCommentClick()
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        openKeyboard();
                        mCommentEtView.setItem(null);
                    }
                });

        if (mItem != null) {
            mCollectionView.setSelected(mItem.isfavor());
        }

        // Shows the pinned top section once the first visible position is above 0 and a comment
        // has been pinned by doAfterRequestSuccess. For example, position 3 with a pinned comment
        // shows it, and position 0 hides it again.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0 && mTopSectionView.getmItem() != null) {
                    mTopSectionView.setVisibility(View.VISIBLE);
                }
                if (firstVisibleItem <= 0) {
                    mTopSectionView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected CommentBean getNewCommentBean() {
        // Each new comment row is created as type NEW with its add-comment entry shown.
        CommentBean commentBean = new CommentBean();
        commentBean.setCommentType(CommentBean.CommentType.NEW);
        commentBean.setAddCommentShow(true);
        return commentBean;
    }

    @Override
    protected void doAfterKeybordChanged(boolean isShow) {
        if (isShow) {
            if (mCommentEtView.getVisibility() != View.VISIBLE) {
                mCommentEtView.setVisibility(View.VISIBLE);
            }
            mCommentEtView.setEtFocus();
        } else {
            mCommentEtView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void jointComments(List<CommentBean> result) {
        if (getHotComments() != null && !getHotComments().isEmpty()) {
            getHotComments().get(0).setAddCommentShow(true);
            result.addAll(0, getHotComments());
        }
        if (!result.isEmpty()) {
            result.get(0).setAddCommentShow(true);
        }
    }

    @Override
    protected String getItemId() {
        // Returns null while no emoji has been read.
        return mItem == null ? null : mItem.getId();
    }

    @Override
    protected String getCommentType() {
        return "resource";
    }

    @Override
    protected void doAfterRequestFailed() {
        super.doAfterRequestFailed();
        // A list with rows hides the footer content. An empty list instead hides the loading
        // status and uses the footer content as its empty state.
        if (!isEmpty()) {
            mFooterView.setContentViewVisibility(View.GONE);
        } else {
            setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
            mFooterView.setContentViewVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doAfterRequestSuccess(List<CommentBean> comments) {
        super.doAfterRequestSuccess(comments);

        // Only the first comment of the first non-empty batch is pinned. Later pages leave it
        // alone because getmItem() is no longer null.
        if (comments != null && !comments.isEmpty() && mTopSectionView.getmItem() == null) {
            mTopSectionView.setItem(comments.get(0));
        }

        if (isEmpty()) {
            setLoadingStatus(LoadingStatusView.LoadingStatus.GONE);
            mFooterView.setContentViewVisibility(View.VISIBLE);
        } else {
            mFooterView.setContentViewVisibility(View.GONE);
        }
    }

    /**
     * The null check covers a download that completes after the views were unbound.
     */
    public void setDownload(boolean isDownload) {
        if (mDownloadView != null) {
            mDownloadView.setSelected(isDownload);
        }
    }

    @Override
    protected void openKeyboard() {
        // Besides the base behaviour, the editor is shown and focused, since initView starts it
        // hidden.
        super.openKeyboard();
        mCommentEtView.setVisibility(View.VISIBLE);
        mCommentEtView.setEtFocus();
    }

    @Override
    public void onDestroyView() {
        // The subscriptions were made in initData. Dropping them here stops events from reaching
        // this fragment's cleared views.
        super.onDestroyView();
        if (mRxEmojiCollectionSuccessSubscription != null &&
                !mRxEmojiCollectionSuccessSubscription.isUnsubscribed()) {
            mRxEmojiCollectionSuccessSubscription.unsubscribe();
        }
        if (mRxEmojiCancelCollectionSubscription != null &&
                !mRxEmojiCancelCollectionSubscription.isUnsubscribed()) {
            mRxEmojiCancelCollectionSubscription.unsubscribe();
        }
    }

    /**
     * Holds the bean until createFragment runs, and goes through newInstance so the bean lands in
     * the arguments.
     */
    protected static class Factory extends BaseFragment.Factory {
        private EmojiBean mEmojiBean;

        public Factory(EmojiBean bean) {
            mEmojiBean = bean;
        }

        @Override
        protected BaseFragment createFragment() {
            return EmojiDetailFragment.newInstance(mEmojiBean);
        }
    }
}
