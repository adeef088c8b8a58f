/*
 * A TextView that centres each line horizontally, whichever constructor builds it.
 */
package com.syvero.content.widget.body.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose lines are centred.
 */
public class CenterAlignmentTextView extends TextView {

    public CenterAlignmentTextView(Context context) {
        // Delegating to the two-argument constructor makes both constructors set the gravity.
        this(context, null);
    }

    public CenterAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
