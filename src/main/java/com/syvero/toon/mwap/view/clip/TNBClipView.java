/*
 * On each size change, lays out a centred frame of ratio aspectX:aspectY and stores it in the
 * static sFrame. It then draws a translucent black shade everywhere except inside the frame, plus
 * a white border around it. TNBClipImageView reads sFrame in clip(), so whichever clip view was
 * laid out last decides what every picture view cuts.
 */
package com.syvero.toon.mwap.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/**
 * The clipping frame over the picture: a centred frame of the asked aspect (aspectX:aspectY)
 * with the rest shaded. The frame it draws is the one {@link TNBClipImageView#clip()} cuts.
 */
public class TNBClipView extends View {

    /**
     * The frame of the last laid-out clip view, in its own (and the picture view's) coordinates.
     */
    static final Rect sFrame = new Rect();

    private final int mAspectX;

    private final int mAspectY;

    private final Paint mShade = new Paint();

    private final Paint mBorder = new Paint();

    /**
     * @param xLength   the output width asked for (the frame keeps aspectX:aspectY)
     * @param yLength   the output height asked for
     * @param topOffset the height above the picture area (title bars)
     */
    public TNBClipView(Context context, int aspectX, int aspectY, int xLength, int yLength, int topOffset) {
        super(context);
        // Aspect values below 1 become 1, so the divisions in onSizeChanged never divide by zero.
        mAspectX = aspectX <= 0 ? 1 : aspectX;
        mAspectY = aspectY <= 0 ? 1 : aspectY;
        mShade.setColor(Color.argb(0x99, 0, 0, 0));
        mBorder.setColor(Color.WHITE);
        mBorder.setStyle(Paint.Style.STROKE);
        // The border is 2dp wide, converted with the screen density.
        mBorder.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame starts at 80% of the width and is refitted to 80% of the height if the ratio
        // makes it too tall. For example, with w = 1000 and h = 1500, a 1:1 ratio gives 800x800. A
        // 1:2 ratio gives 800x1600, which is too tall, so it becomes 600x1200.
        int frameWidth = w * 8 / 10;
        int frameHeight = frameWidth * mAspectY / mAspectX;
        if (frameHeight > h * 8 / 10) {
            frameHeight = h * 8 / 10;
            frameWidth = frameHeight * mAspectX / mAspectY;
        }
        int left = (w - frameWidth) / 2;
        int top = (h - frameHeight) / 2;
        // Integer halving can leave one pixel more on the right or bottom side.
        sFrame.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path shade = new Path();
        // EVEN_ODD makes the inner rectangle a hole in the outer one, so only the area outside the
        // frame is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(sFrame.left, sFrame.top, sFrame.right, sFrame.bottom, Path.Direction.CW);
        canvas.drawPath(shade, mShade);
        canvas.drawRect(sFrame, mBorder);
    }
}
