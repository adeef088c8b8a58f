/*
 * Holds one preview image's source string unchanged, and getThumb returns this same object for any
 * width and height asked for.
 */
package com.syvero.toongine.nativeapi.common.previewImage.images;

/**
 * One image of the preview: its source (a url for the image loader or base64 data).
 */
public class ImageSource {

    public final String source;

    public ImageSource(String source) {
        this.source = source;
    }

    /**
     * The source to show at the size; the sources here come in one size, so it is this one.
     */
    public ImageSource getThumb(int width, int height) {
        return this;
    }
}
