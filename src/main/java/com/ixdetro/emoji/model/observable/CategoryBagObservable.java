/*
 * Loads category bags from the "home" endpoint through a Retrofit service and sends each request
 * on the io scheduler. getCategoryBags parses the response's "data" entry into a list on the
 * computation scheduler. getCategoryBagDatas hands back the raw RootBean unparsed. Both build
 * their service through getService on every call.
 */
package com.ixdetro.emoji.model.observable;

import com.ixdetro.emoji.bean.CategoryBagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.util.http.RetrofitFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CategoryBagObservable {

    public static Observable<List<CategoryBagBean>> getCategoryBags(RequestParams params) {
        return getService()
                .getCategoryBags(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new BaseFun1<RootBean, List<CategoryBagBean>>() {
                    @Override
                    public List<CategoryBagBean> call(RootBean resultBean) {
                        // The base class's call runs first on the raw result, before the "data"
                        // entry is read.
                        super.call(resultBean);
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds CategoryBagBean objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<CategoryBagBean>>() {
                        }
                                .getType();
                        List<CategoryBagBean> rows =
                                new Gson().fromJson(resultBean.getRes().get("data"), type);
                        return rows;
                    }
                });
    }

    /**
     * With no observeOn, downstream operators run on the thread that delivered the response unless
     * the caller switches schedulers.
     */
    public static Observable<RootBean> getCategoryBagDatas(RequestParams params) {
        return getService()
                .getCategoryBags(params)
                .subscribeOn(Schedulers.io());
    }

    public static CategoryBagService getService() {
        return RetrofitFactory.getInstance().create(CategoryBagService.class);
    }

    /**
     * Retrofit sends every entry of params as a query parameter on a GET to home.
     */
    public interface CategoryBagService {
        @GET("home")
        Observable<RootBean> getCategoryBags(@QueryMap RequestParams params);
    }
}
