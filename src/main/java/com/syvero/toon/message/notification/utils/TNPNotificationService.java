/*
 * Makes two asynchronous calls to the notification server through the shared service proxy, and
 * results arrive only through the callbacks. One is a JSON POST whose answer is parsed into the
 * sender app list with Gson. The other is a GET with key and url as parameters, and its raw string
 * answer goes straight to the caller's listener.
 */
package com.syvero.toon.message.notification.utils;

import com.google.gson.Gson;
import com.syvero.network.common.CallBackJsonWrapper;
import com.syvero.network.common.HttpResponseListener;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.message.notification.bean.TNPNotificationAppList;

import java.util.HashMap;
import java.util.Map;

/**
 * The notification service: the list of apps that send notices (incremental by version), and the
 * "computer message" check a notice makes before it opens its page.
 */
public class TNPNotificationService {
    private static final String domain = "api.notification.example";
    private static final String url_obtain_app_list_info = "/user/obtainAppListInfo";
    private static final String url_obtain_com_screen = "/user/obtainComScreen";

    public static void obtainAppListInfo(TNPNotificationAppList input, final ToonCallback<TNPNotificationAppList> callback) {
        ToonServiceProxy.getInstance().addPostJsonRequest(domain, url_obtain_app_list_info,
                new CallBackJsonWrapper<TNPNotificationAppList>(callback) {
                    @Override
                    public void callBackSuccess(MetaBean meta, Object data) {
                        // When the wrapper carries no callback, the answer is dropped unparsed.
                        if (getCallback() != null) {
                            // A null data field reaches the callback as a null list rather than an
                            // empty one; otherwise the data's string form is parsed.
                            TNPNotificationAppList result = data == null ? null
                                    : new Gson().fromJson(data.toString(), TNPNotificationAppList.class);
                            getCallback().onSuccess(meta, result);
                        }
                    }
                }, input);
    }

    /**
     * @param key the notice's key
     * @param url the page the notice opens
     */
    public static void obtainComScreen(String key, String url, HttpResponseListener<String> listener) {
        // Key and url are the only request parameters.
        Map<String, String> input = new HashMap<>();
        input.put("key", key);
        input.put("url", url);
        ToonServiceProxy.getInstance().addGetStringRequest(domain, url_obtain_com_screen, listener, input);
    }
}
