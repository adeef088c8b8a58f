/*
 * Turns bracketed expression names in a text into images through the face module, synchronously.
 */
package com.syvero.collections.util;

import android.text.SpannableString;

import com.syvero.content.router.FaceModuleRouter;

/**
 * Expressions ([微笑] …) of a text as images.
 */
public class EmojiUtils {

    /**
     * Matches one to three characters other than brackets between [ and ]. For example, [微笑]
     * matches but [abcd] does not.
     */
    private static final String EXPRESSION = "\\[[^\\[\\]]{1,3}\\]";

    /**
     * @param size the expressions' size in px
     */
    public static SpannableString getEmojiText(String text, int size) {
        return FaceModuleRouter.getExpressionStringByStringSync(text, EXPRESSION, null, null, size);
    }
}
