/*
 * Builds an RxJava 1 Subscriber from a single onNext action.
 */
package com.syvero.forum.utils;

import com.solvotec.logger.log.ToonLog;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Rx helpers.
 */
public class RxJavaUtil {

    /**
     * A subscriber that hands the values to onNext and logs an error instead of crashing.
     */
    public static <T> Subscriber<T> addOnNextActionErrorDeal(final Action1<T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            // Because onError is overridden, an error ends the stream with a log line under the
            // RxJavaUtil tag instead of raising OnErrorNotImplementedException. Completion does
            // nothing.
            @Override
            public void onError(Throwable e) {
                ToonLog.log_e("RxJavaUtil", "onError: " + e);
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }
}
