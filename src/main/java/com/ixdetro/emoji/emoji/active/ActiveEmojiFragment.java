/*
 * Base grid for the "active" emoji tabs: initView subscribes to the grid's item clicks and sends
 * each one to doItemClick. doItemClick may open the detail screen and moves a single selection
 * marker from the previous bean to the clicked one. The previous bean is kept in
 * mLastSelectedEmojiBean and posted on the bus in a cancel event. onResume redraws the rows, and
 * subclasses supply the data request.
 */
package com.ixdetro.emoji.emoji.active;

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

public abstract class ActiveEmojiFragment extends GridsFragment<EmojiBean> {

    /**
     * Bean currently marked selected; it stays null until the first click, so the first cancel
     * event carries null.
     */
    protected EmojiBean mLastSelectedEmojiBean;

    @Override
    protected int getResLayoutId() {
        return R.layout.active_emoji_list_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        //设置选中效果
        getOnItemClick().subscribe(new Action1<ItemClickInfo>() {
            @Override
            public void call(ItemClickInfo itemClickInfo) {
                doItemClick(itemClickInfo);
            }
        });
    }

    /**
     * The click id is used both as the position passed to getItem and as the index handed to the
     * detail screen.
     */
    protected void doItemClick(ItemClickInfo clickInfo) {
        EmojiBean item = getItem((int) clickInfo.getId());
        if (item != null) {

            // The newest tab opens detail with NEW_TYPE and the hottest tab with HOT_TYPE; others open
            // nothing but still update the selection.
            if (this instanceof ActiveNewestEmojiFragment) {
                EmojiDetailActivity.launch(getContext(), EmojiDetailActivity.NEW_TYPE, (int) clickInfo.getId());
            } else if (this instanceof ActiveHotestEmojiFragment) {
                EmojiDetailActivity.launch(getContext(), EmojiDetailActivity.HOT_TYPE, (int) clickInfo.getId());
            }
            // A repeat click on the selected bean still opens detail above, but skips the flag
            // changes and the cancel event.
            if (item != mLastSelectedEmojiBean) {
                item.setSelected(true);
                if (mLastSelectedEmojiBean != null) {
                    mLastSelectedEmojiBean.setSelected(false);
                }
                View view = clickInfo.getView();
                if (view instanceof EmojiItemView && view != null) {
                    ((EmojiItemView) view).setBorderColor(R.color.c_yellow2);
                }
                // Posted after the flags change; the event holds the bean that lost selection, or
                // null on the first pick.
                RxBus.getDefault().post(new EmojiSelectedCancelEvent(mLastSelectedEmojiBean));
                mLastSelectedEmojiBean = item;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter may not exist yet on the first resume; invalidating redraws rows from the
        // beans' current selected flags.
        if (mAdapter != null) {
            mAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Fixed value 4 handed to the base grid's load-more logic.
     */
    @Override
    protected int getLoadMoreLastIndex() {
        return 4;
    }

}
