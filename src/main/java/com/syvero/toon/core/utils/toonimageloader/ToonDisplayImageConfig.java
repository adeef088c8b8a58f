/*
 * Holds one Universal Image Loader DisplayImageOptions, made through a Builder that forwards each
 * setting to a library builder and wraps the result. ToonImageLoader reads the options through the
 * package-private getOptions, so callers outside the package never handle the library type. A
 * built config never changes.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How {@link ToonImageLoader} shows an image: placeholders, caching, decoding.
 */
public class ToonDisplayImageConfig {

    /**
     * Set once when build runs and read only through getOptions.
     */
    private final DisplayImageOptions mOptions;

    private ToonDisplayImageConfig(DisplayImageOptions options) {
        mOptions = options;
    }

    /**
     * Package-private so that only code in this package, such as ToonImageLoader, can unwrap it.
     */
    DisplayImageOptions getOptions() {
        return mOptions;
    }

    public static class Builder {

        /**
         * Collects every setting; each method returns this so that calls can be chained.
         */
        private final DisplayImageOptions.Builder mBuilder = new DisplayImageOptions.Builder();

        public Builder showImageOnLoading(int imageRes) {
            mBuilder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            mBuilder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            mBuilder.showImageOnFail(imageRes);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            mBuilder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            mBuilder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            mBuilder.considerExifParams(considerExifParams);
            return this;
        }

        /**
         * Converts by constant name through ToonImageScaleType.toUil; a null argument throws
         * NullPointerException.
         */
        public Builder imageScaleType(ToonImageScaleType imageScaleType) {
            mBuilder.imageScaleType(imageScaleType.toUil());
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            mBuilder.bitmapConfig(bitmapConfig);
            return this;
        }

        /**
         * @param extra handed to the downloader with each request (e.g. the cloud token)
         */
        public Builder extraForDownloader(Object extra) {
            mBuilder.extraForDownloader(extra);
            return this;
        }

        public ToonDisplayImageConfig build() {
            // Each call builds from the settings made so far, so one builder can produce several
            // configs.
            return new ToonDisplayImageConfig(mBuilder.build());
        }
    }
}
