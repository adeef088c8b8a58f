/*
 * Result callback for fetching a code: the code string on success, an error code on failure.
 */
package com.syvero.toon.common.code.callback;

/**
 * 取 toon 码的回调
 */
public interface UserCodeCallback {

    void onSuccess(String code);

    void onFail(int errorCode);
}
