/*
 * Opens the system camera for one photo and tells it to write the picture to a new JPEG in the
 * camera cache directory. The outcome comes back to the activity under requestCode.
 */
package com.syvero.toon.common.utils.cameras;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.configs.CommonFilePathConfig;

import java.io.File;

/**
 * 拍照取图：调起相机，照片存到相机缓存目录
 */
public class GetPhotoWay {
    private static final GetPhotoWay INSTANCE = new GetPhotoWay();

    public static GetPhotoWay getInstance() {
        return INSTANCE;
    }

    /**
     * @param isCrop      是否需要裁剪（由调用方在结果里处理）
     * @param maxCount    最多张数
     * @param requestCode 请求码
     */
    public void takePhoto(Activity activity, boolean isCrop, int maxCount, int requestCode) {
        File dir = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA);
        // Made first because the camera writes into this path and the folder may not exist yet.
        dir.mkdirs();
        File photo = new File(dir, CameraUtils.getIntance().getCameraName() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the picture goes to this file, so it is read from the cache path
        // rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param type 取图方式
     */
    public void takePhoto(Activity activity, int type, int maxCount, int requestCode) {
        // Forwards with isCrop set to false.
        takePhoto(activity, false, maxCount, requestCode);
    }
}
