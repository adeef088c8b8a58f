/*
 * Declares two error callbacks: a general failure and an audio permission failure.
 */
package com.syvero.content.modular.cameraView.listener;

public interface ErrorListener {
    //错误
    void onError();

    //音频授权
    void AudioPermissionError();
}
