/*
 * Shows one category as a titled row of bag tiles. updateUi writes the category name and fills the
 * SpacingLinearLayout with a HomeBagItemView for each of the first bags, up to four. The more view
 * opens the full list for that category through onMoreClick, and its clicks are also offered as an
 * Observable.
 */
package com.ixdetro.emoji.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bag.category.CategoryBagListActivity;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.emoji.view.SpacingLinearLayout;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class CategoryBagItemView extends ItemLinearLayoutView<CategoryBagBean> {
	@Bind(R.id.category_name_tv)
	TextView mNameTv;
	@Bind(R.id.category_more_view)
	View mMoreView;
	@Bind(R.id.category_bag_ll)
	SpacingLinearLayout mBagLl;

	public static CategoryBagItemView getInstance(LayoutInflater inflater) {
		return (CategoryBagItemView) inflater.inflate(
				R.layout.category_bag_item_view, null);
	}

	public static CategoryBagItemView getInstance(Context context) {
		return getInstance(LayoutInflater
				.from(context));
	}

	public CategoryBagItemView(Context context) {
		super(context);
	}

	public CategoryBagItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryBagItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CategoryBagItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void updateUi() {
		if (mItem != null) {
			mNameTv.setText(mItem.getName());
			addBagViews();
		}
	}

	private void addBagViews() {
		if (mItem.getBag() != null) {
			// Old tiles are removed first so that binding a new category does not stack a second
			// set; when the bag list is null the previous tiles stay.
			mBagLl.removeAllViews();
			// At most four tiles are shown: a category with 7 bags shows bags 0 to 3, one with 2
			// bags shows both.
			for (int i = 0; i < 4 && i < mItem.getBag().size(); i++) {
				BagBean bagBean = mItem.getBag().get(i);
				HomeBagItemView itemView = HomeBagItemView
						.getInstance(getContext());
				itemView.setItem(bagBean);
				mBagLl.addViewWithParams(itemView);
			}
		}
	}

	/**
	 * Each subscription sets its own click listener on the more view through RxView, which takes
	 * the place of the one wired to onMoreClick.
	 */
	public Observable<Void> getOnMoreClick() {
		return RxView.clicks(mMoreView);
	}

	@OnClick(R.id.category_more_view)
	public void onMoreClick() {
		// Without a bound category the tap is ignored.
		if (mItem != null) {
			CategoryBagListActivity.launch(getContext(), mItem);
		}
	}
}
