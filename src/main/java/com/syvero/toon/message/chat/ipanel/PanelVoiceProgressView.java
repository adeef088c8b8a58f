/*
 * Draws a single arc that grows clockwise from twelve o'clock in step with the recorded seconds.
 * The caller pushes the count through setCurrent, which clamps it and asks for a redraw, and
 * onDraw turns it into a sweep angle.
 */
package com.syvero.toon.message.chat.ipanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring round the hold-to-talk button: it fills as the seconds of a voice message pass, full at
 * the 60-second limit.
 */
public class PanelVoiceProgressView extends View {
    private static final int MAX = 60;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurrent;

    public PanelVoiceProgressView(Context context) {
        this(context, null);
    }

    public PanelVoiceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setColor(Color.parseColor("#007AFF"));
    }

    /**
     * @param current the seconds recorded
     */
    public void setCurrent(int current) {
        // Clamped to 0..60 so the sweep never runs backwards or past a full circle; for example,
        // 75 becomes 60.
        mCurrent = Math.max(0, Math.min(MAX, current));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width on every side, so the centred stroke is not
        // clipped at the view's edges.
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, the top. The sweep is 360 * seconds / 60 in float, so 15
        // seconds gives 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mCurrent / MAX, false, mPaint);
    }
}
