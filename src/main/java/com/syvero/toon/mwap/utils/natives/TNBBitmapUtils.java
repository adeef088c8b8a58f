/*
 * Static helpers for pictures on the browser's native screens. They read the EXIF rotation, rotate
 * a bitmap by a given angle, and pick a power-of-two sample size so decoding stays near screen
 * size. They also write a bitmap as JPEG at quality 90.
 */
package com.syvero.toon.mwap.utils.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the browser's native screens.
 */
public class TNBBitmapUtils {

    /**
     * @return the rotation (0, 90, 180, 270) the picture's EXIF asks for
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations and a missing tag fall to 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(Context context, int degree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates the whole bitmap; the filter flag smooths pixels when the angle is not a
        // multiple of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decoding options that scale the picture down to about the screen's size.
     */
    public static BitmapFactory.Options getOpt(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds only: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Doubles while another halving would still reach the screen's longer side: screen 1920
        // and picture 4000 give 2 (2000 px). A screen of 0 would make the loop endless, hence the
        // guard; an unreadable file gives sizes of -1 and sample 1.
        while (screen > 0 && largest / (sample * 2) >= screen) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    /**
     * Writes the picture as JPEG; false when it can't be written.
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // The stream is closed on every path, and a file that can't be opened lands in the catch
        // and gives false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
