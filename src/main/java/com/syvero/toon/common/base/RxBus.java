/*
 * Process-wide event bus: send pushes any object into one shared subject, and toObservable gives
 * subscribers only events of the requested type sent after they subscribed.
 */
package com.syvero.toon.common.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：send 发出事件，toObservable 按类型订阅
 */
public class RxBus {
    private static volatile RxBus mInstance;
    private final Subject<Object, Object> mBus;

    private RxBus() {
        // SerializedSubject lets send be called from several threads; PublishSubject replays
        // nothing to late subscribers.
        mBus = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * Double-checked locking; volatile makes other threads see a fully built instance.
     */
    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送事件
     */
    public void send(Object event) {
        mBus.onNext(event);
    }

    /**
     * 订阅某一类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /**
     * 是否有订阅者
     */
    public boolean hasObservers() {
        return mBus.hasObservers();
    }
}
