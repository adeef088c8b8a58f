/*
 * A static helper that sets a CustomOperatorView's icon from either a resource drawable or a
 * configured one.
 */
package com.syvero.toon.business.frame.utils;

import android.graphics.drawable.Drawable;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.frame.view.frame.CustomOperatorView;

/**
 * View helpers of the profile pages.
 */
public class ViewUtils {

    /**
     * Puts the icon before an action button's text: the configured icon of the given key, else
     * the given drawable.
     */
    public static void showTextViewLeftDrawable(CustomOperatorView view, int drawableId, String type) {
        if (view == null) {
            return;
        }
        // A null type skips ToonConfigs and loads drawableId straight from the view's resources;
        // any non-null type, even an unknown key, goes through ToonConfigs with drawableId as the
        // fallback.
        Drawable icon = type == null ? view.getResources().getDrawable(drawableId)
                : ToonConfigs.getInstance().getDrawable(type, drawableId);
        view.getImageView().setImageDrawable(icon);
    }
}
