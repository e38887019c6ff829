/*
 * Outer envelope of a server reply. res stays a raw Gson JsonObject so it can be mapped to a
 * concrete bean after code is checked.
 */
package com.ixdetro.emoji.bean;

import com.google.gson.JsonObject;

/**
 * 服务器返回的外层结构: code 为 0 表示成功, message 为提示信息, res 为数据.
 */
public class RootBean {
    private int code;
    private String message;
    private JsonObject res;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getRes() {
        return res;
    }

    /**
     * Includes the whole res payload, which can make log lines long.
     */
    @Override
    public String toString() {
        return "RootBean{code=" + code + ", message='" + message + "', res=" + res + "}";
    }
}
