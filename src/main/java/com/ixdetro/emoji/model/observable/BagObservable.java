/*
 * Static entry points for bag requests. Each one builds the Retrofit BagService and moves the call
 * onto the io scheduler. Except for the home page, each maps the RootBean envelope through a
 * BaseFun1 whose super.call runs before any field of res is read. List calls share BagListFun1,
 * and write calls reduce the envelope to Void, so only success or failure reaches the subscriber.
 */
package com.ixdetro.emoji.model.observable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.bean.BagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.util.http.RetrofitFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 表情包相关的请求. 请求都在 io 线程, 调用者自己 observeOn.
 */
public class BagObservable {

    /**
     * 首页: res.head 分类 (聊天, 斗图), res.banner, res.data 分页的表情包.
     */
    public static Observable<RootBean> getHomeDatas(RequestParams params) {
        // Left unmapped: the caller gets the whole RootBean and picks head, banner and data out of
        // it itself.
        return getService().getHomeDatas(params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 某个分类下的表情包, 分页.
     */
    public static Observable<List<BagBean>> getCategoryBagLists(String categoryId, RequestParams params) {
        return getService().getCategoryBagLists(categoryId, params)
                .subscribeOn(Schedulers.io())
                .map(new BagListFun1());
    }

    /**
     * 收藏表情包, params: bag_id. 需要登录.
     */
    public static Observable<Void> collectionBag(RequestParams params) {
        // The plain BaseFun1 maps to Void, so subscribers act on completion or error rather than
        // on a value.
        return getService().collectionBag(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * 取消收藏表情包, params: bag_id. 需要登录.
     */
    public static Observable<Void> cancelCollectionBag(RequestParams params) {
        return getService().cancelCollectionBag(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * 分享后解锁表情包, params: bag_id.
     */
    public static Observable<Void> unlockBag(RequestParams params) {
        return getService().unlockBag(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * 新建一个自己的表情包, 返回新包. 需要登录.
     */
    public static Observable<BagBean> createBag(String name, String desc) {
        return getService().createBag(name, desc)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, BagBean>() {
                    @Override
                    public BagBean call(RootBean rootBean) {
                        super.call(rootBean);
                        // The new bag sits under res.bag, not under res.data as in the list calls.
                        return new Gson().fromJson(rootBean.getRes().get("bag"), BagBean.class);
                    }
                });
    }

    /**
     * 某个用户的表情包 (自己建的和收藏的), 分页.
     */
    public static Observable<List<BagBean>> getUserBags(String uid, RequestParams params) {
        return getService().getUserBags(uid, params)
                .subscribeOn(Schedulers.io())
                .map(new BagListFun1());
    }

    public static BagService getService() {
        // A fresh service proxy is created on each call from RetrofitFactory.getInstance().
        return RetrofitFactory.getInstance().create(BagService.class);
    }

    /**
     * 解析 res.data 为表情包列表.
     */
    static class BagListFun1 extends BaseFun1<RootBean, List<BagBean>> {
        @Override
        public List<BagBean> call(RootBean rootBean) {
            super.call(rootBean);
            // A TypeToken subclass keeps the ArrayList<BagBean> element type that erasure would
            // otherwise drop, so Gson builds BagBean objects rather than maps.
            Type type = new TypeToken<ArrayList<BagBean>>() {
            }.getType();
            return new Gson().fromJson(rootBean.getRes().get("data"), type);
        }
    }

    public interface BagService {
        @GET("bag/home")
        Observable<RootBean> getHomeDatas(@QueryMap RequestParams params);

        @GET("category/{id}/bags")
        Observable<RootBean> getCategoryBagLists(@Path("id") String categoryId, @QueryMap RequestParams params);

        @POST("bag/collect")
        Observable<RootBean> collectionBag(@QueryMap RequestParams params);

        @POST("bag/uncollect")
        Observable<RootBean> cancelCollectionBag(@QueryMap RequestParams params);

        @POST("bag/unlock")
        Observable<RootBean> unlockBag(@QueryMap RequestParams params);

        /**
         * name and desc also go in the query string.
         */
        @POST("bag/create")
        Observable<RootBean> createBag(@Query("name") String name, @Query("desc") String desc);

        @GET("user/{uid}/bags")
        Observable<RootBean> getUserBags(@Path("uid") String uid, @QueryMap RequestParams params);
    }
}
