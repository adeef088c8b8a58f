/*
 * Declares callbacks for a picture, recording start, short or ended recordings with a duration,
 * zoom and errors.
 */
package com.syvero.content.modular.cameraView.listener;

public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(boolean isZoomIn);

    void recordError();
}
