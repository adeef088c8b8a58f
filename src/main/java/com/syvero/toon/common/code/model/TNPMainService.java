/*
 * Posts a signed TNPGetCodeInput as JSON to the code-generation endpoint and relays the outcome to
 * a ToonModelListener. A ToonCallback adapts to the listener, and a CallBackJsonWrapper around
 * that callback turns the raw success result into a String before passing it on.
 */
package com.syvero.toon.common.code.model;

import com.syvero.network.common.CallBackJsonWrapper;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.toon.common.code.bean.TNPGetCodeInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

/**
 * toon 码服务：以签好名的 {@link TNPGetCodeInput} 换取加密的 toon 码（data 为码的字符串）
 */
public class TNPMainService {
    private static final String DOMAIN = "app.syvero.com";
    private static final String URL_GENERATE_CYPHER_CODE = "/user/generateCypherCode";

    public static void generateCypherCode(TNPGetCodeInput input, final ToonModelListener<String> listener) {
        // Both paths skip a null listener, so the request can be sent without anyone taking the
        // result.
        ToonCallback<String> callback = new ToonCallback<String>() {
            @Override
            public void onSuccess(MetaBean meta, String data) {
                if (listener != null) {
                    listener.onSuccess(meta, data);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (listener != null) {
                    listener.onFail(errorCode);
                }
            }
        };
        ToonServiceProxy.getInstance().addPostJsonRequest(DOMAIN, URL_GENERATE_CYPHER_CODE,
                new CallBackJsonWrapper<String>(callback) {
                    @Override
                    public void callBackSuccess(MetaBean mb, Object result) {
                        // Only the success path is overridden here: the result becomes its
                        // toString form, or null when absent.
                        mCallback.onSuccess(mb, result == null ? null : result.toString());
                    }
                }, input);
    }
}
