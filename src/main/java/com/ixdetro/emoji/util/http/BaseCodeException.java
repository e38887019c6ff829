/*
 * Turns a server reply with a non-zero code into a user-facing exception that keeps both the code
 * and the message. A null reply gives code -1 and a null message.
 */
package com.ixdetro.emoji.util.http;

import com.ixdetro.emoji.bean.RootBean;

/**
 * 服务器返回 code 不为 0 时抛出. code 4 表示 session 失效.
 */
public class BaseCodeException extends BaseException {
    private final int mCode;
    private final String mMsg;

    public BaseCodeException(RootBean rootBean) {
        super(rootBean == null ? null : rootBean.getMessage());
        mCode = rootBean == null ? -1 : rootBean.getCode();
        mMsg = rootBean == null ? null : rootBean.getMessage();
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
