/*
 * Forwards each call unchanged to the ToonService singleton, passing no retry strings, so every
 * request gets the retry policy ToonService chooses for an empty list.
 */
package com.syvero.network.common;

import org.json.JSONObject;

/**
 * The callback-style entry of the services: each call goes to ToonService with the default retry
 * policy; the listener is usually a CallBackJsonWrapper or CallBackStringWrapper, which read the
 * {"meta","data"} envelope.
 */
public class ToonServiceProxy {

    /**
     * Created when the class loads; it holds no state, so sharing it across threads needs no
     * locking.
     */
    private static final ToonServiceProxy sInstance = new ToonServiceProxy();

    public static ToonServiceProxy getInstance() {
        return sInstance;
    }

    /**
     * Returns nothing; the answer comes back only through the listener, on the main thread.
     */
    public void addGetStringRequest(String domain, String url, HttpResponseListener<? super String> listener,
                                    Object inputForm) {
        ToonService.getInstance().addGetStringRequest(domain, url, listener, inputForm);
    }

    public void addPostStringRequest(String domain, String url, HttpResponseListener<? super String> listener,
                                     Object inputForm) {
        ToonService.getInstance().addPostStringRequest(domain, url, listener, inputForm);
    }

    public void addPostJsonRequest(String domain, String url, HttpResponseListener<? super JSONObject> listener,
                                   Object inputForm) {
        ToonService.getInstance().addPostJsonRequest(domain, url, listener, inputForm);
    }
}
