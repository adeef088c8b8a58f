package com.syvero.toongine.nativeapi.common.net.request.builder;

import com.syvero.toongine.nativeapi.common.net.request.util.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET request; the params go into the query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private Map<String, Object> params;

    public GetBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The expanded url is written back into the field because request() builds from url.
        url = httpUrl.build().toString();
        return new RequestCall(request().get().build());
    }
}
