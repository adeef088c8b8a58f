/*
 * Receives a captured bitmap, a recorded video path with its first frame, or a quit.
 */
package com.syvero.content.modular.cameraView.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    //拍照回调
    void captureSuccess(Bitmap bitmap);

    //录制视频成功回调
    void recordSuccess(String url, Bitmap firstFrame);

    //没有点击拍照或者录像的返回键回调
    void quit();
}
