/*
 * An AppCompatImageView adding nothing of its own; both constructors pass the context and XML
 * attributes straight to the superclass so layouts can inflate it.
 */
package com.solvotec.gif;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The view of a GIF message or emoji; the picture is set on it like on any image view (the first
 * frame shows).
 */
public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
