/*
 * Result callback for model calls: the result on success, a code and message on failure.
 */
package com.syvero.toon.common.toontnp.common;

/**
 * Model 层的结果回调
 *
 * @param <T> 结果类型
 */
public interface ModelListener<T> {

    void onSuccess(T result);

    void onFail(int errorCode, String errorMsg);
}
