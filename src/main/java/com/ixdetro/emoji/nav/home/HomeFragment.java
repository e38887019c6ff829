/*
 * Home list screen. requestData fetches one page of home data and feeds its "head" and "banner"
 * sections into the HomeListHeaderView. It turns the "data" bag list into rows of four for the
 * list and reports the outcome to ListsFragment through onRequestSuccess or onRequestFailed. The
 * mapping steps write to mHeaderView, so getHeaderView must have created the header before a
 * response arrives.
 */
package com.ixdetro.emoji.nav.home;

import android.view.View;

import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.BannerBean;
import com.ixdetro.emoji.bean.CategoryBean;
import com.ixdetro.emoji.bean.HomeBagRowBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.observable.BagObservable;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.model.rxjava.BaseSubscriber;
import com.ixdetro.emoji.util.http.DefaultRequestParams;
import com.ixdetro.emoji.view.list.ListsFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends ListsFragment<HomeBagRowBean> {

    /**
     * Created in getHeaderView and written by the first two mapping steps of requestData.
     */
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
        mHeaderView = HomeListHeaderView.getInstance(getContext());
        return mHeaderView;
    }

    @Override
    protected void requestData() {

        // The first two map steps run on the main thread because they update header views.
        // Grouping into rows then moves to a computation thread, and the result comes back to the
        // main thread for the list.
        BagObservable.getHomeDatas(getRequestParams())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new BaseFun1<RootBean, RootBean>() {
                    @Override
                    public RootBean call(RootBean rootBean) {
                        super.call(rootBean);
                        //heads
                        Type listTypeHead = new TypeToken<ArrayList<CategoryBean>>() {
                        }.getType();
                        // Gson parses the "head" element into a CategoryBean list; a null result
                        // leaves the header's heads unchanged.
                        List<CategoryBean> heads = new Gson().fromJson(rootBean.getRes().get("head"), listTypeHead);
                        if (heads != null) {
                            mHeaderView.setHeads(heads);
                        }
                        return rootBean;
                    }
                })
                .map(new BaseFun1<RootBean, List<BagBean>>() {
                    @Override
                    public List<BagBean> call(RootBean rootBean) {
                        super.call(rootBean);

                        //banners
                        Type listTypeBanner = new TypeToken<ArrayList<BannerBean>>() {
                        }.getType();
                        // Banners go to the header only when parsing yields a list; this step then
                        // goes on to parse the bag data for the next step.
                        List<BannerBean> bannerBeens = new Gson().fromJson(rootBean.getRes().get("banner"), listTypeBanner);
                        if (bannerBeens != null) {
                            mHeaderView.setBanners(bannerBeens);

                        }

                        // datas
                        Type listType = new TypeToken<ArrayList<BagBean>>() {
                        }.getType();
                        // The "data" element becomes this page's bag list, which is passed on for
                        // grouping into rows.
                        return new Gson().fromJson(rootBean.getRes().get("data"), listType);
                    }
                })

                .observeOn(Schedulers.computation())
                .map(new BaseFun1<List<BagBean>, List<HomeBagRowBean>>() {
                    @Override
                    public List<HomeBagRowBean> call(List<BagBean> bagBeen) {
                        super.call(bagBeen);

                        ArrayList<HomeBagRowBean> homeBagRowBeens = new ArrayList<>();

                        // Steps through the bags four at a time, and the last row takes the
                        // remainder: 10 bags give sublists [0,4), [4,8) and [8,10).
                        for (int i = 0; i < bagBeen.size(); i += 4) {
                            HomeBagRowBean homeBagRowBean = new HomeBagRowBean();
                            // subList returns views backed by the parsed list, so the rows share
                            // that list rather than copying it.
                            homeBagRowBean.setBagBeens(bagBeen.subList(i, i + 4 > bagBeen.size() ? bagBeen.size() : i + 4));
                            homeBagRowBeens.add(homeBagRowBean);
                        }
                        return homeBagRowBeens;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<HomeBagRowBean>>() {
            @Override
            public void onNext(List<HomeBagRowBean> homeBagRowBeens) {
                onRequestSuccess(homeBagRowBeens);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onRequestFailed();
            }
        });
    }

    @Override
    protected int getItemContentSize() {
        // Counts bags rather than rows by summing each row's size: rows of 4, 4 and 2 give 10.
        int count = 0;
        List<HomeBagRowBean> homeBagRowBeen =  getItems();
        if(homeBagRowBeen != null && !homeBagRowBeen.isEmpty()){
            for (HomeBagRowBean bagRowBean: homeBagRowBeen){
                count += bagRowBean.getBagBeens().size();
            }
        }
        return count;
    }

    @Override
    protected boolean judgeHasMore(List<HomeBagRowBean> items) {
        // A full page holds 15 bags (rows of 4, 4, 4 and 3).
        int count = 0;
        // More pages are assumed only when this page returns exactly PAGE_SIZE bags. Bags are
        // summed across rows because each row holds up to four.
        for (HomeBagRowBean bagRowBean : items) {
            count += bagRowBean.getBagBeens().size();
        }
        return count == DefaultRequestParams.PAGE_SIZE;
    }
}
