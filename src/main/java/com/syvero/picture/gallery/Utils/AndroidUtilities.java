/*
 * Forwards to ToastUtil.showTextViewPrompt, so the picture code needs only this one helper for
 * prompts.
 */
package com.syvero.picture.gallery.Utils;

import com.syvero.toon.common.utils.ToastUtil;

/**
 * Small view helpers of the picture module.
 */
public class AndroidUtilities {

    /**
     * Shows the text as a short prompt.
     */
    public static void showToast(String text) {
        ToastUtil.showTextViewPrompt(text);
    }
}
