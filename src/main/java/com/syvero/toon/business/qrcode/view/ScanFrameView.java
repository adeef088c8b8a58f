/*
 * Draws the scanner overlay. Four translucent black rectangles cover everything outside the frame
 * rectangle, and two short lines mark each of the frame's corners. setCameraFrame supplies the
 * rectangle and triggers a redraw. Until then, or after onDestory clears it, nothing is drawn and
 * every getter returns 0.
 */
package com.syvero.toon.business.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's viewfinder: the camera picture dimmed outside the square where the code is
 * read, the square's corners marked.
 */
public class ScanFrameView extends View {

    private final Paint mMaskPaint = new Paint();
    private final Paint mCornerPaint = new Paint();
    /**
     * In this view's coordinates; null means there is no frame to draw.
     */
    private Rect mFrame;

    public ScanFrameView(Context context) {
        this(context, null);
    }

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 (153 of 255, about 60% opacity) lets the camera picture show through the
        // mask.
        mMaskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mCornerPaint.setColor(Color.rgb(0x2F, 0x7B, 0xF5));
        mCornerPaint.setStrokeWidth(6);
    }

    public void setCameraFrame(Rect frame) {
        mFrame = frame;
        invalidate();
    }

    public int getFrameTop() {
        return mFrame == null ? 0 : mFrame.top;
    }

    public int getFrameLeft() {
        return mFrame == null ? 0 : mFrame.left;
    }

    public int getFrameButtom() {
        return mFrame == null ? 0 : mFrame.bottom;
    }

    public int getFrameHight() {
        return mFrame == null ? 0 : mFrame.height();
    }

    public void onDestory() {
        mFrame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFrame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The top and bottom bands span the full width, and the two side bands span only the
        // frame's height. Together the four rectangles cover the area around the frame without
        // overlapping.
        canvas.drawRect(0, 0, width, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mMaskPaint);
        // Each corner line is a tenth of the frame width: a 600 px wide frame gets 60 px lines.
        // The height is not used, so a frame that is not square still gets arms of equal length.
        int corner = mFrame.width() / 10;
        // Each entry holds a corner point plus an x and a y direction pointing into the frame. For
        // example, the top-right corner draws left (-1) and down (1).
        int[][] corners = {{mFrame.left, mFrame.top, 1, 1}, {mFrame.right, mFrame.top, -1, 1},
                {mFrame.left, mFrame.bottom, 1, -1}, {mFrame.right, mFrame.bottom, -1, -1}};
        for (int[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * corner, c[1], mCornerPaint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * corner, mCornerPaint);
        }
    }
}
