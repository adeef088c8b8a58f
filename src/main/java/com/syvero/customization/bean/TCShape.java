/*
 * Collects corner radius, fill and border values through ToonConfigs and turns them into a
 * rectangle GradientDrawable. The instance is mutable and reusable: values persist across
 * createDrawable calls until overwritten or cleared by reset. This is what lets
 * getEnablerFromColor fill one shape twice.
 */
package com.syvero.customization.bean;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;
import com.syvero.customization.utils.AndroidUtils;

/**
 * A rounded-rectangle shape whose corner radius, fill and border come from the customization
 * keys, each falling back to the given default when the configuration has no value for it.
 * Radius and border width are in dp. The setters return the shape so they can be chained, and
 * createDrawable builds a new drawable from the current values.
 */
public class TCShape {

    private float mCornersRadius;

    private int mSolidColor;

    /**
     * Set by either setSolid. Without it, createDrawable leaves the fill unset instead of applying
     * colour 0.
     */
    private boolean mHasSolid;

    private float mStrokeWidth;

    private int mStrokeColor;

    public TCShape reset() {
        mCornersRadius = 0;
        mSolidColor = 0;
        mHasSolid = false;
        mStrokeWidth = 0;
        mStrokeColor = 0;
        return this;
    }

    public TCShape setCornersRadius(String key, float defRadius) {
        // An empty key skips the config lookup and uses the default directly.
        mCornersRadius = TextUtils.isEmpty(key) ? defRadius : ToonConfigs.getInstance().getFloat(key, defRadius);
        return this;
    }

    /**
     * Fill colour from the key, else from the colour resource defColorRes.
     */
    public TCShape setSolid(String key, int defColorRes) {
        mSolidColor = ToonConfigs.getInstance().getColor(key, defColorRes);
        mHasSolid = true;
        return this;
    }

    /**
     * Fill colour from the key, else the colour value defColor itself.
     */
    public TCShape setSolid(int defColor, String key) {
        // The parameter order, with the colour value first, is what separates this overload from
        // the resource-id one.
        mSolidColor = ToonConfigs.getInstance().getColorValue(key, defColor);
        mHasSolid = true;
        return this;
    }

    public TCShape setStrokeWidth(String key, float defWidth) {
        mStrokeWidth = TextUtils.isEmpty(key) ? defWidth : ToonConfigs.getInstance().getFloat(key, defWidth);
        return this;
    }

    public TCShape setStrokeColor(String key, int defColorRes) {
        mStrokeColor = ToonConfigs.getInstance().getColor(key, defColorRes);
        return this;
    }

    public GradientDrawable createDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Example: 4 dp at density 3.0 becomes 12.5 in dp2px and is cut to 12 px.
        drawable.setCornerRadius(AndroidUtils.dp2px(mCornersRadius));
        if (mHasSolid) {
            drawable.setColor(mSolidColor);
        }
        // A border needs a positive width. Its colour stays 0 (transparent) if setStrokeColor was
        // never called.
        if (mStrokeWidth > 0) {
            drawable.setStroke(AndroidUtils.dp2px(mStrokeWidth), mStrokeColor);
        }
        return drawable;
    }
}
