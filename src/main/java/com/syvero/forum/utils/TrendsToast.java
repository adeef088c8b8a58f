/*
 * Thin static wrappers over ToastUtil, picking the OK or the error style. The two subscribe
 * messages read their text through the application context, so they need no Activity at hand.
 */
package com.syvero.forum.utils;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.forum.content.R;

/**
 * 动态模块的提示
 */
public class TrendsToast {

    public static void showSuccess(String text) {
        ToastUtil.showOkToast(text);
    }

    public static void showFail(String text) {
        ToastUtil.showErrorToast(text);
    }

    /**
     * 订阅成功
     */
    public static void showSubscribe() {
        // Both subscribe toasts use the OK style; only the string resource differs.
        ToastUtil.showOkToast(AppContextUtils.getAppContext().getString(R.string.trends_txt_subscribed));
    }

    /**
     * 取消订阅成功
     */
    public static void showCancelSubscribe() {
        ToastUtil.showOkToast(AppContextUtils.getAppContext().getString(R.string.trends_txt_subscription));
    }
}
