/*
 * Maps an int code to an ErrorMessage that pairs the code with one of four fixed texts or an empty
 * text, chosen by range tests in a fixed order.
 */
package com.syvero.network.utils.errorcode;

/**
 * The text shown to the user for an error code: the codes of the request core (-1: no answer or
 * an unreadable one) and of the envelope's meta.code (the sign-in codes that log the user out);
 * any other code gets the general failure text.
 */
public class ErrorCodeUtil {

    /**
     * An immutable pair; only this class creates one.
     */
    public static class ErrorMessage {

        public final int code;

        public final String userMessage;

        ErrorMessage(int code, String userMessage) {
            this.code = code;
            this.userMessage = userMessage;
        }
    }

    private static final String NETWORK = "网络不给力，请稍后再试";

    private static final String LOGIN_INVALID = "登录已失效，请重新登录";

    private static final String LOGIN_ELSEWHERE = "您的账号已在其他设备登录，请重新登录";

    private static final String FAILED = "操作失败，请稍后再试";

    public static ErrorMessage getMessage(int code) {
        String text;
        // -1 and HTTP statuses 400 to 599 get the network text, for example 404 or 503.
        if (code == -1 || (code >= 400 && code <= 599)) {
            text = NETWORK;
        } else if (code == 0) {
            text = "";
        } else if (code >= 800 && code <= 809) {
            text = LOGIN_INVALID;
        } else if (code == 820 || code == 821) {
            text = LOGIN_ELSEWHERE;
        } else if (code >= 100001 && code <= 100012) {
            text = LOGIN_INVALID;
        } else {
            text = FAILED;
        }
        return new ErrorMessage(code, text);
    }

    /**
     * Another name for getMessage that gives the same result.
     */
    public static ErrorMessage getString(int code) {
        return getMessage(code);
    }
}
