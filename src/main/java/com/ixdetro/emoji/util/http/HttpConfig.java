/*
 * Holds the network settings for the whole process. config sets the user agent, session and cache
 * directory together, and resetSession replaces only the session. RetrofitFactory's interceptor
 * reads the getters on every request, so changes apply to the next request. The accessors are
 * synchronized so that threads see each other's writes. config and resetSession store null as an
 * empty string.
 */
package com.ixdetro.emoji.util.http;

/**
 * 网络配置: 服务器地址 (系统属性 emoji.server), User-Agent, session, 缓存目录.
 * session 放在每个请求的 "session" 头里.
 */
public class HttpConfig {
    public static final String SERVER_PROPERTY = "emoji.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8866/";
    public static final String SESSION_HEADER = "session";

    /**
     * RetrofitFactory reads this field directly; an empty value means no HTTP cache.
     */
    public static String CACHE_FILE_DIR = "";
    public static final String CACHE_FILE_NAME = "http_cache";

    private static String sUserAgent = "";
    private static String sSession = "";

    public static synchronized void config(String userAgent, String session, String cacheDir) {
        sUserAgent = userAgent == null ? "" : userAgent;
        sSession = session == null ? "" : session;
        CACHE_FILE_DIR = cacheDir == null ? "" : cacheDir;
    }

    public static synchronized void resetSession(String session) {
        sSession = session == null ? "" : session;
    }

    public static synchronized String getSession() {
        return sSession;
    }

    public static synchronized String getUserAgent() {
        return sUserAgent;
    }

    /**
     * 服务器地址, 以 / 结尾.
     */
    public static String getBaseUrl() {
        // The system property wins over DEFAULT_SERVER, and a blank value also falls back to it.
        // The result is trimmed and given a trailing slash, because Retrofit rejects a base URL
        // that does not end in /.
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
