/*
 * Drives one camera for code scanning. openDriver opens the default camera, binds it to a
 * SurfaceHolder and starts the preview. setCameraDisplayOrientation then turns the picture to
 * match the screen, and requestPreviewFrame delivers single frames to a Handler. The screen size
 * lives in static fields shared by every instance and feeds getFramingRect. mCamera and
 * mPreviewing hold the state the other methods check, so calls made before openDriver or after
 * closeDriver return quietly. closeDriver stops the preview before it releases the camera.
 */
package com.syvero.toon.core.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of a scanner: opening it onto the preview surface, its orientation, the torch,
 * the square of the screen the code is read in, and one preview picture at a time for decoding.
 */
public class CameraManager {

    /**
     * Zero until init runs; the constructor and getFramingRect both treat zero as "not yet read".
     */
    private static int sScreenWidth;
    private static int sScreenHeight;

    private Camera mCamera;
    private boolean mPreviewing;
    private Rect mFramingRect;

    /**
     * Reads the screen size once, before any camera is opened.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
    }

    /**
     * Reads the screen size only the first time, because the fields are static and shared by all
     * instances.
     */
    public CameraManager(Context context) {
        if (sScreenWidth == 0) {
            init(context);
        }
    }

    public boolean isOpen() {
        return mCamera != null;
    }

    /**
     * Opens the camera onto the surface and starts its preview.
     */
    public void openDriver(SurfaceHolder holder, int rotationDegrees) throws IOException {
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        // Stored before setPreviewDisplay, so if that call throws, isOpen still reports true and
        // closeDriver can still release the camera.
        mCamera = camera;
        mCamera.setPreviewDisplay(holder);
        mCamera.startPreview();
        mPreviewing = true;
    }

    /**
     * Turns the preview to match the screen's rotation.
     */
    public void setCameraDisplayOrientation(int rotationDegrees, int cameraId) {
        if (mCamera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Back camera with orientation 90 on a screen at 0 degrees: (90 - 0 + 360) % 360 = 90.
        // Front camera with orientation 270 at 90 degrees: (360 - 360 % 360) % 360 = 0. The added
        // 360 keeps the back-camera value from going negative.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + rotationDegrees) % 360) % 360
                : (info.orientation - rotationDegrees + 360) % 360;
        mCamera.setDisplayOrientation(result);
    }

    /**
     * @return the square (in screen pixels) where the code is read: 5/8 of the screen's width,
     * centred a little above the middle
     */
    public Rect getFramingRect() {
        // Computed once and cached, so a later change in screen size is not picked up; returns
        // null while the width is still unknown.
        if (mFramingRect == null && sScreenWidth > 0) {
            int size = sScreenWidth * 5 / 8;
            int left = (sScreenWidth - size) / 2;
            // Example: a 1080 x 1920 screen gives size 675, left 202 and top (1920 - 675) / 3 =
            // 415, so Rect(202, 415, 877, 1090); dividing by 3 rather than 2 puts the square above
            // the centre.
            int top = (sScreenHeight - size) / 3;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    public void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        // Reads, changes and writes back the whole parameter set, since setParameters applies
        // every value in it.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /**
     * Sends the next preview picture to the handler as message what, with its width and height
     * as arg1 and arg2 and the YUV bytes as obj.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // One-shot, so only the next frame arrives and the receiver must call requestPreviewFrame
        // again for each further frame; a new call replaces any callback still pending.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The size is read for each frame from the camera's current parameters, so the
                // width and height describe the bytes in data.
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clears any pending one-shot callback, so no frame reaches the handler after the
            // preview stops.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
