/*
 * Callback contract for a network request: receives either the okhttp Response or an int failure
 * code.
 */
package com.syvero.toongine.nativeapi.common.net.request.callback;

import okhttp3.Response;

public interface MyCallBack {
    void onResponse(Response response);
    void onFailure(int responseCode);
}
