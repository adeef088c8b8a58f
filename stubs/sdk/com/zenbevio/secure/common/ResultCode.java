// Stand-in for the payment SDK (com.zenbevio.secure): the result codes RequestBuilder reports.
package com.zenbevio.secure.common;

public enum ResultCode {
    SYSTEM_ERROR("9999", "system error"),
    RET_DATA_FORMATE_ERROR("9998", "response is not JSON"),
    KEY_INVALIDE("8888", "key is invalid");

    public final String code;
    public final String message;

    ResultCode(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
