/*
 * Implements the likes list model: it fetches a page of likes and provides the business card
 * exchange call. getNewFavourList sends a GET to the forum domain and parses the body with Gson.
 * Its own toObservable then turns the meta into either the value or an RxError.
 * exchangeBusinessCard returns an Observable that sleeps for two seconds when subscribed, then
 * emits one fixed mode value and completes.
 */
package com.syvero.forum.content.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.configs.TrendsConfig;
import com.syvero.forum.content.bean.LikeListBean;
import com.syvero.forum.content.contract.LikeListContract;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class LikeListModel implements LikeListContract.Model {

    private final List<LikeListBean> mData = new ArrayList<>();

    @Override
    public Observable<FavourResult> getNewFavourList(FavourInput mInput) {
        // The request parameters come from the FavourInput bean.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(TrendsConfig.DOMAIN_FORUM, "/user/getLikeList", mInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, FavourResult>>() {
                    @Override
                    public Pair<MetaBean, FavourResult> call(Pair<MetaBean, Object> data) {
                        Gson gson = new Gson();
                        // Parses the raw body text into FavourResult. A parse failure inside map
                        // reaches the subscriber as onError.
                        FavourResult result = (FavourResult) NBSGsonInstrumentation.fromJson(gson, data.second.toString(), new TypeToken<FavourResult>() {
                        }.getType());
                        return new Pair<MetaBean, FavourResult>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, FavourResult>, Observable<FavourResult>>() {
                    @Override
                    public Observable<FavourResult> call(Pair<MetaBean, FavourResult> data) {
                        return toObservable(data);
                    }
                });
    }

    /**
     * Maps a meta and body pair to an Observable. A null meta becomes RxError.create(-1, -1). Code
     * 0 emits the body, even a null one. Any other code becomes an error carrying that code and
     * the message. For example, a meta with code 1002 yields RxError.create(1, 1002, message).
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        } else {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
    }


    @Override
    public Observable<Integer> exchangeBusinessCard(final String itemID) {
        //TODO 暂时模拟数据，换成接口请求
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // Sleeps on the subscribing thread, so subscribe off the main thread to avoid
                    // stalling the UI.
                    Thread.sleep(2000);
                    //TODO 假数据
                } catch (InterruptedException e) {
                    // An interrupt is printed and otherwise ignored, and the value is still
                    // emitted.
                    e.printStackTrace();
                }
                // Emits LikeListBean.EXCHANGE_MODE_TYPE whatever itemID is.
                subscriber.onNext(LikeListBean.EXCHANGE_MODE_TYPE);
                subscriber.onCompleted();
            }
        });
        // Nothing runs until subscription, and each new subscription repeats the two-second sleep.
        return observable;
    }
}
