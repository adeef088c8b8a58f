/*
 * Fetches the cloud upload token and the cloud's address from the content service with a GET. The
 * data part is parsed into SCloudTokenOutput with Gson, and the meta is passed through
 * TrendsModelUtil. Subscribers therefore receive the token only when the meta code is 0 and get an
 * RxError otherwise.
 */
package com.syvero.content.util.sycloud;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.content.config.TrendsConfig;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.content.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the content service for an upload token of the cloud and the cloud's address.
 */
public class GetStoken {

    private static final String URL_SCLOUD_TOKEN = "/user/getScloudToken";

    public Observable<SCloudTokenOutput> getSCloudToken() {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(TrendsConfig.DOMAIN, URL_SCLOUD_TOKEN, null)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<SCloudTokenOutput>>() {
                    @Override
                    public Observable<SCloudTokenOutput> call(Pair<MetaBean, Object> data) {
                        // The text form of data.second is parsed as JSON; a null pair or null data
                        // gives a null output, which is still emitted when the meta code is 0.
                        SCloudTokenOutput output = data == null || data.second == null ? null
                                : new Gson().fromJson(data.second.toString(), SCloudTokenOutput.class);
                        // The meta is kept as it came, so a failing code becomes an RxError
                        // carrying the service's own code and message.
                        return TrendsModelUtil.toObservable(new Pair<>(data == null ? null : data.first, output));
                    }
                });
    }
}
