/*
 * Renders one BagBean as a small tile with a rounded cover and the bag's name, and opens that
 * bag's emoji screen on tap. CategoryBagItemView creates these tiles through getInstance and fills
 * each one with setItem.
 */
package com.ixdetro.emoji.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.view.ItemLinearLayoutView;
import com.ixdetro.util.GlideTransform;
import com.ixdetro.util.GlideUtil;

public class HomeBagItemView extends ItemLinearLayoutView<BagBean> {
	/**
	 * Corner radius for the tile cover, smaller than the 40 used for banners.
	 */
	private static final int IMAGE_RADIUS = 9;
	@Bind(R.id.bag_cover_iv)
	ImageView mCoverIv;
	@Bind(R.id.bag_name_tv)
	TextView mNameTv;

	/**
	 * Inflates with a null parent; the row that receives the tile sets its layout params through
	 * addViewWithParams.
	 */
	public static HomeBagItemView getInstance(LayoutInflater inflater) {
		return (HomeBagItemView) inflater.inflate(R.layout.old_home_bag_item_view, null);
	}

	public static HomeBagItemView getInstance(Context context) {
		return getInstance(LayoutInflater
				.from(context));
	}

	public HomeBagItemView(Context context) {
		super(context);
	}

	public HomeBagItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeBagItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HomeBagItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void updateUi() {
		if (mItem != null) {
			// Uses the bitmap variant of the rounded loader, with the cover URL taken from the
			// bean.
			GlideUtil.loadImageAsBitmapShape(getContext(), mItem.getCover(),
					mCoverIv, GlideTransform.ShapeType.ROUND, IMAGE_RADIUS);
			mNameTv.setText(mItem.getName());
		}
	}

	@OnClick
	public void onClick() {
		// Taps before a bag is bound do nothing.
		if (mItem != null) {
			BagEmojiActivity.launch(getContext(), mItem);
		}
	}
}
