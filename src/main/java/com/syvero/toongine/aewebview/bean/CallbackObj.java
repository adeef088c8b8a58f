/*
 * An immutable result whose fields are set only in the constructor and read through the getters.
 */
package com.syvero.toongine.aewebview.bean;

/**
 * The result of a bridge call: code 0 success, -1 failure; a message and the data as text.
 */
public class CallbackObj {

    private int code;

    private String msg;

    /**
     * data is already text, so structured results must be serialized before an instance is built.
     */
    private String data;

    public CallbackObj(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
