/*
 * Two static camera helpers: one checks whether the device camera can be opened, and the other
 * asks the media scanner to index a saved file.
 */
package com.syvero.trends.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import java.io.File;

/**
 * The camera for the editor.
 */
public class CameraUtils {

    /**
     * @return whether a camera can be opened (it is released at once)
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera, which counts
            // as unusable here.
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The finally block releases the camera on every path, so the camera is free again
            // when the caller opens it.
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Lets the gallery know the new picture.
     */
    public static void refreshingMediaScanner(Context context, String path) {
        if (path == null) {
            return;
        }
        // The broadcast names the single file, so only that path is scanned.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
