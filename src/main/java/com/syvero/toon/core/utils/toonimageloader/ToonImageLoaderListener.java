/*
 * Every event has an empty default body, so callers implement only what they need. ToonImageLoader
 * relays the library's events here, without the failure reason.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how the loading of an image by {@link ToonImageLoader} goes.
 */
public interface ToonImageLoaderListener {

    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
