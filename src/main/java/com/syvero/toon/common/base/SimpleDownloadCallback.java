/*
 * Adapts FileTransferCallback to four no-op hooks a caller overrides as needed: progress, a local
 * File on finish, a failure code and cancel. Each transfer's reference id is dropped, so one
 * instance cannot tell transfers apart.
 */
package com.syvero.toon.common.base;

import com.syvero.network.tooncloud.FileTransferCallback;

import java.io.File;

/**
 * 下载回调的简化版：把传输事件转成成功（本地文件）、失败、进度和取消，按需重写
 */
public class SimpleDownloadCallback extends FileTransferCallback {

    @Override
    public void onProgress(int referenceId, long current, long total) {
        // The hook takes the total first, so the arguments swap order here.
        postDownloadProgress(total, current);
    }

    /**
     * @param data 下载到的本地路径
     */
    @Override
    public void onFinish(int referenceId, String data) {
        // A null path gives postSuccess a null File.
        postSuccess(data == null ? null : new File(data));
    }

    @Override
    public void onCancel(int referenceId) {
        postCancel(null);
    }

    @Override
    public void onFail(int referenceId) {
        // A failure without detail is reported with code -1; the file argument is always null.
        postFail(null, -1);
    }

    @Override
    public void onDetailFail(int referenceId, int errCode, String errMsg) {
        postFail(null, errCode);
    }

    /**
     * 下载完成
     */
    public void postSuccess(File file) {
    }

    /**
     * 下载失败
     */
    public void postFail(File file, int errorCode) {
    }

    /**
     * 下载进度
     */
    public void postDownloadProgress(long totalSize, long currentSize) {
    }

    /**
     * 下载取消
     */
    public void postCancel(File file) {
    }
}
