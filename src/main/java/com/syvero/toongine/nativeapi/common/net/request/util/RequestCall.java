/*
 * Wraps a built Request and sends it asynchronously through the shared client. Both callback paths
 * run on an OkHttp thread, not the UI thread.
 */
package com.syvero.toongine.nativeapi.common.net.request.util;

import com.syvero.toongine.nativeapi.common.net.request.callback.MyCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request; execute sends it on OkHttp's threads.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * A 2xx answer goes to onResponse, another status to onFailure(status), no answer to
     * onFailure(0).
     */
    public void execute(final MyCallBack callBack) {
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException itself is dropped; 0 covers every case with no HTTP status, e.g.
                // a timeout or a lost connection.
                callBack.onFailure(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response);
                } else {
                    callBack.onFailure(response.code());
                }
                // Closed once onResponse returns, so the callback must read the body inside
                // onResponse.
                response.close();
            }
        });
    }
}
