/*
 * Wraps the three collection service calls the list and detail presenters use, turning each Pair
 * of response meta and body into a stream that carries only the body. No scheduler is applied
 * here; both presenters subscribe on the io scheduler and observe on the main thread themselves,
 * and a failed meta ends the stream through onError instead of emitting.
 */
package com.syvero.collections.model;

import android.support.v4.util.Pair;

import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.collections.bean.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.bean.TNPUserNewUpdateCollectionInput;
import com.syvero.collections.contract.MyCollectionsNewContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * The collection service's calls of the collections screens (TNPUserService), as Rx results:
 * meta code 0 gives the body, any other an RxError with that code.
 */
public class SettingModel implements MyCollectionsNewContract.Model {

    @Override
    public Observable<TNPUserNewGetListCollectionByTypeOutput> getListCollectionByType(TNPUserNewGetListCollectionByTypeInput input) {
        // flatMap rather than map, because a non-zero meta has to become an error emission instead
        // of a value.
        return TNPUserService.getListCollectionByType(input).flatMap(
                new Func1<Pair<MetaBean, TNPUserNewGetListCollectionByTypeOutput>, Observable<TNPUserNewGetListCollectionByTypeOutput>>() {
                    @Override
                    public Observable<TNPUserNewGetListCollectionByTypeOutput> call(Pair<MetaBean, TNPUserNewGetListCollectionByTypeOutput> data) {
                        return toObservable(data);
                    }
                });
    }

    @Override
    public Observable<Object> removeCollection(TNPUserNewRemoveCollectionInput input) {
        return TNPUserService.removeCollectionByStr(input).flatMap(new Func1<Pair<MetaBean, String>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, String> data) {
                // The String body is placed in a new Pair typed with Object so that toObservable's
                // T becomes Object, matching the Observable<Object> the contract requires; Java
                // generics would not accept the Pair<MetaBean, String> as it is.
                return toObservable(new Pair<MetaBean, Object>(data.first, data.second));
            }
        });
    }

    @Override
    public Observable<Object> updateCollection(TNPUserNewUpdateCollectionInput input) {
        return TNPUserService.updateCollection(input).flatMap(new Func1<Pair<MetaBean, String>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, String> data) {
                return toObservable(new Pair<MetaBean, Object>(data.first, data.second));
            }
        });
    }

    private static <T> Observable<T> toObservable(Pair<MetaBean, T> data) {
        // A missing pair or meta becomes RxError.create(-1, -1) with no message. Code 0 emits the
        // body even when it is null, so a meta code 0 with no list output reaches the list
        // presenter's onNext as null and must be handled there.
        if (data == null || data.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (data.first.getCode() == 0) {
            return Observable.just(data.second);
        }
        return Observable.error(RxError.create(1, data.first.getCode(), data.first.getMessage()));
    }
}
