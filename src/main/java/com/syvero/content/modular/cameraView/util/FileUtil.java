/*
 * Writes a bitmap as a full-quality JPEG into a JCamera folder under the app's external pictures
 * directory and returns the path, or null at any failure.
 */
package com.syvero.content.modular.cameraView.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the camera screen keeps what it takes.
 */
public class FileUtil {

    private static final String DIR = "JCamera";

    /**
     * Saves the picture as a JPEG in the app's pictures folder.
     *
     * @return its path; null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(AppContextUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), DIR);
        // The folder is created on first use; if it is missing and cannot be created, there is
        // nowhere to write.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // A false from compress means encoding failed, so no path is returned even though the
            // file may already exist.
            return written ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing does not change the
            // result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
