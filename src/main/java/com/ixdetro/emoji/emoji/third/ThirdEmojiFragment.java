/*
 * Shared base for the third-level emoji grids: it supplies the layout, routes each grid item click
 * to doItemClick and tracks a single selected emoji. A click opens the detail screen for the
 * clicked position, typed as new or hot by the concrete subclass. It then moves the selection from
 * the previous item to the clicked one and posts an event naming the previously selected item.
 */
package com.ixdetro.emoji.emoji.third;

import android.view.View;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.emoji.EmojiDetailActivity;
import com.ixdetro.emoji.emoji.EmojiItemView;
import com.ixdetro.emoji.event.EmojiSelectedCancelEvent;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.rxbing.ItemClickInfo;

import rx.functions.Action1;

public abstract class ThirdEmojiFragment extends GridsFragment<EmojiBean>{
    /**
     * The one item currently marked selected; null until the first click.
     */
    protected EmojiBean mLastSelectedEmojiBean;

    @Override
    protected int getResLayoutId() {
        return R.layout.third_emoji_list_fragment;
    }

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
        EmojiBean emojiBean = getItem((int) itemClickInfo.getId());
        if (emojiBean != null) {
            EmojiDetailActivity.launch(getContext(), this instanceof ThirdNewestEmojiFragment ? EmojiDetailActivity.NEW_TYPE : EmojiDetailActivity.HOT_TYPE, (int) itemClickInfo.getId());
            // Clicking the already selected item again still opens the details but skips the
            // selection change and the event.
            if (emojiBean != mLastSelectedEmojiBean) {
                emojiBean.setSelected(true);
                if (mLastSelectedEmojiBean != null) {
                    mLastSelectedEmojiBean.setSelected(false);
                }
                View view = itemClickInfo.getView();
                if (view instanceof EmojiItemView && view != null) {
                    EmojiItemView emojiItemView = (EmojiItemView) view;
                    emojiItemView.setBorderColor(R.color.c_yellow2);
                }
                // This is posted even on the first click, when the previous item is still null.
                RxBus.getDefault().post(new EmojiSelectedCancelEvent(mLastSelectedEmojiBean));
                mLastSelectedEmojiBean = emojiBean;
            }
        }
    }

    @Override
    protected int getLoadMoreLastIndex() {
        return 4;
    }
}
