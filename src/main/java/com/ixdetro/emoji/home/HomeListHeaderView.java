/*
 * Header above the home list, holding a grid of banners plus entries for the newest and hottest
 * emoji. Its views are bound in onFinishInflate, so it must be inflated from
 * old_home_list_header_view through getInstance before setItems is used. setItems stores the list
 * and rebuilds the grid with one BannerItemView per banner. Taps on the new and hot views open
 * their screens, and the same clicks are offered as Observables.
 */
package com.ixdetro.emoji.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdetro.emoji.R;
import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.emoji.hotest.HotestEmojiActivity;
import com.ixdetro.emoji.emoji.newest.NewestEmojiActivity;
import com.ixdetro.emoji.view.SpacingGridLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Observable;

public class HomeListHeaderView extends LinearLayout {
	@Bind(R.id.banner_gl)
	SpacingGridLayout mBannerGl;
	@Bind(R.id.new_view)
	View mNewView;
	@Bind(R.id.hot_view)
	View mHotView;
	private List<BannerBean> mItems;

	/**
	 * The null parent means the list this header is added to supplies its layout params.
	 */
	public static HomeListHeaderView getInstance(LayoutInflater inflater) {
		return (HomeListHeaderView) inflater.inflate(
				R.layout.old_home_list_header_view, null);
	}

	public static HomeListHeaderView getInstance(Context context) {
		return getInstance(LayoutInflater
				.from(context));
	}

	public HomeListHeaderView(Context context) {
		super(context);
	}

	public HomeListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeListHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HomeListHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding happens once the children are inflated, so the fields are set before any
		// setItems call reaches the grid.
		ButterKnife.bind(this);
	}

	/**
	 * Subscribing sets a new click listener through RxView, which takes the place of the one wired
	 * to onNewClick; getOnHotClick works the same way for the hot view.
	 */
	public Observable<Void> getOnNewClick() {
		return RxView.clicks(mNewView);
	}

	public Observable<Void> getOnHotClick() {
		return RxView.clicks(mHotView);
	}

	/**
	 * Each call with a non-empty list replaces the banner views already there.
	 */
	public void setItems(List<BannerBean> bannerBeens) {
		// The list is kept by reference and getItems returns that same list; HomeFragment checks
		// it so banners are set only while it is null or empty.
		this.mItems = bannerBeens;
		updateUi();
	}

	public List<BannerBean> getItems() {
		return mItems;
	}

	private void updateUi() {
		// A null or empty list leaves the current banners shown, even though getItems now reports
		// the new value.
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		// The old banners go first, so a second call does not add them twice. Rows are rounded up
		// so a partial last row still fits; for example, 5 banners in 2 columns give 3 rows.
		// Multiplying by 1.0 avoids integer division, which would give 2.
		mBannerGl.removeAllViews();
		mBannerGl.setRowCount((int) Math.ceil(mItems.size() * 1.0
				/ mBannerGl.getColumnCount()));
		addBanners();
	}

	private void addBanners() {
		// A new BannerItemView is inflated for each banner; none are reused.
		for (BannerBean bannerBean : mItems) {
			BannerItemView bannerItemView = BannerItemView
					.getInstance(LayoutInflater.from(getContext()));
			bannerItemView.setItem(bannerBean);
			mBannerGl.addViewWithParams(bannerItemView);
		}
	}

	@OnClick(R.id.new_view)
	public void onNewClick() {
		// Opening the newest and hottest screens needs no bound data, so these taps always act.
		NewestEmojiActivity.launch(getContext());
	}

	@OnClick(R.id.hot_view)
	public void onHotClick() {
		HotestEmojiActivity.launch(getContext());
	}
}
