/*
 * Uploads files strictly one after another: each next upload starts only inside the previous one's
 * onFinish. The growing url list is passed down the chain. The first failure ends the chain, and
 * exactly one listener method is called per upload call.
 */
package com.syvero.forum.utils;

import com.google.gson.Gson;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 把本地文件依次上传到文件云，全部成功后交回它们的地址（顺序与传入的相同）
 */
public class TrendsUploadUtil {

    public interface OnTrendsUploadListener {

        /**
         * Receives the urls in the order of the given files; an empty input gives an empty list at
         * once.
         */
        void onSuccess(List<String> files);

        void onFail(String msg);

        /**
         * Called only when the upload reply cannot be parsed as JSON.
         */
        void onError(Throwable e);
    }

    public static void upload(List<String> files, OnTrendsUploadListener listener) {
        // The list is created here, so each upload call collects its own urls.
        uploadFrom(files, 0, new ArrayList<String>(), listener);
    }

    private static void uploadFrom(final List<String> files, final int index, final List<String> urls,
                                   final OnTrendsUploadListener listener) {
        // Reached after the last file has succeeded. It is also reached at once for an empty list,
        // with no network call.
        if (index >= files.size()) {
            listener.onSuccess(urls);
            return;
        }
        SysCloudManager.getInstance().uploadToonFile(files.get(index), new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String data) {
                SCUploadResult result;
                try {
                    // A new Gson per reply; any parse RuntimeException is routed to onError
                    // instead of escaping into the transfer callback.
                    result = new Gson().fromJson(data, SCUploadResult.class);
                } catch (RuntimeException e) {
                    listener.onError(e);
                    return;
                }
                // A reply counts as success only with code 0 and a url. Otherwise the chain stops,
                // and the already collected urls are dropped.
                if (result == null || result.getCode() != 0 || result.getUrl() == null) {
                    listener.onFail(result == null ? null : result.getMessage());
                    return;
                }
                urls.add(result.getUrl());
                // Recursion happens through callbacks, so three files mean three nested
                // uploadToonFile calls, never in parallel.
                uploadFrom(files, index + 1, urls, listener);
            }

            @Override
            public void onFail(int referenceId) {
                // This failure carries no message, so listeners must allow a null msg.
                listener.onFail(null);
            }

            @Override
            public void onDetailFail(int referenceId, int errCode, String errMsg) {
                listener.onFail(errMsg);
            }
        });
    }
}
