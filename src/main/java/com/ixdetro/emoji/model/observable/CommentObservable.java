/*
 * Static comment requests that run on io and turn the RootBean envelope into CommentBean objects
 * tagged HOT or NEW, so each comment records which query produced it. Lists go through
 * CommentListFun1, which never returns null, and addComment parses a single comment.
 */
package com.ixdetro.emoji.model.observable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.bean.CommentBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.util.http.RetrofitFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 评论: itemId 为评论对象的 id, type 为对象类型 (表情为 "resource"). 请求在 io 线程.
 */
public class CommentObservable {

    /**
     * 热门评论 (点赞最多的几条), 类型为 HOT.
     */
    public static Observable<List<CommentBean>> getHotComments(String itemId, String type) {
        return getService().getHotComments(itemId, type)
                .subscribeOn(Schedulers.io())
                .map(new CommentListFun1(CommentBean.CommentType.HOT));
    }

    /**
     * 最新评论, 按时间倒序, 分页 (skip, limit), 类型为 NEW.
     */
    public static Observable<List<CommentBean>> getNewComments(String itemId, String type, RequestParams params) {
        // A fresh map is built so the caller's params are left unchanged. item_id and type are put
        // after the copy, so they win over keys of the same name. For example, params {skip: 20,
        // limit: 10} with item 7 and type "resource" become {skip: 20, limit: 10, item_id: 7,
        // type: resource}.
        RequestParams query = new RequestParams();
        if (params != null) {
            query.putAll(params);
        }
        query.put("item_id", itemId);
        query.put("type", type);
        return getService().getNewComments(query)
                .subscribeOn(Schedulers.io())
                .map(new CommentListFun1(CommentBean.CommentType.NEW));
    }

    /**
     * 发表评论, 返回新评论. 需要登录.
     */
    public static Observable<CommentBean> addComment(String itemId, String type, String content) {
        return getService().addComment(itemId, type, content)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, CommentBean>() {
                    @Override
                    public CommentBean call(RootBean rootBean) {
                        super.call(rootBean);
                        CommentBean bean = new Gson().fromJson(rootBean.getRes().get("data"), CommentBean.class);
                        // Tagged NEW so a freshly posted comment matches the entries of the
                        // new-comment list.
                        bean.setCommentType(CommentBean.CommentType.NEW);
                        return bean;
                    }
                });
    }

    static class CommentListFun1 extends BaseFun1<RootBean, List<CommentBean>> {
        /**
         * The tag stamped on every parsed comment.
         */
        private final CommentBean.CommentType mType;

        CommentListFun1(CommentBean.CommentType type) {
            mType = type;
        }

        @Override
        public List<CommentBean> call(RootBean rootBean) {
            super.call(rootBean);
            Type type = new TypeToken<ArrayList<CommentBean>>() {
            }.getType();
            List<CommentBean> comments = new Gson().fromJson(rootBean.getRes().get("data"), type);
            // A null parse result becomes an empty list, so callers can iterate without a check.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            for (CommentBean comment : comments) {
                comment.setCommentType(mType);
            }
            return comments;
        }
    }

    public static CommentService getService() {
        // A new service proxy is made on each call from RetrofitFactory.getInstance().
        return RetrofitFactory.getInstance().create(CommentService.class);
    }

    public interface CommentService {
        /**
         * Hot comments take item_id and type as separate query params, while new comments get them
         * inside the map built in getNewComments.
         */
        @GET("comment/hot")
        Observable<RootBean> getHotComments(@Query("item_id") String itemId, @Query("type") String type);

        @GET("comment/new")
        Observable<RootBean> getNewComments(@QueryMap RequestParams params);

        @POST("comment/add")
        Observable<RootBean> addComment(@Query("item_id") String itemId, @Query("type") String type,
                                        @Query("content") String content);
    }
}
