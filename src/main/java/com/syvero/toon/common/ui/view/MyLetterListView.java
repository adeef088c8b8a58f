/*
 * Adds nothing of its own: both constructors pass their arguments straight to SSMyLetterListView,
 * so all drawing and touch handling come from that class.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index beside a sorted list (A to Z, then #); the same view as {@link SSMyLetterListView}.
 */
public class MyLetterListView extends SSMyLetterListView {

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context) {
        super(context);
    }
}
