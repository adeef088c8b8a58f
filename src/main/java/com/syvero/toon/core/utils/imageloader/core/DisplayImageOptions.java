/*
 * Wraps one Universal Image Loader DisplayImageOptions so that callers can build display settings
 * without importing the library. The Builder forwards each setting to a library builder it holds,
 * and build wraps the result. ImageLoader in this package unwraps it through toUil when it passes
 * options to the library. A built instance never changes.
 */
package com.syvero.toon.core.utils.imageloader.core;

import android.graphics.Bitmap;

import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;

/**
 * How an image is shown: placeholders, caching, decoding. Built with {@link Builder} and handed on
 * to Universal Image Loader's DisplayImageOptions.
 */
public final class DisplayImageOptions {

    /**
     * The built library options; set once in the constructor and returned unchanged by toUil.
     */
    private final com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

    /**
     * Private so that instances come only from Builder.build.
     */
    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        mOptions = options;
    }

    /**
     * @return the Universal Image Loader options these stand for
     */
    public com.nostra13.universalimageloader.core.DisplayImageOptions toUil() {
        return mOptions;
    }

    public static class Builder {

        /**
         * Collects every setting; each builder method returns this so that calls can be chained.
         */
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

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

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            mBuilder.resetViewBeforeLoading(resetViewBeforeLoading);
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

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            // Converts by constant name; a null scale type throws NullPointerException here.
            mBuilder.imageScaleType(imageScaleType.toUil());
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            mBuilder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            mBuilder.extraForDownloader(extra);
            return this;
        }

        public DisplayImageOptions build() {
            // Each call builds from the settings made so far, so one builder can produce several
            // instances.
            return new DisplayImageOptions(mBuilder.build());
        }
    }
}
