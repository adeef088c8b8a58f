/*
 * Keeps out of an EditText the characters that StringMatchUtil.isIllegalWord rejects, testing each
 * incoming character on its own. The overridden setFilters always appends this filter after the
 * caller's filters, so setting new filters never removes it. The constructor sets it from the
 * start.
 */
package com.syvero.toon.business.company.view.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvero.toon.common.utils.StringMatchUtil;

/**
 * An input that takes no illegal characters (StringMatchUtil's): they are dropped as typed, next
 * to whatever filters the screen sets.
 */
public class ForbidIllegalEditText extends EditText {

    private static final InputFilter FORBID_ILLEGAL = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (StringMatchUtil.isIllegalWord(String.valueOf(c))) {
                    dropped = true;
                } else {
                    kept.append(c);
                }
            }
            // Returning null keeps the input as typed; otherwise only the kept characters go in.
            // Example: pasting three characters, one of them illegal, inserts the other two.
            return dropped ? kept : null;
        }
    };

    public ForbidIllegalEditText(Context context) {
        this(context, null);
    }

    public ForbidIllegalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[0]);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // filters must not be null, because its length is read. This filter sits last, so it sees
        // what the caller's filters let through.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = FORBID_ILLEGAL;
        super.setFilters(all);
    }
}
