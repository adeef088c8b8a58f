/*
 * Holds the preview screen's images in one static, process-wide list. setImages replaces the
 * list's contents, and the count and position lookups read it back, so every screen reading this
 * class sees the last list set.
 */
package com.syvero.toongine.nativeapi.common.previewImage;

import android.content.Context;

import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toongine.nativeapi.common.previewImage.images.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The images the preview screen shows.
 */
class ImageGlobal {

    private static final List<ImageSource> sImages = new ArrayList<>();

    /**
     * Clears first, so each call replaces the images rather than adding to them. A null list
     * leaves the preview empty, and each string becomes one ImageSource in the same order.
     */
    static void setImages(List<String> images) {
        sImages.clear();
        if (images != null) {
            for (String image : images) {
                sImages.add(new ImageSource(image));
            }
        }
    }

    static int getTestImagesCount() {
        return sImages.size();
    }

    static ImageSource getImage(int position) {
        // The position must be in 0..count-1, or ArrayList throws IndexOutOfBoundsException.
        return sImages.get(position);
    }

    static ImageLoader getImageLoader(Context context) {
        return ImageLoader.getInstance();
    }
}
