/*
 * Declares what a camera state must handle: starting and switching a preview with a surface holder
 * and screenProp, focus, zoom, capture, recording and its stop, cancel, confirm and restart.
 */
package com.syvero.content.modular.cameraView.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.syvero.content.modular.cameraView.CameraInterface;

public interface State {
    void zoom(boolean isZoomIn, int zoom);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void start(SurfaceHolder holder, float screenProp);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();
}
