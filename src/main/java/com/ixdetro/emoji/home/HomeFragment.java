/*
 * Home screen list of categories with a banner header. requestData fetches the category data,
 * fills the header from the response's banner entry, and hands the categories that have bags to
 * the ListsFragment base through onRequestSuccess, or calls onRequestFailed on error. The first
 * mapping step writes to mHeaderView, so getHeaderView must have run before any response arrives.
 * Parsing and the header update run on the main thread, filtering runs on the computation
 * scheduler, and delivery returns to the main thread.
 */
package com.ixdetro.emoji.home;

import android.view.View;

import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.observable.CategoryBagObservable;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.view.list.ListsFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends ListsFragment<CategoryBagBean> {
	private HomeListHeaderView mHeaderView;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	protected int getResLayoutId() {
		return com.ixdetro.emoji.R.layout.home_fragment;
	}

	@Override
	protected View getHeaderView() {
		// The header is kept so that requestData can fill its banners when data arrives.
		mHeaderView = HomeListHeaderView.getInstance(getContext());
		return mHeaderView;
	}

	@Override
	protected void requestData() {
		CategoryBagObservable
				.getCategoryBagDatas(getRequestParams())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new BaseFun1<RootBean, List<CategoryBagBean>>() {
					@Override
					public List<CategoryBagBean> call(RootBean rootBean) {
						super.call(rootBean);
						// TypeToken keeps the generic ArrayList type, so Gson builds BannerBean
						// elements instead of plain maps.
						Type listTypeBanner = new TypeToken<ArrayList<BannerBean>>() {
						}.getType();
						// When the banner entry is missing, Gson yields null and the header is
						// left as it is.
						List<BannerBean> bannerBeens = new Gson().fromJson(
								rootBean.getRes().get("banner"), listTypeBanner);
						// Banners are set only while the header is empty, so a refresh keeps the
						// ones already shown.
						if (bannerBeens != null
								&& (mHeaderView.getItems() == null || mHeaderView
										.getItems().isEmpty())) {
							mHeaderView.setItems(bannerBeens);
						}
						// The category list is parsed with the same TypeToken approach, from the
						// data entry.
						Type listType = new TypeToken<ArrayList<CategoryBagBean>>() {
						}.getType();
						return new Gson()
								.fromJson(rootBean.getRes().get("data"),
										listType);
					}
				}).observeOn(Schedulers.computation())
				.map(new Func1<List<CategoryBagBean>, List<CategoryBagBean>>() {
					@Override
					public List<CategoryBagBean> call(
							List<CategoryBagBean> categoryBeen) {
						// The copy is sized to the input, which is an upper bound on how many
						// categories survive the filter.
						List<CategoryBagBean> newCategoryBeens = new ArrayList<CategoryBagBean>(
								categoryBeen.size());
						for (CategoryBagBean c : categoryBeen) {
							// Categories with a missing or empty bag list are dropped and never
							// reach the list.
							if (c.getBag() != null && !c.getBag().isEmpty()) {
								newCategoryBeens.add(c);
							}
						}
						// The input list is emptied once its kept items are copied, so it must not
						// be used after this step.
						categoryBeen.clear();
						return newCategoryBeens;
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<CategoryBagBean>>() {
					@Override
					public void onNext(List<CategoryBagBean> categoryBagBeens) {
						// The base fragment receives the filtered list on the main thread.
						onRequestSuccess(categoryBagBeens);
					}

					@Override
					public void onError(Throwable e) {
						// After the base subscriber's own handling, the list fragment is told the
						// request failed.
						super.onError(e);
						onRequestFailed();
					}
				});
	}
}
