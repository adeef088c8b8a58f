/*
 * Adds to the frame's style helpers one that builds a TCShape from four config keys with their
 * fallbacks (corner radius, fill color, border width as a float, border color) and sets the
 * resulting drawable as a view's background.
 */
package com.syvero.toon.business.workbench.utils;

import android.view.View;

import com.syvero.customization.bean.TCShape;
import com.syvero.toon.business.frame.utils.FrameCustomiztaionUtils;

/**
 * The workbench's style overrides: the same text, size, background, image and shape overrides
 * by config key as the card profile pages, and shapes with a border finer than a whole dp.
 */
public class WorkbenchCustomiztaionUtils extends FrameCustomiztaionUtils {

    /**
     * Like the profile pages' shape, with the border width in dp as a fraction; keys left null
     * keep their default.
     */
    public static void customizationViewStyle(View view, String RadiusDefKey, int RadiusDefVal, String SolidDefKey,
                                              int SolidDefVal, String StrokeWidthDefKey, float StrokeWidthDefVal,
                                              String StrokeColorDefKey, int StrokeColorDefVal) {
        // A null view is skipped silently, so callers need no check of their own.
        if (view != null) {
            TCShape shape = new TCShape();
            shape.setCornersRadius(RadiusDefKey, RadiusDefVal);
            shape.setSolid(SolidDefKey, SolidDefVal);
            shape.setStrokeWidth(StrokeWidthDefKey, StrokeWidthDefVal);
            shape.setStrokeColor(StrokeColorDefKey, StrokeColorDefVal);
            // Whatever background the view had before is replaced.
            view.setBackground(shape.createDrawable());
        }
    }
}
