/*
 * Turns the content service's meta-plus-data pair into an Observable that either emits the data or
 * fails with an RxError.
 */
package com.syvero.content.util;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;

/**
 * The content service's answers as Rx results.
 */
public class TrendsModelUtil {

    /**
     * Meta code 0 gives the data, any other an RxError(1, code, message); no meta RxError(-1, -1).
     */
    public static <T> Observable<T> toObservable(Pair<MetaBean, T> data) {
        // A code of 0 emits data.second, which may itself be null. A code of 1001 fails with
        // RxError(1, 1001, message). A missing pair or meta fails with RxError(-1, -1).
        if (data == null || data.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (data.first.getCode() == 0) {
            return Observable.just(data.second);
        }
        return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
    }
}
