/*
 * Collections' voice view, which reuses the trends voice view and passes both constructors
 * straight through.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A collected voice: its length, played or stopped by a tap (the trends voice view).
 */
public class VoicePlayView extends com.syvero.trends.view.VoicePlayView {

    public VoicePlayView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
