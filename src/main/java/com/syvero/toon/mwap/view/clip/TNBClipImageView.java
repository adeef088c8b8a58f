/*
 * Shows one bitmap through an image matrix that only this view changes. fit() resets the matrix to
 * a centred fit whenever the bitmap or the view size changes. One-finger drags add translations,
 * and pinches add scales around the pinch focus. clip() renders the view as the user sees it and
 * cuts out the rectangle TNBClipView last stored in sFrame, so both views must have the same size
 * and position for the cut to match the drawn frame.
 */
package com.syvero.toon.mwap.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture to clip: moved with one finger, zoomed with two; clip() cuts what lies in the
 * clipping frame.
 */
public class TNBClipImageView extends ImageView {

    /**
     * The running transform. Every gesture posts onto it, and setImageMatrix pushes it to the view
     * after each change.
     */
    private final Matrix mMatrix = new Matrix();

    private final ScaleGestureDetector mScale;

    private float mLastX;

    private float mLastY;

    public TNBClipImageView(Context context) {
        super(context);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus. For example, a factor of 1.1 at focus (200,300)
                // leaves that point still and spreads every other point 10% away from it.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Centres the picture, scaled to fit the view.
     */
    private void fit() {
        // Does nothing until both a drawable and a laid-out size exist, so if the bitmap comes
        // first the fit happens later from onSizeChanged.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        // Fits the whole picture in the view. For example, a 2000x1000 picture in a 1000x1000 view
        // gets min(0.5, 1.0) = 0.5, becomes 1000x500, and is moved down by (1000-500)/2 = 250.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        // The reset drops any pan and zoom the user made.
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScale.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the last position is taken from the finger that stays
            // (index 1 if index 0 left, otherwise 0), so the next one-finger move does not jump.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(keep);
            mLastY = event.getY(keep);
        }
        // Dragging only counts while exactly one finger is down and no pinch is in progress.
        if (event.getPointerCount() == 1 && !mScale.isInProgress()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the finger's change since the last event. For example, going from
                    // (100,100) to (110,95) shifts the picture 10 right and 5 up.
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                default:
                    break;
            }
        }
        // Consumes every event so that the rest of the gesture keeps arriving at this view.
        return true;
    }

    /**
     * @return the part of the picture shown inside the clipping frame
     */
    public Bitmap clip() {
        // Draws only this view, with its current matrix, onto a bitmap of the view's size. Each
        // side is at least 1, so createBitmap never gets a zero size.
        Bitmap whole = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // Works on a copy, because intersect changes the rectangle it is called on and sFrame must
        // stay as laid out.
        Rect frame = new Rect(TNBClipView.sFrame);
        // intersect trims the copy to the bitmap. An empty frame, or one wholly outside the
        // bitmap, returns the whole capture instead.
        if (frame.isEmpty() || !frame.intersect(0, 0, whole.getWidth(), whole.getHeight())) {
            return whole;
        }
        return Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
    }
}
