/*
 * Loads an avatar url into an image view through the shared image loader.
 */
package com.syvero.feed.utils;

import android.content.Context;
import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Shows card avatars.
 */
public class AvatarUtils {

    /**
     * Loads the avatar url into the view; the view's own shape stands for the card type.
     */
    public static void showAvatar(Context context, String cardType, String url, ImageView imageView) {
        // A null view returns early, so callers may pass a view that is not yet bound.
        if (imageView == null) {
            return;
        }
        ToonImageLoader.getInstance().displayImage(url, imageView);
    }
}
