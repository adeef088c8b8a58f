/*
 * Gives every ImageLoadingListener event an empty body, so a subclass overrides only the events it
 * cares about. It can be passed wherever a listener is required but nothing needs doing.
 */
package com.syvero.toon.core.utils.imageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An {@link ImageLoadingListener} that does nothing; override what is needed.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
