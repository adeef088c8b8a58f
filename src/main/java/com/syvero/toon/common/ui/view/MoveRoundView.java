/*
 * Draws a three-quarter ring whose stroke scales with the view size; stop ends any running
 * rotation and sets the ring back to angle zero.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的圆环：一段弧，由外部的旋转动画转动；{@link #stop()} 后停下并回到起始角度
 */
public class MoveRoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MoveRoundView(Context context) {
        this(context, null);
    }

    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, at least 2 px, so a 40 px square gets a 4 px
        // stroke and an oval inset 4 px on each side.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, 0, 270, false, paint);
    }

    /**
     * 停止转动
     */
    public void stop() {
        // Both the property animator and any view Animation are cleared, so either kind of
        // rotation stops.
        animate().cancel();
        clearAnimation();
        setRotation(0);
    }
}
