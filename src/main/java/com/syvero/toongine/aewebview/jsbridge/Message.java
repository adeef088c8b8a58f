/*
 * Plain Gson target for the bridge JSON. AEWebView.receive tells the two kinds apart only by
 * whether responseId is empty. Fields absent from the JSON stay null, and code stays 0.
 */
package com.syvero.toongine.aewebview.jsbridge;

/**
 * One message the page posts through the bridge: either a call of a native handler (handlerName,
 * params and the page's callbackId) or the page's answer to a native dispatch (responseId, code,
 * msg, data). Gson fills it by these names.
 */
public class Message {

    private String handlerName;

    /**
     * Always text, because the page script stringifies any params that are not already a string.
     */
    private String params;

    private String callbackId;

    private String responseId;

    private int code;

    private String msg;

    /**
     * String(r.data) from the page, or empty when the page's answer carried no data.
     */
    private String data;

    public String getHandlerName() {
        return handlerName;
    }

    public String getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
