/*
 * Asks the user service which of a list of phone numbers belong to signed-up users and turns the
 * reply into a list of outputs. The request is posted as JSON with three fields. The mapping step
 * turns a failed reply into an error of the stream, so subscribers see either the parsed list or
 * onError.
 */
package com.syvero.addressBook.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.user.TNPUserGetUserIdByMobileOutput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The user service's look-up of phone numbers: which of them signed up, and as whom.
 */
public class UserModel {

    static final String DOMAIN = "new.user.example";
    static final String PATH = "/user/getUserIdByMobile";

    /**
     * @param mobile     my number (may be empty)
     * @param mobileList the numbers to look up
     * @param teleCode   their country code, e.g. "0086"
     */
    public Observable<List<TNPUserGetUserIdByMobileOutput>> getUserIdByMobile(String mobile, List<String> mobileList,
                                                                             String teleCode) {
        // The map keys become the field names of the posted JSON.
        Map<String, Object> input = new HashMap<>();
        input.put("mobile", mobile);
        input.put("mobileList", mobileList);
        input.put("teleCode", teleCode);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, PATH, input)
                .map(new Func1<Pair<MetaBean, Object>, List<TNPUserGetUserIdByMobileOutput>>() {
                    @Override
                    public List<TNPUserGetUserIdByMobileOutput> call(Pair<MetaBean, Object> pair) {
                        // A missing meta or a non-zero code is thrown as RxError carrying the
                        // code, or -1 when meta is missing; thrown inside map, it reaches
                        // subscribers as onError.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        // The payload is turned into text with String.valueOf and parsed as a JSON
                        // array, so it has to arrive as JSON text; a null payload becomes "null",
                        // which Gson parses to a null list.
                        return new Gson().fromJson(String.valueOf(pair.second),
                                new TypeToken<List<TNPUserGetUserIdByMobileOutput>>() {
                                }.getType());
                    }
                });
    }
}
