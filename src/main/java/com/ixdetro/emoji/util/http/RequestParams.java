package com.ixdetro.emoji.util.http;

import java.util.HashMap;

/**
 * 请求参数, 作为 Retrofit 的 @QueryMap 使用.
 */
public class RequestParams extends HashMap<String, String> {
}
