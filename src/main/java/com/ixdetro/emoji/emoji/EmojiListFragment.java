/*
 * Base grid fragment for emoji lists that turns clicks into a select-and-preview flow. Clicking a
 * new item marks it selected, shows it in the optional preview view and signals the previous
 * item's tile to clear its border. Clicking the already selected item goes to doItemDoubleClick, a
 * hook that subclasses fill. Bus subscriptions made in initData keep the preview's collection
 * state in step and map preview image clicks back to a grid position, and onDestroyView releases
 * them. Every preview helper does nothing when the layout has no preview view.
 */
package com.ixdetro.emoji.emoji;

import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.event.EmojiCancelCollectionEvent;
import com.ixdetro.emoji.event.EmojiCollectionSuccessEvent;
import com.ixdetro.emoji.event.EmojiSelectedCancelEvent;
import com.ixdetro.emoji.event.PreviewImageClickEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.rxbing.ItemClickInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class EmojiListFragment extends GridsFragment<EmojiBean> {

    @Override
    protected int getResLayoutId() {
        return R.layout.emoji_list_fragment;
    }

    /**
     * Null until the first click. doItemClick compares it by reference, so a reloaded list holding
     * equal but distinct beans won't count a click as a repeat.
     */
    protected EmojiBean mLastSelectedEmojiBean;
    @Nullable
    @Bind(R.id.preview_emoji_view)
    PreviewEmojiView mPreviewEmojiView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        getOnItemClick().subscribe(new Action1<ItemClickInfo>() {
            @Override
            public void call(ItemClickInfo itemClickInfo) {
                doItemClick(itemClickInfo);
            }
        });
    }


    protected void doItemClick(ItemClickInfo itemClickInfo) {
        // The click id is used as the item position, narrowed to int.
        EmojiBean emojiBean = getItem(((int) itemClickInfo.getId()));

        if (emojiBean != null) {
            if (emojiBean == mLastSelectedEmojiBean) {
                doItemDoubleClick((int) itemClickInfo.getId());
            } else {
                setPreviewItem(emojiBean);
                // Order matters: the previous bean's flag is cleared before the event is posted,
                // so tiles listening for EmojiSelectedCancelEvent read false and revert to the
                // line color. On the first click the event carries null, which those tiles skip.
                emojiBean.setSelected(true);
                if (mLastSelectedEmojiBean != null) {
                    mLastSelectedEmojiBean.setSelected(false);
                }
                View itemView = itemClickInfo.getView();
                if (itemView != null && itemView instanceof EmojiItemView) {
                    ((EmojiItemView) itemView).setBorderColor(R.color.c_yellow2);
                }
                RxBus.getDefault().post(new EmojiSelectedCancelEvent(mLastSelectedEmojiBean));
                mLastSelectedEmojiBean = emojiBean;

            }
        }
    }

    /**
     * Empty hook, reached when the selected item is clicked again or its preview image is clicked;
     * position is the index in the item list.
     */
    protected void doItemDoubleClick(int position) {

    }

    private Subscription mRxEmojiCollectionSuccessSubscription;
    private Subscription mRxEmojiCancelCollectionSubscription;
    private Subscription mRxPreviewImageClickSubscription;

    @Override
    protected void initData() {
        super.initData();
        mRxEmojiCollectionSuccessSubscription = RxBus.getDefault().toObserverable(EmojiCollectionSuccessEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<EmojiCollectionSuccessEvent>() {
                    @Override
                    public void onNext(EmojiCollectionSuccessEvent emojiCollectionSuccessEvent) {
                        // Delivered on the main thread because it updates the preview view.
                        setPreviewCollection(true, emojiCollectionSuccessEvent.getmEmojiBean());
                    }
                });
        // An emoji taken out of all my bags comes back unfavored.
        mRxEmojiCancelCollectionSubscription = RxBus.getDefault().toObserverable(EmojiCancelCollectionEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<EmojiCancelCollectionEvent>() {
                    @Override
                    public void onNext(EmojiCancelCollectionEvent emojiCancelCollectionEvent) {
                        if (!emojiCancelCollectionEvent.getmEmojiBean().isfavor()) {
                            setPreviewCollection(false, emojiCancelCollectionEvent.getmEmojiBean());
                        }
                    }
                });
        // No observeOn is applied here, so doItemDoubleClick runs on the thread the bus delivers
        // on. The bean must be in getItems(), and indexOf returns the first equal entry, so a bean
        // equal to an earlier one maps to that earlier position.
        mRxPreviewImageClickSubscription = RxBus.getDefault().toObserverable(PreviewImageClickEvent.class).
                subscribe(new BaseSubscriber<PreviewImageClickEvent>() {
                    @Override
                    public void onNext(PreviewImageClickEvent previewImageClickEvent) {
                        if (previewImageClickEvent != null && previewImageClickEvent.getEmojiBean() != null &&
                                getItems() != null && getItems().contains(previewImageClickEvent.getEmojiBean())) {
                            doItemDoubleClick(getItems().indexOf(previewImageClickEvent.getEmojiBean()));
                        }
                    }
                });
    }

    @Override
    protected int getLoadMoreLastIndex() {
        return 8;
    }

    protected void setPreviewItem(EmojiBean emojiBean) {
        if (mPreviewEmojiView != null) {
            mPreviewEmojiView.setItem(emojiBean);
        }
    }

    protected boolean isEmojiExists(EmojiBean emojiBean) {
        return DownloadEmojiManager.isEmojiExists("default", emojiBean);

    }

    protected void setPreviewCollection(boolean isCollection, EmojiBean emojiBean) {
        if (mPreviewEmojiView != null) {
            mPreviewEmojiView.setCollection(isCollection, emojiBean);
        }
    }

    protected void hidePreviewCollection() {
        if (mPreviewEmojiView != null) {
            mPreviewEmojiView.hideDownloadCollection();
        }
    }

    protected void setPreviewDownload(boolean isDownload) {
        if (mPreviewEmojiView != null) {
            mPreviewEmojiView.setDownload(isDownload);
        }
    }

    protected void setCurrentIsDownload() {
        setPreviewDownload(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; each null check covers a view destroyed before initData
        // subscribed.
        if (mRxEmojiCollectionSuccessSubscription != null && !mRxEmojiCollectionSuccessSubscription.isUnsubscribed()) {
            mRxEmojiCollectionSuccessSubscription.unsubscribe();
        }
        if (mRxEmojiCancelCollectionSubscription != null && !mRxEmojiCancelCollectionSubscription.isUnsubscribed()) {
            mRxEmojiCancelCollectionSubscription.unsubscribe();
        }
        if (mRxPreviewImageClickSubscription != null && !mRxPreviewImageClickSubscription.isUnsubscribed()) {
            mRxPreviewImageClickSubscription.unsubscribe();
        }
    }

    @Override
    protected boolean showFooterBadStatus() {
        return false;
    }

    protected void setPreviewDiy(boolean isDiy) {
        if (mPreviewEmojiView != null) {
            mPreviewEmojiView.setIsDiyTab(isDiy);
        }
    }
}
