/*
 * Callback receiving the response meta with the data on success, and only a code on failure.
 */
package com.syvero.toon.common.toontnp.common;

/**
 * 带 meta 的接口结果回调
 *
 * @param <T> data 的类型
 */
public interface ToonModelListener<T> {

    void onSuccess(MetaBean meta, T data);

    void onFail(int errorCode);
}
