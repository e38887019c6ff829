/*
 * Shows one BannerBean as a clickable banner tile. updateUi reads the bean held in mItem by the
 * item base class and fills the rounded cover, name and description. A tap opens the emoji screen
 * of the banner's bag. Instances are made by inflating old_banner_item_view through getInstance,
 * so the layout root must be this class.
 */
package com.ixdetro.emoji.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.emoji.bag.BagEmojiActivity;
import com.ixdetro.emoji.view.ItemRelativeLayoutView;
import com.ixdetro.util.GlideTransform;
import com.ixdetro.util.GlideUtil;

public class BannerItemView extends ItemRelativeLayoutView<BannerBean> {
	/**
	 * Corner radius handed to the rounded-shape image loader for the banner cover.
	 */
	private static final int BANNER_IMAGE_RADIUS = 40;
	@Bind(R.id.banner_iamge_iv)
	ImageView coverIv;
	@Bind(R.id.banner_name_tv)
	TextView nameTv;
	@Bind(R.id.banner_desc_tv)
	TextView descTv;

	/**
	 * Inflates with a null parent, so the view gets no layout params from a container; whoever
	 * adds it, such as the header grid, supplies them.
	 */
	public static BannerItemView getInstance(LayoutInflater inflater) {
		return (BannerItemView) inflater.inflate(
				R.layout.old_banner_item_view, null);
	}

	public static BannerItemView getInstance(Context context) {
		return getInstance(LayoutInflater.from(context));
	}

	public BannerItemView(Context context) {
		super(context);
	}

	public BannerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BannerItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void updateUi() {
		if (mItem != null) {
			// A banner without a bag loads no cover, so the image view keeps whatever it showed
			// before, while name and description are still set.
			if (mItem.getBag() != null) {
				GlideUtil.loadImageShape(getContext(), mItem.getBag()
						.getCover(), coverIv, GlideTransform.ShapeType.ROUND,
						BANNER_IMAGE_RADIUS);
			}
			nameTv.setText(mItem.getName());
			descTv.setText(mItem.getDesc());
		}
	}

	@OnClick
	public void onClick() {
		// Taps do nothing until a banner with a bag is bound.
		if (mItem != null && mItem.getBag() != null) {
			BagEmojiActivity.launch(getContext(), mItem.getBag());
		}
	}
}
