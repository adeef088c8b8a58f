/*
 * Passes sizeLimit, in bytes, to the library's usage-frequency cache; hand an instance to
 * ToonImageConfig.Builder.memoryCache to use it.
 */
package com.syvero.toon.core.utils.toonimageloader;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;

/**
 * A memory cache of images limited in bytes; when full, the least used image goes first.
 */
public class ToonUsingFreqLimitedMemoryCache extends UsingFreqLimitedMemoryCache {

    public ToonUsingFreqLimitedMemoryCache(int sizeLimit) {
        super(sizeLimit);
    }
}
