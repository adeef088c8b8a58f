/*
 * Reads a picture file's pixel size without loading its pixels into memory.
 */
package com.syvero.content.util;

import android.graphics.BitmapFactory;

/**
 * Picture helpers of the editors.
 */
public class RichEditUtil {

    /**
     * @return the picture file's width and height, 0 and 0 when it cannot be read
     */
    public static int[] getImageWH(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When decoding fails the out fields are left at -1, so Math.max turns them into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
