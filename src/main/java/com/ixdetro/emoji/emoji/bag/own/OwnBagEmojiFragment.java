/*
 * List of a bag's emojis for its owner, built on BagEmojiFragment. getFooterView adds a footer
 * that opens LocalEmojiActivity for this bag. initData subscribes to UploadEmojiSuccessEvent, so
 * each emoji that UploadEmojiManager finishes uploading into this bag is appended to the list.
 * onDestroyView ends that subscription.
 */
package com.ixdetro.emoji.emoji.bag.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiFragment;
import com.ixdetro.emoji.emoji.local.LocalEmojiActivity;
import com.ixdetro.emoji.event.UploadEmojiSuccessEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 自己的表情包: the bag's emojis, with an "add" footer that picks phone images to upload into it.
 */
public class OwnBagEmojiFragment extends BagEmojiFragment {

    /**
     * Kept only so that onDestroyView can end the bus subscription made in initData.
     */
    private Subscription mRxUploadEmojiSuccessSubscription;

    public static OwnBagEmojiFragment newInstance(BagBean item) {
        OwnBagEmojiFragment fragment = new OwnBagEmojiFragment();
        Bundle bundle = new Bundle();
        // The bag travels in the arguments under item_key, so it survives the system recreating
        // the fragment.
        bundle.putSerializable("item_key", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getFooterView() {
        // Inflated without a parent, so the footer takes its layout params from the list it is
        // placed in.
        View addView = LayoutInflater.from(getContext()).inflate(R.layout.own_bag_add_emoji_view, null);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItem is read at click time, so the picker opens for whichever bag the fragment
                // holds at that moment.
                LocalEmojiActivity.launch(getContext(), mItem);
            }
        });
        return addView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Emojis uploaded into this bag join the list as the server adds them.
        mRxUploadEmojiSuccessSubscription = RxBus.getDefault().toObserverable(UploadEmojiSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UploadEmojiSuccessEvent>() {
                    @Override
                    public void onNext(UploadEmojiSuccessEvent uploadEmojiSuccessEvent) {
                        // Events for another bag, or events without an emoji, are ignored. Because
                        // ids are compared with equals, a null id on this fragment's bag rejects
                        // every event.
                        if (mItem != null && uploadEmojiSuccessEvent.getEmojiBeen() != null
                                && mItem.getId() != null && mItem.getId().equals(uploadEmojiSuccessEvent.getBagId())) {
                            // Appended at the end in arrival order, which matches the upload
                            // order, and the whole list is redrawn.
                            getItems().add(uploadEmojiSuccessEvent.getEmojiBeen());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once this is ended, events that arrive after the view is gone no longer change the items
        // or touch the adapter.
        if (mRxUploadEmojiSuccessSubscription != null && !mRxUploadEmojiSuccessSubscription.isUnsubscribed()) {
            mRxUploadEmojiSuccessSubscription.unsubscribe();
        }
    }
}
