/*
 * One shared PublishSubject, wrapped in a SerializedSubject so that posts from several threads
 * reach subscribers one at a time. A subscriber gets only the events posted after it subscribed,
 * filtered by class through ofType.
 */
package com.ixdetro.emoji.model.rxjava;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: post 的事件在发送者的线程上交给订阅了该类型的订阅者.
 */
public class RxBus {

    private static final RxBus sDefault = new RxBus();

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
