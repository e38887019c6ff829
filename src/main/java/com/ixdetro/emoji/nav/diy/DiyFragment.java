/*
 * DIY screen built as a pager of three tabs: outline, face and text pages. PagersFragment drives
 * the setup. initPageFactorys supplies the tab factories, and initView configures the pager.
 * initData subscribes to RxBus, so a ChangeTabSelectedEvent posted anywhere switches the pager to
 * the event's index. The subscription lasts from initData until onDestroyView.
 */
package com.ixdetro.emoji.nav.diy;

import android.view.View;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.event.ChangeTabSelectedEvent;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.ugc.asseble.face.EmojiFaceFragment;
import com.ixdetro.emoji.ugc.asseble.outline.EmojiOutlineFragment;
import com.ixdetro.emoji.ugc.text.EmojiTextFragment;
import com.ixdetro.emoji.view.PagersFragment;

import rx.Subscription;

public class DiyFragment extends PagersFragment {
    private Subscription mRxChangeTabSubscription;

    public static DiyFragment newInstance() {
        return new DiyFragment();
    }

    @Override
    protected int getTabLayoutBgResId() {
        return R.color.WHITE;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.diy_fragment;
    }

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
        // A limit of 3 is more than the two neighbours three pages need, so every page stays
        // created while swiping instead of being destroyed and rebuilt.
        setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {
        super.initData();
        mRxChangeTabSubscription = RxBus.getDefault().toObserverable(ChangeTabSelectedEvent.class).subscribe(new BaseSubscriber<ChangeTabSelectedEvent>() {
            @Override
            public void onNext(ChangeTabSelectedEvent changeTabSelectedEvent) {
                // The event's index is passed through unchanged, so 0, 1 and 2 select outline,
                // face and text, in the order initPageFactorys adds them.
                if (changeTabSelectedEvent != null) {
                    setCurrentItem(changeTabSelectedEvent.getIndex());
                }
            }
        });
    }

    @Override
    protected void initPageFactorys() {
        // Clearing first keeps a repeated call from appending the three factories a second time.
        clearPageFactory();
        addPageFactory(EmojiOutlineFragment.getFactory(R.string.diy_outline_text, R.drawable.selector_tab_yellow_item_bg, 7));
        addPageFactory(EmojiFaceFragment.getFactory(R.string.diy_face_text, R.drawable.selector_tab_yellow_item_bg, 7));
        addPageFactory(EmojiTextFragment.getFactory(R.string.diy_text_text, R.drawable.selector_tab_yellow_item_bg, 7));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData subscribes again with the next view, so this one stops here.
        if (mRxChangeTabSubscription != null && !mRxChangeTabSubscription.isUnsubscribed()) {
            mRxChangeTabSubscription.unsubscribe();
        }
    }
}
