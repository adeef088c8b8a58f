/*
 * Camera helpers reached through a shared instance or static methods. They build a time-based
 * photo name, start a capture or a square crop whose result goes to the given file or Uri, ask the
 * media scanner to index a file, and test whether the camera can be opened. Results come back
 * through the calling Activity's onActivityResult under the given request code.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、裁剪与相机检查
 */
public class CameraUtils {
    /**
     * Created eagerly, so getIntance always returns the same object.
     */
    private static final CameraUtils INSTANCE = new CameraUtils();

    public static CameraUtils getIntance() {
        return INSTANCE;
    }

    /**
     * 以当前时间命名的照片名（不含扩展名）
     */
    public String getCameraName() {
        // The name carries milliseconds, so two photos taken in the same second still get
        // different names, for example IMG_20240105_093012_123.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }

    /**
     * 调起相机，照片存到 path
     */
    public void takePhoto(String dir, String path, Activity activity, int requestCode) {
        // The directory is created first so the capture app can write the file. The mkdirs result
        // is not checked.
        new File(dir).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the full image is written to path instead of being returned in
        // the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 调起系统裁剪，结果存到 outUri
     */
    public void startPhotoZoom(File source, Uri outUri, String dir, int outputX, int outputY,
                               Activity activity, int requestCode) {
        new File(dir).mkdirs();
        // Aspect 1:1 gives a square crop. return-data false means the image is not sent back in
        // the Intent, so the caller must read it from outUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void refreshingMediaScanner(Context context, String path) {
        // The scan broadcast lets the gallery list a file written directly to storage.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 相机能否打开（没有权限时打不开）
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        // Opening the camera is the test itself. Any exception, a missing permission included,
        // means false. The finally block releases a camera that did open, so the check never keeps
        // it locked.
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
