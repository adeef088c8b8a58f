/*
 * Request callback whose methods all do nothing by default; the two-argument onFail drops the
 * message and forwards only the code.
 */
package com.syvero.toon.common.toontnp.common;

/**
 * 网络请求回调
 *
 * @param <T> data 的类型
 */
public abstract class ToonCallback<T> {

    public void onSuccess(MetaBean meta, T data) {
    }

    public void onFail(int errorCode) {
    }

    /**
     * 带错误信息的失败，默认只传错误码
     */
    public void onFail(int errorCode, String message) {
        onFail(errorCode);
    }
}
