/*
 * An EditTextWithDel whose input filters can be added to one at a time.
 */
package com.syvero.toon.business.companymanage.view.custom;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.syvero.toon.common.disposal.ui.EditTextWithDel;

/**
 * An input with a clear button that takes only what its matchers let through.
 */
public class DelEditTextWithMatcher extends EditTextWithDel {

    public DelEditTextWithMatcher(Context context) {
        super(context);
    }

    public DelEditTextWithMatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setFilters takes the whole array, so a copy one longer is built; filters run in order, the
     * new one last, and adding the same one twice runs it twice.
     */
    public void addMatcher(InputFilter matcher) {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = matcher;
        setFilters(filters);
    }
}
