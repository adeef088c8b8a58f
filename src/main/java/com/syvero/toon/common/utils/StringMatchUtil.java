/*
 * Flags text that contains any of the characters <, >, a single or double quote, backslash, %, &
 * or ;, and can show a toast when it does.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入内容的非法字符检查
 */
public class StringMatchUtil {
    /**
     * 不允许输入的字符
     */
    private static final Pattern ILLEGAL = Pattern.compile("[<>'\"\\\\%&;]");

    public static boolean isIllegalWord(String text) {
        // Null or empty text is never illegal; find looks for one such character anywhere in the
        // text.
        return !TextUtils.isEmpty(text) && ILLEGAL.matcher(text).find();
    }

    /**
     * 含非法字符时提示 toast
     */
    public static boolean isIllegalWord(Context context, String text, String toast) {
        boolean illegal = isIllegalWord(text);
        if (illegal && !TextUtils.isEmpty(toast)) {
            ToastUtil.showTextViewPrompt(context, toast);
        }
        return illegal;
    }
}
