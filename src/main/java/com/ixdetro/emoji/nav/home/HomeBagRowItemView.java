/*
 * Shows one home-list row of bags. updateUi rebuilds the SpacingLinearLayout container from the
 * row's bag list, creating one HomeBagItemView per bag and letting the container apply its spacing
 * params. The rows come from HomeFragment, which splits the fetched bags into groups of four.
 */
package com.ixdetro.emoji.nav.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.HomeBagItemView;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.HomeBagRowBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.emoji.view.SpacingLinearLayout;

public class HomeBagRowItemView extends ItemLinearLayoutView<HomeBagRowBean> {
    @Bind(R.id.bag_row_ll)
    SpacingLinearLayout mBagLl;

    public static HomeBagRowItemView getInstance(LayoutInflater inflater) {
        return (HomeBagRowItemView) inflater.inflate(R.layout.home_bag_row_item_view, null);
    }

    public static HomeBagRowItemView getInstance(Context ctx) {
        return getInstance(LayoutInflater.from(ctx));
    }

    public HomeBagRowItemView(Context context) {
        super(context);
    }

    public HomeBagRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBagRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeBagRowItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void updateUi() {
        if (mItem != null) {
            addBagViews();
        }
    }

    private void addBagViews() {
        // Returns without change when the row has no bag list or the container is not bound yet,
        // so any existing children stay in place.
        if (mItem.getBagBeens() != null && mBagLl != null) {
            // Clearing first makes a repeated updateUi call replace the bag views rather than
            // append to them.
            mBagLl.removeAllViews();
            // Shows at most four bags: a row of 3 yields 3 views, and a row of 6 would yield only
            // the first 4.
            for (int i = 0; i < 4 && i< mItem.getBagBeens().size(); i++){
                BagBean bagBean = mItem.getBagBeens().get(i);
                HomeBagItemView itemView = HomeBagItemView.getInstance(getContext());
                itemView.setItem(bagBean);
                mBagLl.addViewWithParams(itemView);
            }
        }
    }
}
