/*
 * Image helpers: a two-pass decode of a resource scaled down by a power-of-two sample size, and
 * the rotation a file's EXIF orientation tag asks for.
 */
package com.syvero.toon.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 按目标宽高计算采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the target in either dimension keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The size keeps doubling while half the image, divided by it, still reaches the
            // target in both dimensions. For 4000x3000 with target 1000x750: 1 passes (2000,
            // 1500), 2 passes (1000, 750), then 4 fails (500), so the result is 4 and the image
            // decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按目标宽高采样解码资源图片
     */
    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into options without decoding pixels. Its result is
        // discarded, and the second pass decodes with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 图片文件 EXIF 里记录的旋转角度
     */
    public static int getImageSpinAngle(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag counts as normal. Mirrored or other orientations also give
            // 0, as does a file EXIF cannot read.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
}
