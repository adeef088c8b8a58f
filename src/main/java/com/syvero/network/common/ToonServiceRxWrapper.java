/*
 * Each method wraps a ToonServiceProxy call in a cold Observable: nothing is sent until
 * subscription, and every subscription sends its own request. An EnvelopeListener bound to the
 * subscriber turns the listener callbacks into one onNext followed by onCompleted, or into one
 * onError. Unsubscribing doesn't stop the request; the listener only drops its result.
 */
package com.syvero.network.common;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * The Rx-style entry of the services. Each call sends its request when subscribed and emits one
 * pair of the envelope: the meta (whatever its code; callers check it) and the data, {} when the
 * answer has none. A request that gets no answer, or an answer without an envelope, ends in
 * onError with an RxError(-1, errorType).
 */
public class ToonServiceRxWrapper {

    private static final ToonServiceRxWrapper sInstance = new ToonServiceRxWrapper();

    public static ToonServiceRxWrapper getInstance() {
        return sInstance;
    }

    public Observable<Pair<MetaBean, Object>> addGetStringRequest(final String domain, final String url,
                                                                  final Object inputForm) {
        // The request starts inside call, on the subscribing thread; the answer still arrives on
        // the main thread, where the queue delivers.
        return Observable.create(new Observable.OnSubscribe<Pair<MetaBean, Object>>() {
            @Override
            public void call(Subscriber<? super Pair<MetaBean, Object>> subscriber) {
                ToonServiceProxy.getInstance().addGetStringRequest(domain, url, new EnvelopeListener(subscriber), inputForm);
            }
        });
    }

    public Observable<Pair<MetaBean, Object>> addPostStringRequest(final String domain, final String url,
                                                                   final Object inputForm) {
        return Observable.create(new Observable.OnSubscribe<Pair<MetaBean, Object>>() {
            @Override
            public void call(Subscriber<? super Pair<MetaBean, Object>> subscriber) {
                ToonServiceProxy.getInstance().addPostStringRequest(domain, url, new EnvelopeListener(subscriber), inputForm);
            }
        });
    }

    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(final String domain, final String url,
                                                                 final Object inputForm) {
        return Observable.create(new Observable.OnSubscribe<Pair<MetaBean, Object>>() {
            @Override
            public void call(Subscriber<? super Pair<MetaBean, Object>> subscriber) {
                ToonServiceProxy.getInstance().addPostJsonRequest(domain, url, new EnvelopeListener(subscriber), inputForm);
            }
        });
    }

    /**
     * Accepts both text and JSONObject answers, so one class serves all three request kinds.
     */
    private static class EnvelopeListener implements HttpResponseListener<Object> {

        private final Subscriber<? super Pair<MetaBean, Object>> mSubscriber;

        EnvelopeListener(Subscriber<? super Pair<MetaBean, Object>> subscriber) {
            mSubscriber = subscriber;
        }

        @Override
        public void onSuccess(Object data) {
            if (mSubscriber.isUnsubscribed()) {
                return;
            }
            Pair<MetaBean, Object> pair;
            try {
                // Text answers are parsed here; a body that is not a JSON object throws and ends
                // in onError.
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
                // Missing meta makes getString throw, giving RxError(-1, -1), the same errorType
                // as a request with no answer.
                MetaBean meta = new Gson().fromJson(json.getString("meta"), MetaBean.class);
                // Example: "data": null or no data key gives an empty JSONObject; "data": [1, 2]
                // gives that JSONArray as it is.
                Object result = json.has("data") && !json.isNull("data") ? json.opt("data") : new JSONObject();
                pair = new Pair<>(meta, result);
            } catch (Exception e) {
                mSubscriber.onError(RxError.create(-1, -1));
                return;
            }
            // Emission happens outside the try, so an exception thrown by the subscriber's onNext
            // is not turned into an RxError.
            mSubscriber.onNext(pair);
            mSubscriber.onCompleted();
        }

        @Override
        public boolean onFail(int errorType) {
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(RxError.create(-1, errorType));
            }
            // Always reports the failure as handled, even when the subscriber had already gone.
            return true;
        }
    }
}
