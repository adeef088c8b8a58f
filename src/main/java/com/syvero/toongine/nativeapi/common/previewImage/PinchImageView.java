/*
 * An ImageView that starts fit-centred and switches to matrix scaling on the first two-finger
 * pinch, zooming around the fingers' focus point. Every touch goes to a ScaleGestureDetector, and
 * its listener keeps the running transform in mMatrix. reset puts the view back in its starting
 * state and drops the image.
 */
package com.syvero.toongine.nativeapi.common.previewImage;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A preview image that zooms with two fingers; reset brings it back to fit the view.
 */
public class PinchImageView extends ImageView {

    /**
     * The transform built up across pinches; it is applied only while the scale type is MATRIX.
     */
    private final Matrix mMatrix = new Matrix();

    private final ScaleGestureDetector mScaleDetector;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first pinch, copies the matrix that FIT_CENTER computed. Zooming then
                // continues from the fitted picture instead of jumping to the drawable's raw size
                // at the top-left.
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scale factors multiply: steps of 1.1 and then 1.2 give 1.32 times the fitted
                // size, anchored at each step's focus point.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true claims the touch from ACTION_DOWN on, so the detector keeps getting the
        // rest of the gesture.
        return true;
    }

    /**
     * Clears both the transform and the image. Because the scale type is FIT_CENTER again, the
     * next pinch copies a fresh fitted matrix.
     */
    public void reset() {
        mMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
        setImageDrawable(null);
    }
}
