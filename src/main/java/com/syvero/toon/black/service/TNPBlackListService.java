/*
 * Wraps three blacklist-switch endpoints on one fixed domain as Rx observables, all sent through
 * the shared ToonServiceRxWrapper instance. switchOff and switchOn post the input form as JSON,
 * while querySwitchInfo sends the form through a GET string request. Each response passes through
 * a map step that converts the raw body to a string and parses it with JsonConversionUtil, keeping
 * the MetaBean from the response alongside the parsed value.
 */
package com.syvero.toon.black.service;

import android.support.v4.util.Pair;

import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.black.bean.TNPUserSwitchList;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.contact.TNPSetSwitchInput;

import rx.Observable;
import rx.functions.Func1;

public class TNPBlackListService {
    private static final String contactDomain = "blacklist-api.example";
    private static final String url_querySwitchInfo = "/user/querySwitchInfo";
    private static final String url_switchOff = "/user/switchOff";
    private static final String url_switchOn = "/user/switchOn";

    public static Observable<Pair<MetaBean, Object>> switchOff(TNPSetSwitchInput form
    ) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (contactDomain, url_switchOff,
                        form)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> data) {
                        // A null pair or a null body yields a pair of two nulls, so the MetaBean
                        // is dropped as well; subscribers must null-check both sides before
                        // reading either one.
                        if (data != null && data.second != null) {
                            // The body is turned back into a string and parsed as a plain Object,
                            // so callers get whatever untyped structure the JSON utility builds
                            // rather than a bean.
                            Object result = JsonConversionUtil.fromJson(data.second.toString(), Object.class);
                            return new Pair<MetaBean, Object>(data.first, result);
                        }
                        return new Pair<MetaBean, Object>(null, null);
                    }
                });
    }

    public static Observable<Pair<MetaBean, Object>> switchOn(TNPSetSwitchInput form
    ) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest
                (contactDomain, url_switchOn,
                        form)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> data) {
                        // Same mapping as switchOff; only the endpoint path differs.
                        if (data != null && data.second != null) {
                            Object result = JsonConversionUtil.fromJson(data.second.toString(), Object.class);
                            return new Pair<MetaBean, Object>(data.first, result);
                        }
                        return new Pair<MetaBean, Object>(null, null);
                    }
                });
    }

    public static Observable<Pair<MetaBean, TNPUserSwitchList>> querySwitchInfo(TNPSetSwitchInput inputForm
    ) {
        // Unlike the two switch calls, this one uses the GET string request, with the form passed
        // as the request input.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(
                contactDomain, url_querySwitchInfo, inputForm
        )
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserSwitchList>>() {
                    @Override
                    public Pair<MetaBean, TNPUserSwitchList> call(Pair<MetaBean, Object> data) {
                        if (data != null && data.second != null) {
                            // Parsed into TNPUserSwitchList so callers get a typed result; a null
                            // response or body maps to (null, null), as in the other two methods.
                            TNPUserSwitchList result = JsonConversionUtil.fromJson(data.second.toString(), TNPUserSwitchList.class);
                            return new Pair<>(data.first, result);
                        }
                        return new Pair<>(null, null);
                    }
                });
    }

}
