package com.syvero.toon.common.base;

import java.io.File;

/**
 * 下载回调的简化版：只关心成功、失败、进度和取消，按需重写
 */
public class SimpleDownloadCallback {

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
