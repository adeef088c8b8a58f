/*
 * Unchecked error carried through Rx streams, with a source type and an error code kept in public
 * fields.
 */
package com.syvero.toon.common.exception;

/**
 * Rx 流里传递的错误：type 区分来源（-1 请求失败，1 接口返回错误码），errorCode 为错误码
 */
public class RxError extends RuntimeException {
    public int type;
    public int errorCode;
    public String message;

    private RxError(int type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static RxError create(int type, int errorCode) {
        // Message left null, so getMessage and the message field both give null.
        return new RxError(type, errorCode, null);
    }

    public static RxError create(int type, int errorCode, String message) {
        return new RxError(type, errorCode, message);
    }
}
