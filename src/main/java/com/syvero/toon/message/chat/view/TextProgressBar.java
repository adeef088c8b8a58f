/*
 * Draws a caption centred over a horizontal ProgressBar. setText stores the string and
 * invalidates, and onDraw paints the bar first, then measures the text and draws it on top.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a text in its middle (the emoji pack download button).
 */
public class TextProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private String mText = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Every instance uses the horizontal style as its default style attribute.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(0xFF222222);
        // scaledDensity times 12 gives 12 sp, so the text follows the user's font size setting.
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        // Centred from measured bounds: in a 200 by 40 bar with text 60 wide and 10 high, x is 70
        // and the baseline y is 25.
        canvas.drawText(mText, (getWidth() - mBounds.width()) / 2f, (getHeight() + mBounds.height()) / 2f, mPaint);
    }
}
