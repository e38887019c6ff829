/*
 * Checks RxJava map results: a RootBean whose code is not 0 is thrown as a BaseCodeException, and
 * in every other case the method returns null.
 */
package com.ixdetro.emoji.model.rxjava;

import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.util.http.BaseCodeException;

import rx.functions.Func1;

/**
 * 说明: map 函数 统很好处理返回结果
 */
public class BaseFun1<T, R> implements Func1<T, R> {
    @Override
    public R call(T rt) {
        if (rt instanceof RootBean) {
            RootBean tRootBean = (RootBean) rt;
            if (tRootBean.getCode() != 0) {
                throw new BaseCodeException(tRootBean);
            }
        }
        return null;
    }
}
