/*
 * Runs the page's HTTP requests. The JSON data becomes a map; its url, optional header and param
 * maps and method are read, and a GET or POST is sent through OkHttpUtils. Both results go through
 * answer, which posts the page's callback onto the activity's UI thread unless destroy has been
 * called. destroyed is volatile, so a destroy on one thread is seen when a response is handled on
 * another.
 */
package com.syvero.toongine.nativeapi.provider;

import android.app.Activity;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.common.net.request.callback.MyCallBack;
import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;


import java.util.HashMap;

import okhttp3.Response;
import syvero.com.app.appManager.utils.ApiUtils;

/**
 * The "action_request" service: the page's request {url, method (GET or POST), header, param}
 * sent with OkHttp; the answer is the response body (code 0) or the HTTP status (code -1).
 */
public class AENativeAPI implements IAENativeAPI {

    /**
     * Once true, responses to requests still in flight and to later requests are dropped without
     * calling the page back.
     */
    private volatile boolean destroyed;

    @Override
    public void getNetResponse(final Activity activity, String data, final ICallBackFunction function) {
        HashMap<String, Object> map = ApiUtils.genParamsMap(data);
        String url = (String) map.get("url");
        // A missing url answers at once with code -1, on the calling thread, without posting to
        // the UI thread.
        if (url == null) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }
        // String.valueOf turns each nested header or param value back into text so it can be
        // parsed into its own map; an absent key gives null.
        HashMap<String, Object> headers = map.containsKey("header") ? ApiUtils.genParamsMap(String.valueOf(map.get("header"))) : null;
        HashMap<String, Object> params = map.containsKey("param") ? ApiUtils.genParamsMap(String.valueOf(map.get("param"))) : null;
        MyCallBack callBack = new MyCallBack() {
            @Override
            public void onResponse(Response response) {
                String body;
                try {
                    // Any failure while reading the body still answers success, with an empty
                    // string as the data.
                    body = response.body().string();
                } catch (Exception e) {
                    body = "";
                }
                answer(activity, function, new CallbackObj(0, "msg-default-success", body));
            }

            @Override
            public void onFailure(int responseCode) {
                // The HTTP status goes back as text in the data field, e.g. 404 becomes "404".
                answer(activity, function, new CallbackObj(-1, "msg-default-failure", String.valueOf(responseCode)));
            }
        };
        // Only "POST", in any case, picks postmap. A missing method becomes "null" through
        // String.valueOf and falls through to GET, as does "PUT" or any other value.
        if ("POST".equalsIgnoreCase(String.valueOf(map.get("method")))) {
            OkHttpUtils.postmap().url(url).params(params).header(headers).build().execute(callBack);
        } else {
            OkHttpUtils.get().url(url).params(params).header(headers).build().execute(callBack);
        }
    }

    private void answer(Activity activity, final ICallBackFunction function, final CallbackObj callbackObj) {
        if (destroyed) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                function.onCallBack(callbackObj);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
