/*
 * Callbacks a camera screen implements so other code can change capture state, show a photo or
 * video, and route focus taps.
 */
package com.syvero.content.modular.cameraView;

import android.graphics.Bitmap;

public interface CameraView {

    void resetState(int type);

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap bitmap, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);

}
