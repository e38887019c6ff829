/*
 * Static emoji requests built on EmojiService, every one subscribed on the io scheduler. List
 * endpoints pass through list(), which attaches EmojiListFun1 to parse res.data, and write
 * endpoints reduce the RootBean envelope to Void. The gif and static variants reuse the newest and
 * hotest endpoints with a type param added by typed(), and the Second and Third variants are plain
 * aliases. Besides the JSON calls, the class uploads a file body and streams a download to disk
 * through a temporary file.
 */
package com.ixdetro.emoji.model.observable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetro.emoji.bean.EmojiBean;
import com.ixdetro.emoji.bean.OwnBagBean;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.BaseException;
import com.ixdetro.emoji.util.http.RequestParams;
import com.ixdetro.emoji.util.http.RetrofitFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 表情相关的请求. 请求都在 io 线程, 调用者自己 observeOn.
 * 列表参数: skip, limit. active = 动图 (gif), static = 静态图.
 */
public class EmojiObservable {
    /**
     * Values of the type query param; typed() writes one of them over any type the caller passed.
     */
    private static final String TYPE_GIF = "gif";
    private static final String TYPE_STATIC = "static";

    /**
     * 表情包的表情: res.bag 为表情包, res.data 为表情列表 (分页).
     */
    public static Observable<RootBean> getBagEmojiDatas(String bagId, RequestParams params) {
        // Returned unmapped because the response holds two parts, the bag and a page of emojis,
        // which the caller unpacks.
        return getService().getBagEmojiDatas(bagId, params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 最新表情, 按时间倒序.
     */
    public static Observable<List<EmojiBean>> getNewestEmojis(RequestParams params) {
        return list(getService().getNewestEmojis(params));
    }

    /**
     * 最热表情, 按使用次数倒序.
     */
    public static Observable<List<EmojiBean>> getHotestEmojis(RequestParams params) {
        return list(getService().getHotestEmojis(params));
    }

    public static Observable<List<EmojiBean>> getActiveNewestEmojis(RequestParams params) {
        // typed copies params first, so the caller's map gains no type entry.
        return list(getService().getNewestEmojis(typed(params, TYPE_GIF)));
    }

    public static Observable<List<EmojiBean>> getActiveHotestEmojis(RequestParams params) {
        return list(getService().getHotestEmojis(typed(params, TYPE_GIF)));
    }

    public static Observable<List<EmojiBean>> getStaticNewestEmojis(RequestParams params) {
        return list(getService().getNewestEmojis(typed(params, TYPE_STATIC)));
    }

    public static Observable<List<EmojiBean>> getStaticHotestEmojis(RequestParams params) {
        return list(getService().getHotestEmojis(typed(params, TYPE_STATIC)));
    }

    public static Observable<List<EmojiBean>> getSecondNewestEmojis(RequestParams params) {
        // Same request as getNewestEmojis; the Second and Third variants differ only by name.
        return getNewestEmojis(params);
    }

    public static Observable<List<EmojiBean>> getSecondHotestEmojis(RequestParams params) {
        return getHotestEmojis(params);
    }

    public static Observable<List<EmojiBean>> getThirdNewestEmojis(RequestParams params) {
        return getNewestEmojis(params);
    }

    public static Observable<List<EmojiBean>> getThirdHotestEmojis(RequestParams params) {
        return getHotestEmojis(params);
    }

    /**
     * 用户的表情 (他的表情包里的全部表情, 新的在前), 分页.
     */
    public static Observable<List<EmojiBean>> getUserEmojis(String uid, RequestParams params) {
        return list(getService().getUserEmojis(uid, params));
    }

    /**
     * 用户 DIY 的表情, 分页.
     */
    public static Observable<List<EmojiBean>> getUserDiyEmojis(String uid, RequestParams params) {
        return list(getService().getUserDiyEmojis(uid, params));
    }

    /**
     * DIY 素材: 轮廓.
     */
    public static Observable<List<EmojiBean>> getOutlineMaterials(RequestParams params) {
        // The kind becomes a path segment, so outline and face share one endpoint.
        return list(getService().getDiyMaterials("outline", params));
    }

    /**
     * DIY 素材: 脸.
     */
    public static Observable<List<EmojiBean>> getFaceMaterials(RequestParams params) {
        return list(getService().getDiyMaterials("face", params));
    }

    /**
     * 我的表情包, isIn 表示表情 emojiId 是否在包里 (emojiId 可为 null). 需要登录.
     */
    public static Observable<List<OwnBagBean>> getOwnBags(String emojiId) {
        // A null emojiId leaves resource_id out of the query, since Retrofit skips null @Query
        // values.
        return getService().getOwnBags(emojiId)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, List<OwnBagBean>>() {
                    @Override
                    public List<OwnBagBean> call(RootBean rootBean) {
                        super.call(rootBean);
                        Type type = new TypeToken<ArrayList<OwnBagBean>>() {
                        }.getType();
                        // Each OwnBagBean comes from res.data, and the TypeToken keeps the element
                        // type so Gson does not fall back to maps.
                        return new Gson().fromJson(rootBean.getRes().get("data"), type);
                    }
                });
    }

    /**
     * 把表情加入我的表情包, params: bag_id (多个用 "," 分隔), resource_id. 需要登录.
     */
    public static Observable<Void> collectionEmoji(RequestParams params) {
        // Only completion or error carries meaning, because the envelope is mapped to Void.
        return getService().collectionEmoji(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * 把表情移出我的表情包, params 同 collectionEmoji. 需要登录.
     */
    public static Observable<Void> cancelCollectionEmoji(RequestParams params) {
        return getService().cancelCollectionEmoji(params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * 上传一张图片到自己的表情包, 返回新表情. 需要登录.
     */
    public static Observable<EmojiBean> uploadEmoji(String bagId, File file) {
        // The format is the text after the last dot, lower-cased: "cat.PNG" gives "png" and
        // "a.b.jpg" gives "jpg", while a name with no dot sends an empty format.
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String format = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        // The file itself is the raw body; its bytes are read when the request is written, not
        // here.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return getService().uploadEmoji(bagId, format, body)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, EmojiBean>() {
                    @Override
                    public EmojiBean call(RootBean rootBean) {
                        super.call(rootBean);
                        return new Gson().fromJson(rootBean.getRes().get("data"), EmojiBean.class);
                    }
                });
    }

    /**
     * 发送表情的统计, params: dest (qq / weixin). 统计失败不影响发送, 错误被忽略.
     */
    public static Observable<Void> statisticsSend(String emojiId, RequestParams params) {
        // onErrorResumeNext with an empty observable turns any failure into a plain completion, so
        // subscribers never see an error from this call.
        return getService().statisticsSend(emojiId, params)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>())
                .onErrorResumeNext(Observable.<Void>empty());
    }

    /**
     * 下载 url 到 filePath, 返回写好的文件.
     */
    public static Observable<File> downLoadEmoji(String url, final String filePath) {
        // The body arrives through the streaming download call, so its bytes are copied straight
        // to disk rather than held in memory.
        return getService().download(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        File file = new File(filePath);
                        // Bytes go to filePath + ".tmp" first and are renamed at the end, so a
                        // reader never finds a half-written file under the final name.
                        File tmp = new File(filePath + ".tmp");
                        if (file.getParentFile() != null) {
                            // Missing parent directories are created here; if that fails, the
                            // error shows up as an IOException when the FileOutputStream opens.
                            file.getParentFile().mkdirs();
                        }
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = body.byteStream();
                            out = new FileOutputStream(tmp);
                            byte[] buffer = new byte[8192];
                            int len;
                            // Copies in 8 KB chunks until read returns -1 at end of stream,
                            // writing only len bytes of each chunk.
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            // Closed and nulled before the rename so all data is flushed and the
                            // finally block does not close it a second time.
                            out.close();
                            out = null;
                            if (!tmp.renameTo(file)) {
                                // BaseException is thrown from Func1.call, which declares no
                                // checked exceptions, so it must be unchecked; it reaches the
                                // subscriber through onError.
                                throw new BaseException("rename failed: " + file);
                            }
                            return file;
                        } catch (IOException e) {
                            // A read or write failure removes the partial temp file and rethrows
                            // as a BaseException with the same message.
                            tmp.delete();
                            throw new BaseException(e.getMessage());
                        } finally {
                            // Runs on every path. close swallows its own IOException, so one
                            // failed close neither hides the first error nor skips the body close.
                            close(in);
                            close(out);
                            body.close();
                        }
                    }
                });
    }

    /**
     * Null-tolerant close that ignores IOException, used only for cleanup.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Example: params {skip: 0, limit: 30} with TYPE_GIF become a new map {skip: 0, limit: 30,
     * type: gif}, and a null params gives just {type: gif}.
     */
    private static RequestParams typed(RequestParams params, String type) {
        RequestParams typed = new RequestParams();
        if (params != null) {
            typed.putAll(params);
        }
        typed.put("type", type);
        return typed;
    }

    private static Observable<List<EmojiBean>> list(Observable<RootBean> request) {
        // Shared tail of every list call: subscribe on io, then parse res.data.
        return request.subscribeOn(Schedulers.io())
                .map(new EmojiListFun1());
    }

    /**
     * 解析 res.data 为表情列表.
     */
    public static class EmojiListFun1 extends BaseFun1<RootBean, List<EmojiBean>> {
        /**
         * Public so other classes can reuse it; super.call runs before res is read, as in every
         * mapper in this class.
         */
        @Override
        public List<EmojiBean> call(RootBean rootBean) {
            super.call(rootBean);
            Type type = new TypeToken<ArrayList<EmojiBean>>() {
            }.getType();
            return new Gson().fromJson(rootBean.getRes().get("data"), type);
        }
    }

    public static EmojiService getService() {
        // A new service proxy is made on each call from RetrofitFactory.getInstance().
        return RetrofitFactory.getInstance().create(EmojiService.class);
    }

    public interface EmojiService {
        @GET("bag/{id}/emojis")
        Observable<RootBean> getBagEmojiDatas(@Path("id") String bagId, @QueryMap RequestParams params);

        @GET("emoji/newest")
        Observable<RootBean> getNewestEmojis(@QueryMap RequestParams params);

        @GET("emoji/hotest")
        Observable<RootBean> getHotestEmojis(@QueryMap RequestParams params);

        @GET("user/{uid}/emojis")
        Observable<RootBean> getUserEmojis(@Path("uid") String uid, @QueryMap RequestParams params);

        @GET("user/{uid}/diy")
        Observable<RootBean> getUserDiyEmojis(@Path("uid") String uid, @QueryMap RequestParams params);

        @GET("diy/{kind}")
        Observable<RootBean> getDiyMaterials(@Path("kind") String kind, @QueryMap RequestParams params);

        @GET("user/own_bags")
        Observable<RootBean> getOwnBags(@Query("resource_id") String emojiId);

        @POST("emoji/collect")
        Observable<RootBean> collectionEmoji(@QueryMap RequestParams params);

        @POST("emoji/uncollect")
        Observable<RootBean> cancelCollectionEmoji(@QueryMap RequestParams params);

        /**
         * The format travels as a query param while the image is the raw request body.
         */
        @POST("bag/{id}/upload")
        Observable<RootBean> uploadEmoji(@Path("id") String bagId, @Query("format") String format,
                                         @Body RequestBody image);

        @POST("emoji/{id}/send")
        Observable<RootBean> statisticsSend(@Path("id") String emojiId, @QueryMap RequestParams params);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }
}
