/*
 * Draws a ring arc from 12 o'clock clockwise, sized by a percent value. When auto-finish is on,
 * the view hides itself once the value reaches 100.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress mark over a picture or video being sent or fetched; it hides itself at 100 %
 * when set to finish by itself.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Percent value, 0 to 100 for a normal arc.
     */
    private double mDegree;
    private boolean mAutoFinish = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mostly opaque white, drawn as a 6-pixel outline with no fill.
        mPaint.setColor(0xCCFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
    }

    public void setAutoFinish(boolean autoFinish) {
        mAutoFinish = autoFinish;
    }

    /**
     * @param degree the progress in per cent
     */
    public void setDegree(Double degree) {
        // A null value counts as 0.
        mDegree = degree == null ? 0 : degree;
        if (mAutoFinish && mDegree >= 100) {
            // Visibility is never restored here, so a view hidden at 100 stays gone until someone
            // shows it again.
            setVisibility(GONE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the outline inside the view's bounds.
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top. The sweep is 360 × percent / 100, so 25 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(mOval, -90, (float) (360 * mDegree / 100), false, mPaint);
    }
}
