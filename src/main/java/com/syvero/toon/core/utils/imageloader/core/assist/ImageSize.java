/*
 * Builds the library's ImageSize from a width and a height, for use with ImageLoader.loadImage.
 */
package com.syvero.toon.core.utils.imageloader.core.assist;

/**
 * The target size of a loaded image (Universal Image Loader's ImageSize).
 */
public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
