/*
 * Shared grid behaviour for the newest and hottest emoji lists. A click on an item opens the
 * detail screen and moves the single selection from one EmojiBean to another.
 * mLastSelectedEmojiBean holds the one selected bean. Each change is posted on RxBus together with
 * the bean that was selected before.
 */
package com.ixdetro.emoji.nav.emoji;

import android.view.View;

import com.ixdetro.emoji.Const;
import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.emoji.EmojiItemView;
import com.ixdetro.emoji.emoji.detail.EmojiDetailActivity;
import com.ixdetro.emoji.event.EmojiSelectedCancelEvent;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.view.list.GridsFragment;
import com.ixdetro.rxbing.ItemClickInfo;

import rx.functions.Action1;

public abstract class NavBaseEmojiFragment extends GridsFragment<EmojiBean> {
    protected EmojiBean mLastSelectedEmojiBean;

    @Override
    protected int getResLayoutId() {
        return R.layout.active_emoji_list_fragment;
    }

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
        getOnItemClick().subscribe(new Action1<ItemClickInfo>() {
            @Override
            public void call(ItemClickInfo itemClickInfo) {
                doItemClick(itemClickInfo);
            }
        });
    }

    protected void doItemClick(ItemClickInfo itemClickInfo) {
        // The click id serves as the grid position for both the item lookup and the detail screen;
        // a null item ends the click with no effect.
        EmojiBean emojiBean = getItem((int) itemClickInfo.getId());
        if (emojiBean != null) {
            // The detail launch runs on every click, including a repeat click on the selected
            // item, and only for these two subclasses.
            if(this instanceof NavNewestEmojiFragment){
                EmojiDetailActivity.launch(getContext(), Const.EmojisType.NEWESTEMOJIS,(int)itemClickInfo.getId());
            }else if(this instanceof NavHotestEmojiFragment){
                EmojiDetailActivity.launch(getContext(), Const.EmojisType.HOTESTEMOJIS, (int) itemClickInfo.getId());
            }
            // Reference comparison: tapping A and then A again calls the doItemDoubleClick hook
            // instead of reselecting. Tapping A and then B selects B, unselects A, colours B's
            // border and posts an event carrying A.
            if (emojiBean == mLastSelectedEmojiBean) {
                doItemDoubleClick();
            } else {
                emojiBean.setSelected(true);
                if (null != mLastSelectedEmojiBean)
                    mLastSelectedEmojiBean.setSelected(false);
                View view = itemClickInfo.getView();
                if (view instanceof EmojiItemView) {
                    if (view != null)
                        ((EmojiItemView) view).setBorderColor(R.color.c_yellow2);
                }
                // On the first selection the event carries null, because no bean was selected
                // before.
                RxBus.getDefault().post(new EmojiSelectedCancelEvent(mLastSelectedEmojiBean));
                mLastSelectedEmojiBean = emojiBean;
            }
        }
    }

    protected void doItemDoubleClick() {
        //再次点击已选中的表情时调用，子类可重写
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mAdapter) {
            // Invalidating on resume rebinds every item view from the beans' current data.
            mAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected int getLoadMoreLastIndex() {
        return 4;
    }
}
