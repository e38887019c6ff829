/*
 * Subclasses in this document that override onError call super first, so the failure is still
 * logged before their own handling runs.
 */
package com.ixdetro.emoji.model.rxjava;

import com.ixdetro.util.LogUtil;

import rx.Subscriber;

/**
 * 订阅者基类: 出错时记录日志; 子类按需覆盖 onNext / onError.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private static final String tag = "BaseSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(tag, "onError " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
