/*
 * Receives the events of one transfer started by SysCloudManager, each posted to the main thread:
 * onStart first, then any number of onProgress calls, then one of onFinish, onCancel, onFail or
 * onDetailFail.
 */
package com.syvero.network.tooncloud;

/**
 * Events of one file upload or download, told by its reference id; all run on the main thread.
 * A subclass overrides the ones it needs.
 */
public abstract class FileTransferCallback {

    public void onStart(int referenceId) {
    }

    public void onProgress(int referenceId, long current, long total) {
    }

    /**
     * @param data for an upload the answer (SCUploadResult JSON), for a download the local path
     */
    public void onFinish(int referenceId, String data) {
    }

    public void onCancel(int referenceId) {
    }

    public void onFail(int referenceId) {
    }

    public void onDetailFail(int referenceId, int errCode, String errMsg) {
    }

    public void onPause(int referenceId) {
    }
}
