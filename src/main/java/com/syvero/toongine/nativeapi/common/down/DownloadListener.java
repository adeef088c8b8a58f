/*
 * Callbacks DownloadManager makes on the download thread for one task; pause and cancel hand back
 * the caller's function.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

/**
 * Progress and end of one download of {@link DownloadManager}.
 */
public interface DownloadListener {

    void onFinished();

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);

    void onPause(ICallBackFunction function);

    void onCancel(ICallBackFunction function);

    void onFaile(String errorInfo);
}
