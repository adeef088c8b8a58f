/*
 * Forwards display and load requests to Universal Image Loader's singleton and converts this
 * package's types on the way. Options are unwrapped with toUil. Listeners are wrapped in a library
 * listener that relays each event and turns the library's FailReason into this package's subclass.
 * The class holds no state beyond its own lazily made singleton; caches and threads belong to the
 * library instance, which must be initialised before any request.
 */
package com.syvero.toon.core.utils.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.core.utils.imageloader.core.assist.FailReason;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageLoadingListener;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageSize;

/**
 * Loads images into views, in memory and on disk. It hands on to the one Universal Image Loader
 * instance, which {@link com.syvero.toon.core.utils.toonimageloader.ToonImageLoader#init} sets up.
 */
public class ImageLoader {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ImageLoader sInstance;

    /**
     * Protected rather than private, so subclasses can still be made while getInstance returns the
     * shared instance.
     */
    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every call rather than stored, so it always reaches the library's current
     * singleton.
     */
    private com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void displayImage(String uri, ImageView imageView) {
        uil().displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        // A null options argument is passed on as null rather than failing here.
        uil().displayImage(uri, imageView, options == null ? null : options.toUil());
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                             ImageLoadingListener listener) {
        uil().displayImage(uri, imageView, options == null ? null : options.toUil(), wrap(listener));
    }

    public void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options,
                          ImageLoadingListener listener) {
        // There is no ImageView here: the image is decoded for targetImageSize and the Bitmap
        // reaches the caller only through the listener.
        uil().loadImage(uri, targetImageSize, options == null ? null : options.toUil(), wrap(listener));
    }

    public void clearMemoryCache() {
        uil().clearMemoryCache();
    }

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
            final ImageLoadingListener listener) {
        // A null listener stays null, so the library gets no listener at all rather than an empty
        // wrapper.
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // Each failure is wrapped in a new FailReason that copies the type and cause, so
                // callers only ever see this package's type.
                listener.onLoadingFailed(imageUri, view, new FailReason(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
