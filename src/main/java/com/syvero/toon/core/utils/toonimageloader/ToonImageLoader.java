/*
 * Forwards every request to Universal Image Loader's singleton. init installs the configuration
 * from a ToonImageConfig. displayImage and loadImage unwrap a ToonDisplayImageConfig into library
 * options and wrap a ToonImageLoaderListener into a library listener. The class holds no state
 * beyond its lazily made singleton; all caches and worker threads belong to the library instance,
 * so requests made before init reach an unconfigured library.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The app's image loader: shows images from http(s), file, content, assets and drawable URIs in
 * image views, with memory and disk caches. {@link #init} must run first (the application does it).
 */
public class ToonImageLoader {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile ToonImageLoader sInstance;

    private ToonImageLoader() {
    }

    public static ToonImageLoader getInstance() {
        if (sInstance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ToonImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ToonImageLoader();
                }
            }
        }
        return sInstance;
    }

    public void init(ToonImageConfig config) {
        // Configures the shared library instance, so every later ToonImageLoader call and
        // ToonPauseOnScrollListener works with this setup.
        ImageLoader.getInstance().init(config.getConfiguration());
    }

    public void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig config) {
        ImageLoader.getInstance().displayImage(uri, imageView, options(config));
    }

    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig config,
                             ToonImageLoaderListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options(config), wrap(listener));
    }

    public void loadImage(String uri, ToonImageLoaderListener listener) {
        // There is no view here: the Bitmap reaches the caller only through the listener.
        ImageLoader.getInstance().loadImage(uri, wrap(listener));
    }

    public void loadImage(String uri, ToonDisplayImageConfig config, ToonImageLoaderListener listener) {
        ImageLoader.getInstance().loadImage(uri, options(config), wrap(listener));
    }

    private static DisplayImageOptions options(ToonDisplayImageConfig config) {
        // A null config passes null options on to the library rather than failing here.
        return config == null ? null : config.getOptions();
    }

    private static SimpleImageLoadingListener wrap(final ToonImageLoaderListener listener) {
        // A null listener gives the library no listener at all.
        if (listener == null) {
            return null;
        }
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The library's FailReason is dropped here; the listener learns only that loading
                // failed.
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        };
    }
}
