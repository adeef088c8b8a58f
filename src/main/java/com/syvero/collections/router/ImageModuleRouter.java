/*
 * Loads row images through the shared image loader, always caching them in memory and on disk.
 */
package com.syvero.collections.router;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Shows images of the collection rows.
 */
public class ImageModuleRouter {

    /**
     * No placeholder is configured here; use displayImageWithEmpty when the view needs one while
     * loading or on failure.
     */
    public void displayImage(ImageView imageView, String url) {
        ToonImageLoader.getInstance().displayImage(url, imageView, new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /**
     * @param emptyRes shown while loading, for an empty url and when the image fails
     */
    public void displayImageWithEmpty(ImageView imageView, String url, int emptyRes) {
        // One resource covers all three states, so a row without a url looks the same as one still
        // loading or one that failed.
        ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(emptyRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(emptyRes)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        ToonImageLoader.getInstance().displayImage(url, imageView, config);
    }
}
