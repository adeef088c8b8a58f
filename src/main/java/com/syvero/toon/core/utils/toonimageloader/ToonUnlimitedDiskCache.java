/*
 * Passes cacheDir to the library's unlimited disk cache; hand an instance to
 * ToonImageConfig.Builder.diskCache to use it.
 */
package com.syvero.toon.core.utils.toonimageloader;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * A disk cache of images with no size limit.
 */
public class ToonUnlimitedDiskCache extends UnlimitedDiskCache {

    public ToonUnlimitedDiskCache(File cacheDir) {
        super(cacheDir);
    }
}
