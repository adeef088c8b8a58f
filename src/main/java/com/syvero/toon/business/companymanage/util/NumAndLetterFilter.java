/*
 * An InputFilter that keeps only ASCII digits and letters from each edit. For the "password" type
 * it also trims the kept text to the room left under PASSWORD_MAX.
 */
package com.syvero.toon.business.companymanage.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Takes only digits and latin letters; of type "password" at most {@link #PASSWORD_MAX} of them.
 */
public class NumAndLetterFilter implements InputFilter {

    public static final int PASSWORD_MAX = 16;

    private final String mType;

    public NumAndLetterFilter(String type) {
        this.mType = type;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Looks only at the inserted range [start, end); accented letters and full-width digits
        // are dropped.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                kept.append(c);
            }
        }
        if ("password".equals(mType)) {
            // Room counts the text that stays after the replaced span: dest of 14 with 2 replaced
            // leaves 12, so room 4.
            int room = PASSWORD_MAX - (dest.length() - (dend - dstart));
            if (room <= 0) {
                return "";
            }
            if (kept.length() > room) {
                kept.setLength(room);
            }
        }
        // Returning null tells the widget to take the source as is, which keeps its spans;
        // anything dropped or cut returns the kept text.
        return kept.length() == end - start ? null : kept;
    }
}
