/*
 * Mirrors the library's scale types; toUil maps by constant name, so each name here must match the
 * library's exactly.
 */
package com.syvero.toon.core.utils.toonimageloader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How an image is scaled down while decoding (see {@link ImageScaleType}).
 */
public enum ToonImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

    ImageScaleType toUil() {
        return ImageScaleType.valueOf(name());
    }
}
