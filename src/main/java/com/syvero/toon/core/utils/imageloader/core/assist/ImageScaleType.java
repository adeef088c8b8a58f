/*
 * Mirrors the library's scale types so that callers can pick one without importing the library.
 */
package com.syvero.toon.core.utils.imageloader.core.assist;

/**
 * How an image is scaled down while decoding; the same values as Universal Image Loader's
 * {@link com.nostra13.universalimageloader.core.assist.ImageScaleType}, to which it hands on.
 */
public enum ImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

    /**
     * Maps by constant name, so each constant here must keep the library's exact spelling or
     * valueOf throws IllegalArgumentException.
     */
    public com.nostra13.universalimageloader.core.assist.ImageScaleType toUil() {
        return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
