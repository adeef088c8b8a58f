/*
 * Wraps three classify-list requests to the group-content domain as JSON POSTs: fetching the list,
 * saving a new order and deleting an item. Every method follows the same chain. The wrapper emits
 * a pair of meta header and raw payload, and map parses the payload's string form with Gson into
 * that method's output type. toObservable then turns the meta code into either the parsed value or
 * an RxError, so callers only need onNext and onError.
 */
package com.syvero.forum.content.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.content.bean.DelTypeItemInput;
import com.syvero.forum.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.bean.UpdateTypeListInput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.content.contract.TopicTypeManageContract;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;

import rx.Observable;

public class TopicTypeManageModel implements TopicTypeManageContract.Model {

    @Override
    public Observable<ObtainTypeListOutput> requestObtainTypeList(ObtainTypeListInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/getClassifyList", input)
                .map(data -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ObtainTypeListOutput>() {
                    }.getType();
                    ObtainTypeListOutput output = gson.fromJson(data.second.toString(), type);
                    return new Pair<MetaBean, ObtainTypeListOutput>(data.first, output);
                })
                .flatMap(pair -> toObservable(pair));
    }

    @Override
    public Observable updateTypeList(UpdateTypeListInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/updateClassifyOrder", input)
                .map(data -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Object>() {
                    }.getType();
                    Object output = gson.fromJson(data.second.toString(), type);
                    return new Pair<MetaBean, Object>(data.first, output);
                })
                .flatMap(pair -> toObservable(pair));
    }

    @Override
    public Observable<DelTypeItemOutput> requestDelTypeItem(DelTypeItemInput input) {
        // Same chain as the list fetch. Only the path and the target type DelTypeItemOutput
        // differ.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (ForumContentConfigs.DOMAIN_GROUPCONTENT, "/user/deleteClassify", input)
                .map(data -> {
                    Gson gson = new Gson();
                    Type type = new TypeToken<DelTypeItemOutput>() {
                    }.getType();
                    DelTypeItemOutput output = gson.fromJson(data.second.toString(), type);
                    return new Pair<MetaBean, DelTypeItemOutput>(data.first, output);
                })
                .flatMap(pair -> toObservable(pair));
    }

    private <T> Observable<T> toObservable(Pair<MetaBean, T> metaBeanTPair) {
        // A missing meta fails with RxError(-1, -1) before getCode is read. This shared check is
        // what turns a malformed reply into an error for all three requests.
        if (metaBeanTPair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        // Code 0 emits the parsed value once. Any other code becomes RxError(1, code, message)
        // carrying the server's message.
        if (metaBeanTPair.first.getCode() == 0) {
            return Observable.just(metaBeanTPair.second);
        } else {
            return Observable.error(RxError.create(1, metaBeanTPair.first.getCode(),
                    metaBeanTPair.first.getMessage()));
        }
    }
}
