/*
 * Adapts a listener whose data may be text or a JSONObject to CallBackJsonWrapper. It parses the
 * data, then hands it to a private CallBackJsonWrapper built around the same callback, whose
 * success is routed back to this class's abstract callBackSuccess.
 */
package com.syvero.network.common;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;

import org.json.JSONObject;

/**
 * The envelope handling of CallBackJsonWrapper for requests whose answer comes as text (or
 * already as JSON): the text is parsed and handed to the same meta/data rules, so code 0 reaches
 * callBackSuccess and other codes the callback's onFail or the forced logout.
 */
public abstract class CallBackStringWrapper<T> implements HttpResponseListener<Object> {

    private final CallBackJsonWrapper<T> mJsonWrapper;

    public CallBackStringWrapper(ToonCallback<T> callback) {
        // The anonymous subclass forwards success to the outer callBackSuccess, so subclasses
        // implement only that one method.
        mJsonWrapper = new CallBackJsonWrapper<T>(callback) {
            @Override
            public void callBackSuccess(MetaBean mb, Object result) {
                CallBackStringWrapper.this.callBackSuccess(mb, result);
            }
        };
    }

    public abstract void callBackSuccess(MetaBean mb, Object result);

    @Override
    public void onSuccess(Object data) {
        JSONObject json;
        try {
            // Data that is not a JSONObject goes through String.valueOf, so null becomes the text
            // "null" and fails to parse.
            json = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
        } catch (Exception e) {
            if (getCallback() != null) {
                // A parse failure reaches onFail with code -1 and the parser's message, skipping
                // the envelope rules. With no callback, the failure is dropped.
                getCallback().onFail(-1, e.getMessage());
            }
            return;
        }
        mJsonWrapper.onSuccess(json);
    }

    @Override
    public boolean onFail(int errorType) {
        return mJsonWrapper.onFail(errorType);
    }

    public ToonCallback<T> getCallback() {
        return mJsonWrapper.getCallback();
    }
}
