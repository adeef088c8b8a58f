/*
 * Lets a server reply of (meta, data) join an Rx chain as a one-item Observable or an error.
 * Callers can then flatMap it without checking codes themselves. With code 0 and null data, RxJava
 * 1 emits a single null.
 */
package com.syvero.forum.utils;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;

/**
 * 把服务端的 (meta, data) 变成 Observable：meta 为空是 RxError(-1, -1)，code 0 发出 data，其余以服务端的
 * code 和 message 失败
 */
public class TrendsModelUtil {

    /**
     * Nothing is emitted later: every branch returns an Observable that is already complete or
     * failed.
     */
    public static <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair == null || pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        }
        return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }
}
