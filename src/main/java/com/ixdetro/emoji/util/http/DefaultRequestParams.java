/*
 * Builds the query map for the first page of a list: skip 0 and limit 15, which asks for items 0
 * to 14.
 */
package com.ixdetro.emoji.util.http;

/**
 * 默认的分页参数: 从 0 开始, 每页 PAGE_SIZE 条.
 */
public class DefaultRequestParams {
    public static final int PAGE_SIZE = 15;

    public static RequestParams getPageParams() {
        RequestParams params = new RequestParams();
        params.put("skip", "0");
        params.put("limit", String.valueOf(PAGE_SIZE));
        return params;
    }
}
