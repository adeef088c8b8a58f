/*
 * Subscribes a handler to RxBus events of one class and adds the resulting Subscription to the
 * caller's CompositeSubscription, so unsubscribing that composite ends delivery.
 */
package com.syvero.forum.content.utils;

import com.syvero.toon.common.base.RxBus;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 进程内事件：在 RxBus 上按类型收事件，订阅交给调用方的 CompositeSubscription 管理
 */
public class EventDispatcher {

    public interface EventHandler<T> {
        void onEvent(T event);
    }

    public static <T> void register(Class<T> type, final EventHandler<T> handler, CompositeSubscription subscriptions) {
        Subscription subscription = RxBus.getInstance().toObservable(type).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T event) {
                // Only onNext reaches the handler, because the completion and error callbacks
                // above are empty.
                handler.onEvent(event);
            }
        });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }
}
