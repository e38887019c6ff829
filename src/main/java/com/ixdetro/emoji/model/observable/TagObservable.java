/*
 * Searches tags on the server. getSearchTags sends the params as the query of a GET to tag/search,
 * runs the call on the io scheduler, and maps the RootBean reply to a list of TagBean. Each call
 * builds a new service from the shared RetrofitFactory instance.
 */
package com.ixdetro.emoji.model.observable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.bean.TagBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.util.http.RetrofitFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 搜索标签. 请求在 io 线程.
 */
public class TagObservable {

    public static Observable<List<TagBean>> getSearchTags(RequestParams params) {
        return getService().getSearchTags(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, List<TagBean>>() {
                    @Override
                    public List<TagBean> call(RootBean rootBean) {
                        super.call(rootBean);
                        // TypeToken keeps the ArrayList<TagBean> element type, which Gson needs in
                        // order to build TagBean objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<TagBean>>() {
                        }.getType();
                        return new Gson().fromJson(rootBean.getRes().get("data"), type);
                    }
                });
    }

    public static TagService getService() {
        return RetrofitFactory.getInstance().create(TagService.class);
    }

    public interface TagService {
        @GET("tag/search")
        Observable<RootBean> getSearchTags(@QueryMap RequestParams params);
    }
}
