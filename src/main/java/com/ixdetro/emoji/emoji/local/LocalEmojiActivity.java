/*
 * Lets the user pick up to 20 local images for a bag and upload them. The fragment posts a
 * LocalEmojiClickEvent for each tap. The activity toggles the bean's selected flag, keeps
 * mUploadEmojiBeans in step, rebroadcasts the change as a LocalEmojiSelectedEvent and refreshes
 * the title counter. The OK button in the top bar passes the bag read from the intent and the
 * selected beans to UploadEmojiManager.uploadEmoji.
 */
package com.ixdetro.emoji.emoji.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.emoji.EmojiListActivity;
import com.ixdetro.emoji.emoji.UploadEmojiManager;
import com.ixdetro.emoji.event.LocalEmojiClickEvent;
import com.ixdetro.emoji.event.LocalEmojiSelectedEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.BaseFragment;
import com.ixdetro.emoji.view.top.BackTopView;
import com.ixdetro.emoji.view.top.OkTopView;
import com.ixdetro.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LocalEmojiActivity extends EmojiListActivity {
    private static final String tag = "LocalEmojiActivity";
    private BagBean mItem;
    private Subscription mRxLocalEmojiClickSubscription;

    /**
     * Selected beans in tap order; each also has isLocalSelected set, and the click handler
     * changes the list and the flag together.
     */
    private List<EmojiBean> mUploadEmojiBeans = new ArrayList<>();

    public static void launch(Context context, BagBean bagBean){
        Intent intent = new Intent(context,LocalEmojiActivity.class);
        Bundle bundle = new Bundle();
        // Serialized under item_key, the same key initData reads back into mItem.
        bundle.putSerializable("item_key",bagBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getFragment() {
        return LocalEmojiFragment.newInstance();
    }

    @Override
    public BackTopView getTopView() {
        OkTopView topView = OkTopView.getInstance(this);
        topView.getOnOkClick().subscribe(new BaseSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                UploadEmojiManager.uploadEmoji(LocalEmojiActivity.this, mItem, mUploadEmojiBeans, true);
            }
        });

        return topView;
    }

    @Override
    protected String getTitleText() {
        // The 20 here is display only; the real cap is the size check in the click handler, so
        // both must change together. Example: three picks show (3/20).
        return getString(R.string.selected_emoji) + "(" + mUploadEmojiBeans.size() + "/20)";
    }

    @Override
    protected void initData() {
        super.initData();

        mItem = (BagBean) getIntent().getSerializableExtra("item_key");

        mRxLocalEmojiClickSubscription = RxBus.getDefault().toObserverable(LocalEmojiClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LocalEmojiClickEvent>() {
                    @Override
                    public void onNext(LocalEmojiClickEvent localEmojiClickEvent) {
                        EmojiBean emojiBean = localEmojiClickEvent.getEmojiBean();
                        // A selected bean is always deselected, even at the cap. An unselected one
                        // is added only while fewer than 20 are held, so a 21st tap shows the
                        // selected_to_max toast and changes nothing. List.remove matches by
                        // equals().
                        if(emojiBean != null) {
                            if(emojiBean.isLocalSelected()){
                                emojiBean.setLocalSelected(false);
                                mUploadEmojiBeans.remove(emojiBean);
                                RxBus.getDefault().post(new LocalEmojiSelectedEvent(emojiBean));
                            }else if(mUploadEmojiBeans.size() < 20) {
                                emojiBean.setLocalSelected(true);
                                mUploadEmojiBeans.add(emojiBean);
                                RxBus.getDefault().post(new LocalEmojiSelectedEvent(emojiBean));
                            }else{
                                ToastUtil.showToast(LocalEmojiActivity.this,R.string.selected_to_max);
                            }

                            // Runs after all three branches, including the refused one, so the
                            // title is redrawn after every tap.
                            updateTitleText();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the RxBus subscription so click events are no longer handled by a destroyed
        // activity.
        if(mRxLocalEmojiClickSubscription != null && !mRxLocalEmojiClickSubscription.isUnsubscribed()){
            mRxLocalEmojiClickSubscription.unsubscribe();
        }
    }
}
