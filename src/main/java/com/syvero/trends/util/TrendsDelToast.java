/*
 * Turns a failure from the trends requests into toast text and tells whether it meant deleted
 * content.
 */
package com.syvero.trends.util;

import android.text.TextUtils;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.trends.R;

/**
 * 动态接口失败的提示: 内容已删除 (120006) 时提示已删除, 其它按服务端的消息或网络错误提示
 */
public class TrendsDelToast {

    /**
     * 服务端返回的"内容已删除"错误码
     */
    public static final int CODE_DELETED = 120006;

    /**
     * @return 这个错误要给用户看的文字
     */
    public static String getDeletedMsg(Throwable e) {
        // Only RxError carries a code; any other throwable, or null, gets the network error text.
        if (e instanceof RxError) {
            RxError err = (RxError) e;
            if (err.errorCode == CODE_DELETED) {
                return AppContextUtils.getAppContext().getString(R.string.myfocusandshare_rss_has_del);
            }
            // A type 1 error shows the server's message when that message is non-empty; other
            // types fall through to the network error.
            if (err.type == 1 && !TextUtils.isEmpty(err.message)) {
                return err.message;
            }
        }
        return AppContextUtils.getAppContext().getString(R.string.net_error);
    }

    /**
     * 提示这个错误
     *
     * @return whether the error tells that the content was deleted
     */
    public static boolean trendsDelToast(Throwable e) {
        ToastUtil.showTextViewPrompt(getDeletedMsg(e));
        // The toast is shown for every error; the return value is true only for code 120006, so
        // callers can react to deleted content.
        return e instanceof RxError && ((RxError) e).errorCode == CODE_DELETED;
    }
}
