/*
 * The contract for native services given to the page. Implementations answer through the page's
 * callback.
 */
package com.syvero.toongine.nativeapi.provider;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

/**
 * Native services the engine offers the page besides the modules.
 */
public interface IAENativeAPI {

    /**
     * Sends the page's HTTP request ({url, method, header, param}) and answers with the response.
     */
    void getNetResponse(Activity activity, String data, ICallBackFunction function);

    /**
     * In AENativeAPI this sets a flag, after which answers to requests still in flight are
     * dropped.
     */
    void destroy();
}
