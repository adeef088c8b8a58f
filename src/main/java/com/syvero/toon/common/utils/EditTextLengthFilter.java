/*
 * Input filter that counts each non-ASCII char as 2 and each ASCII char as 1 against a maximum.
 * For each edit it works out the room left after the replaced range is removed. If the insertion
 * does not fit, it shows the optional toast and keeps the longest prefix that does fit.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 输入长度限制：汉字（非 ASCII 字符）算 2，其他算 1；超出时截断并提示；maxLength 为 0 时不限
 */
public class EditTextLengthFilter implements InputFilter {
    private final Context mContext;
    private final int mMaxLength;
    private final String mToast;

    public EditTextLengthFilter(Context context, int maxLength) {
        this(context, maxLength, "");
    }

    public EditTextLengthFilter(Context context, int maxLength, String toast) {
        mContext = context;
        mMaxLength = maxLength;
        mToast = toast;
    }

    private static int charLength(char c) {
        // Any char at code 128 or above counts as 2, not just CJK characters.
        return c < 128 ? 1 : 2;
    }

    /**
     * 按规则计算的长度
     */
    public static int getLength(CharSequence text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += charLength(text.charAt(i));
        }
        return length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The room left is the maximum minus the current text's length, with the part being
        // replaced excluded. With a maximum of 10 and dest "abcd" with nothing selected, keep = 10
        // - 4 = 6.
        int keep = mMaxLength - (getLength(dest) - getLength(dest.subSequence(dstart, dend)));
        int inserted = getLength(source.subSequence(start, end));
        // Returning null tells the framework to accept the source unchanged. A maximum of 0 always
        // accepts.
        if (mMaxLength == 0 || inserted <= keep) {
            return null;
        }
        if (!TextUtils.isEmpty(mToast)) {
            ToastUtil.showTextViewPrompt(mContext, mToast);
        }
        // With no room left, an empty string rejects the whole insertion.
        if (keep <= 0) {
            return "";
        }
        int used = 0;
        int i = start;
        // Chars are taken while each still fits. Inserting 你好世界 (8) into 6 units of room keeps 你好世
        // (6). The 4th char would bring the total to 8 and is dropped.
        while (i < end && used + charLength(source.charAt(i)) <= keep) {
            used += charLength(source.charAt(i));
            i++;
        }
        return source.subSequence(start, i);
    }
}
