/*
 * Builds and keeps the single Retrofit used for API calls. getInstance compares the current
 * HttpConfig base URL and cache directory with the ones used last time and rebuilds when either
 * differs. The OkHttp interceptor reads the user agent and session when each request is sent, so a
 * new session takes effect without a rebuild. Responses are cached on disk only when a cache
 * directory is set.
 */
package com.ixdetro.emoji.util.http;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例: Gson 解析, RxJava 返回, 每个请求带上 User-Agent 和 session.
 * 服务器地址变了 (HttpConfig.getBaseUrl) 就重新创建.
 */
public class RetrofitFactory {
    /**
     * 10 * 1024 * 1024 = 10485760 bytes of disk cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    private static String sCacheDir;

    public static synchronized Retrofit getInstance() {
        String baseUrl = HttpConfig.getBaseUrl();
        String cacheDir = HttpConfig.CACHE_FILE_DIR;
        // Service objects already created from the previous instance keep its URL and client; only
        // later getInstance callers get the rebuilt one.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl) || !TextUtils.equals(cacheDir, sCacheDir)) {
            sBaseUrl = baseUrl;
            sCacheDir = cacheDir;
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient(cacheDir))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * 请求头只能是 ASCII, 其他字符换成 '?'.
     */
    private static String ascii(String value) {
        // Every char outside printable ASCII 0x20 to 0x7e becomes '?'. For example, "Emoji/1.0 é"
        // is sent as "Emoji/1.0 ?", and an emoji made of a surrogate pair becomes "??". OkHttp
        // throws on header values that contain such characters, so the request would fail without
        // this step.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        return sb.toString();
    }

    private static OkHttpClient createClient(String cacheDir) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        String ua = HttpConfig.getUserAgent();
                        // With an empty user agent the header is left to OkHttp's own default.
                        if (!TextUtils.isEmpty(ua)) {
                            request.header("User-Agent", ascii(ua));
                        }
                        // header() replaces any existing session header instead of adding a second
                        // one. The header is sent on every request, even as an empty string when
                        // there is no session.
                        request.header(HttpConfig.SESSION_HEADER, ascii(HttpConfig.getSession()));
                        return chain.proceed(request.build());
                    }
                });
        // With an empty directory no Cache is attached, so no responses are stored.
        if (!TextUtils.isEmpty(cacheDir)) {
            builder.cache(new Cache(new File(cacheDir, HttpConfig.CACHE_FILE_NAME), CACHE_SIZE));
        }
        return builder.build();
    }
}
