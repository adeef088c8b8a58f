/*
 * Compresses a list of picture paths one at a time with LuBanCompress, reporting the start,
 * progress after each picture and the final list of paths. Each picture is started from the
 * callback of the one before it, so only one compression runs at a time and the result keeps the
 * input order. The singleton holds no state; every call carries its own lists.
 */
package com.syvero.trends.util;

import com.syvero.toon.core.compress.LuBanCompress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses the pictures picked for the editor, one after another; a picture that cannot be
 * compressed is kept as it is.
 */
public class TrendsCompressUtils {

    private static final TrendsCompressUtils sInstance = new TrendsCompressUtils();

    public static TrendsCompressUtils getInstance() {
        return sInstance;
    }

    public void compressImgList(List<String> paths, CompressImgInterface callback) {
        callback.startCompress();
        // startCompress has already fired, so a null or empty list gets startCompress followed by
        // onError.
        if (paths == null || paths.isEmpty()) {
            callback.onError("no pictures");
            return;
        }
        // Copying the paths keeps the indexes stable if the caller changes its own list while
        // compression runs.
        compress(new ArrayList<>(paths), 0, new ArrayList<String>(), callback);
    }

    private void compress(final List<String> paths, final int index, final List<String> result,
                          final CompressImgInterface callback) {
        if (index >= paths.size()) {
            callback.onSuccess(result);
            return;
        }
        final String path = paths.get(index);
        LuBanCompress.get().loadFilePath(path).compressSingle(new LuBanCompress.OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file, like a failure below, keeps the original path, so the result always
                // has one entry per input.
                result.add(file == null ? path : file.getAbsolutePath());
                // restNum counts the pictures still to go: with 3 paths, index 0 reports (3, 2)
                // and the last reports (3, 0), just before onSuccess.
                callback.onProgress(paths.size(), paths.size() - index - 1);
                compress(paths, index + 1, result, callback);
            }

            @Override
            public void onError(Throwable e) {
                result.add(path);
                callback.onProgress(paths.size(), paths.size() - index - 1);
                compress(paths, index + 1, result, callback);
            }
        });
    }

    public interface CompressImgInterface {

        void startCompress();

        void onProgress(int totalNum, int restNum);

        void onSuccess(List<String> data);

        void onError(String msg);
    }
}
