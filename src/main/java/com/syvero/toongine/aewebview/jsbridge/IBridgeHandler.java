/*
 * One named native action; it replies through the callback it is given.
 */
package com.syvero.toongine.aewebview.jsbridge;

/**
 * A native handler the page calls by name; it answers once through the function.
 */
public interface IBridgeHandler {
    void handler(String data, ICallBackFunction function);
}
