/*
 * Sends a request through ToonServiceRxWrapper and turns its (meta, data) pair into one value or
 * an error. post sends JSON and get uses the string request. Forms without a domain argument use
 * TrendsConfig.DOMAIN. unwrap checks the meta before it touches the data, so an answer with a
 * failing code never reaches Gson.
 */
package com.syvero.trends.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.trends.config.TrendsConfig;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * The trends models' requests to the content service: the answer's data parsed into the given
 * type; a non-zero meta code becomes an RxError(1, code, message).
 */
public class TrendsRequest {

    private TrendsRequest() {
    }

    public static <T> Observable<T> post(String path, Object input, Type type) {
        return unwrap(ToonServiceRxWrapper.getInstance().addPostJsonRequest(TrendsConfig.DOMAIN, path, input), type);
    }

    public static <T> Observable<T> post(String domain, String path, Object input, Type type) {
        return unwrap(ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, path, input), type);
    }

    public static <T> Observable<T> get(String path, Object input, Type type) {
        return unwrap(ToonServiceRxWrapper.getInstance().addGetStringRequest(TrendsConfig.DOMAIN, path, input), type);
    }

    private static <T> Observable<T> unwrap(Observable<Pair<MetaBean, Object>> request, final Type type) {
        return request.flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                // A missing pair or meta gives RxError.create(-1, -1), which is kept apart from
                // server codes.
                if (pair == null || pair.first == null) {
                    return Observable.error(RxError.create(-1, -1));
                }
                if (pair.first.getCode() != 0) {
                    return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
                }
                // Text passes through unparsed. A null data becomes the text "null" through
                // String.valueOf.
                if (type == String.class) {
                    return Observable.just((T) String.valueOf(pair.second));
                }
                // Gson parses the text form of the data into the requested type, either a bean
                // class or a TypeToken list type.
                T result = new Gson().fromJson(String.valueOf(pair.second), type);
                return Observable.just(result);
            }
        });
    }
}
