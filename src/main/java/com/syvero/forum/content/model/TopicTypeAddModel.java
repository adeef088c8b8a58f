/*
 * Sends an add-classify request as a JSON POST to the group-content domain and returns an
 * observable of the parsed AddTypeItemOutput. The wrapper emits a pair of meta header and raw
 * payload. The map step parses the payload's string form with Gson. toObservable then uses the
 * meta code to either emit the parsed object or fail.
 */
package com.syvero.forum.content.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.content.bean.AddTypeItemInput;
import com.syvero.forum.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.content.contract.TopicTypeAddContract;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;

import rx.Observable;

public class TopicTypeAddModel implements TopicTypeAddContract.Model {

    @Override
    public Observable<AddTypeItemOutput> requestAddTypeItem(AddTypeItemInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/addClassify", input)
                .map(data -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<AddTypeItemOutput>() {
                    }.getType();
                    AddTypeItemOutput output = gson.fromJson(data.second.toString(), type);
                    return new Pair<MetaBean, AddTypeItemOutput>(data.first, output);
                })
                .flatMap(pair -> toObservable(pair));
    }

    private <T> Observable<T> toObservable(Pair<MetaBean, T> metaBeanTPair) {
        // A missing meta fails with RxError(-1, -1) before getCode is read, so no null dereference
        // reaches the code check.
        if (metaBeanTPair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        // Code 0 emits the parsed body once. Any other code becomes RxError(1, code, message), so
        // server rejections arrive through onError.
        if (metaBeanTPair.first.getCode() == 0) {
            return Observable.just(metaBeanTPair.second);
        } else {
            return Observable.error(RxError.create(1, metaBeanTPair.first.getCode(),
                    metaBeanTPair.first.getMessage()));
        }
    }

}
