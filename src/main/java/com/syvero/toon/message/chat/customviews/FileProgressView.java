/*
 * A horizontal progress bar fixed to a 0–100 range, fed with a long percent.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar of a file being sent or fetched.
 */
public class FileProgressView extends ProgressBar {

    public FileProgressView(Context context) {
        this(context, null);
    }

    public FileProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    /**
     * @param current the progress in per cent
     */
    public void setCurrent(long current) {
        // Clamps before the int cast, so 150 shows 100, -5 shows 0, and a huge long cannot wrap.
        setProgress((int) Math.max(0, Math.min(100, current)));
    }
}
