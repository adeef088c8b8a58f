/*
 * Immutable once built; DownLoaderTask fills it with 0 or -1, "success" or "failure", and the file
 * path, which is set in both cases.
 */
package syvero.com.app.appManager.utils.event.bean;

/**
 * The content of an event: a result code (0 success), a message and the data.
 */
public class Value {

    private int code;

    private String msg;

    private Object data;

    public Value(int code, String msg, Object data) {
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

    public Object getData() {
        return data;
    }
}
