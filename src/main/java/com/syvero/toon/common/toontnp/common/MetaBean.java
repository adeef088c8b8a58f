/*
 * Bean for the meta part of a response; code stays 0 until set, the value that means success.
 */
package com.syvero.toon.common.toontnp.common;

/**
 * 接口返回的 meta 部分：{"code":0,"message":""}，code 为 0 表示成功
 */
public class MetaBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
