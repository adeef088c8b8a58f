/*
 * Adds nothing to EditTextLengthFilter: the constructor passes the context, maximum length and
 * toast text straight through, so all length counting and toasting is done by the parent.
 */
package com.syvero.content.util;

import android.content.Context;

import com.syvero.toon.common.utils.EditTextLengthFilter;

/**
 * The length limit of a comment (an emoji's text code counts like its characters), with a
 * toast when it is reached: the common length filter.
 */
public class ContentEmojiEditTextLengthFilter extends EditTextLengthFilter {

    public ContentEmojiEditTextLengthFilter(Context context, int maxLength, String toast) {
        super(context, maxLength, toast);
    }
}
