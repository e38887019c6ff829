/*
 * Builds the popup's rows in code rather than from a layout, in the order they are added. Each
 * click acts on mItem, the bag given through setItem, which is read at click time, so the bag may
 * be set after the view is built. With no bag set, the popup still closes but no event is sent.
 */
package com.ixdetro.emoji.view.top;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.event.CollectionEmojiBagEvent;
import com.ixdetro.emoji.event.DownloadEmojiBagEvent;
import com.ixdetro.emoji.model.rxjava.RxBus;
import com.ixdetro.emoji.pop.PopWindowManager;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.DeviceUtil;

/**
 * 详情顶栏"更多"弹窗: 收藏表情包, 下载表情包. 点击后关闭弹窗, 通过 RxBus 发出对应事件.
 */
public class DetailTopPopMoreView extends ItemLinearLayoutView<BagBean> {

    public static DetailTopPopMoreView getInstance(Context context) {
        return new DetailTopPopMoreView(context);
    }

    public DetailTopPopMoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.WHITE);
        addItem(R.string.collection_bag, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowManager.dismiss();
                // The item is read when the row is clicked, not when the listener was made.
                if (mItem != null) {
                    RxBus.getDefault().post(new CollectionEmojiBagEvent(mItem));
                }
            }
        });
        addItem(R.string.top_download, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowManager.dismiss();
                if (mItem != null) {
                    RxBus.getDefault().post(new DownloadEmojiBagEvent(mItem));
                }
            }
        });
    }

    /**
     * Each row fills the width with 12 dp padding, and rows stack top to bottom in call order.
     */
    private void addItem(int textResId, OnClickListener listener) {
        TextView itemTv = new TextView(getContext());
        int padding = DeviceUtil.dip2px(getContext(), 12);
        itemTv.setPadding(padding, padding, padding, padding);
        itemTv.setGravity(Gravity.CENTER_VERTICAL);
        itemTv.setText(textResId);
        itemTv.setTextColor(getResources().getColor(R.color.c_text));
        itemTv.setOnClickListener(listener);
        addView(itemTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Nothing to redraw, because the rows' text does not depend on the item.
     */
    @Override
    protected void updateUi() {
    }
}
