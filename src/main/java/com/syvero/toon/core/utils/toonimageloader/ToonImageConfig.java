/*
 * Builds a Universal Image Loader configuration for ToonImageLoader.init. The Builder takes a
 * context, forwards thread, cache and task-order settings to a library builder, and build wraps
 * the result. ToonImageLoader reads it through the package-private getConfiguration. Only the
 * settings actually called reach the library builder.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The setup of {@link ToonImageLoader}: threads, caches and task order.
 */
public class ToonImageConfig {

    /**
     * The order in which load tasks run.
     */
    public enum TQueueProcessingType {
        /**
         * These names must match the library's QueueProcessingType constants, because
         * tasksProcessingOrder converts by name.
         */
        FIFO, LIFO
    }

    private final ImageLoaderConfiguration mConfiguration;

    private ToonImageConfig(ImageLoaderConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Package-private so that only code in this package, such as ToonImageLoader.init, takes out
     * the library configuration.
     */
    ImageLoaderConfiguration getConfiguration() {
        return mConfiguration;
    }

    public static class Builder {

        private final ImageLoaderConfiguration.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            mBuilder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            mBuilder.threadPriority(threadPriority);
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            mBuilder.memoryCache(memoryCache);
            return this;
        }

        public Builder memoryCacheExtraOptions(int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache) {
            mBuilder.memoryCacheExtraOptions(maxImageWidthForMemoryCache, maxImageHeightForMemoryCache);
            return this;
        }

        public Builder tasksProcessingOrder(TQueueProcessingType type) {
            // Converted by name: FIFO runs requests in the order they arrive and LIFO runs the
            // newest first. A null type throws NullPointerException here.
            mBuilder.tasksProcessingOrder(QueueProcessingType.valueOf(type.name()));
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            mBuilder.diskCache(diskCache);
            return this;
        }

        public ToonImageConfig build() {
            // The wrapped configuration is meant to be passed once to ToonImageLoader.init.
            return new ToonImageConfig(mBuilder.build());
        }
    }
}
