/*
 * Single-method sink for a CallbackObj; AEWebView uses it both for replies to the page and for
 * dispatch answers.
 */
package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.aewebview.bean.CallbackObj;

/**
 * The answer to one bridge call: the page's callback (or a native waiter) receives the result.
 */
public interface ICallBackFunction {
    void onCallBack(CallbackObj callbackObj);
}
