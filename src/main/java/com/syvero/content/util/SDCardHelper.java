/*
 * Places the content module's files under the app's external files folder, or under internal files
 * storage when external storage is unavailable. privateDir resolves a named subfolder and creates
 * it on demand. getBackcupDir returns the backup folder as a path prefix.
 * saveBitmapToSDCardPrivateDir writes a bitmap into the images folder and returns the new file's
 * path.
 */
package com.syvero.content.util;

import android.graphics.Bitmap;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The content module's files in the app's private external storage.
 */
public class SDCardHelper {

    private static File privateDir(String name) {
        // getExternalFilesDir returns null when shared storage is not mounted, hence the internal
        // fallback.
        File base = AppContextUtils.getAppContext().getExternalFilesDir(null);
        if (base == null) {
            base = AppContextUtils.getAppContext().getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @return the folder of the drafts' file copies, with a trailing separator
     */
    public static String getBackcupDir() {
        // The trailing separator lets callers append a file name directly to the returned text.
        return privateDir("backup").getAbsolutePath() + File.separator;
    }

    /**
     * Saves the bitmap as a JPEG.
     *
     * @return its path, or null when it could not be written
     */
    public static String saveBitmapToSDCardPrivateDir(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The file is named after the current time in milliseconds, as <millis>.jpg.
        File file = new File(privateDir("images"), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; when compress returns false the caller gets null instead of a
            // path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a failed write; a failing close
            // is only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
