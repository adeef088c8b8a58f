/*
 * ScanActivityHandler calls handleDecode once per run with the text read, and bitmapBright after
 * each failed frame, both on the main thread.
 */
package com.syvero.toon.core.qrcode;

import android.os.Handler;

import com.syvero.toon.core.qrcode.camera.CameraManager;

/**
 * A screen that scans QR codes with the camera: it gives the camera and the handler that
 * decodes its pictures, and is told what was read and how bright the picture is.
 */
public interface QrcodeScanner {

    CameraManager getCameraManager();

    Handler getHandler();

    void handleDecode(Result rawText);

    /**
     * @param v the picture's mean brightness, 0 (dark) to 255
     */
    void bitmapBright(int v);
}
