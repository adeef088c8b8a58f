/*
 * Wraps SysCloudManager's callback in two simpler ones. upload waits for onFinish, checks the code
 * inside the JSON and then parses the same JSON a second time into the type argument of the
 * caller's UpCallback; every other ending becomes onFail with the local path. downloadFile derives
 * a file name from the URL, starts downloadToonFile, and forwards progress, success, failure and
 * cancel to a SimpleDownloadCallback, always naming the target file.
 */
package com.syvero.network.utils.scould;

import com.google.gson.Gson;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.network.tooncloud.response.SCUploadResult;
import com.syvero.network.tooncloud.utils.MD5Utils;
import com.syvero.network.utils.scould.inteface.UpCallback;
import com.syvero.toon.common.base.SimpleDownloadCallback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Uploads to and downloads from the file cloud (SysCloudManager) for callers that want the
 * answer as a bean (UpCallback&lt;T&gt;, T read from the callback's type argument) or the
 * downloaded file (SimpleDownloadCallback, the file named by the URL's MD5 and the suffix in the
 * given folder). Results arrive on the main thread.
 */
public class UpDownManager {

    private static final UpDownManager sInstance = new UpDownManager();

    public static UpDownManager getInstance() {
        return sInstance;
    }

    /**
     * One upload: the local file, what it is for (e.g. "cardAvatar"), whether its URL is public,
     * and where the result goes.
     */
    public static class UpInfo<T> {
        public final String localPath;
        public final String functionCode;
        public final boolean isPublic;
        public final UpCallback<T> callback;

        UpInfo(String localPath, String functionCode, boolean isPublic, UpCallback<T> callback) {
            this.localPath = localPath;
            this.functionCode = functionCode;
            this.isPublic = isPublic;
            this.callback = callback;
        }
    }

    /**
     * The way to build an UpInfo from outside this package, since its constructor is
     * package-private.
     */
    public static <T> UpInfo<T> newUpInfo(String localPath, String functionCode, boolean isPublic,
                                          UpCallback<T> callback) {
        return new UpInfo<>(localPath, functionCode, isPublic, callback);
    }

    /**
     * A missing file or an absent cloud host reaches the callback as onFail with the path.
     */
    public <T> void upload(final UpInfo<T> info) {
        SysCloudManager.getInstance().upload(info.localPath, info.functionCode, new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String data) {
                // With a null callback the upload still runs, and its result is dropped.
                if (info.callback == null) {
                    return;
                }
                Gson gson = new Gson();
                // This first parse is used only for code; a null answer gives null here and counts
                // as a failure.
                SCUploadResult result = gson.fromJson(data, SCUploadResult.class);
                // A nonzero code is a refusal inside a 2xx answer, and the caller gets only the
                // path, not the code.
                if (result == null || result.getCode() != 0) {
                    info.callback.onFail(info.localPath);
                    return;
                }
                // The second parse fills T by matching field names against the combined JSON, so a
                // bean with url and fileId fields gets exactly those two.
                T bean = gson.fromJson(data, resultType(info.callback));
                info.callback.onSuccess(bean);
            }

            @Override
            public void onFail(int referenceId) {
                fail();
            }

            @Override
            public void onDetailFail(int referenceId, int errCode, String errMsg) {
                fail();
            }

            @Override
            public void onCancel(int referenceId) {
                fail();
            }

            // Fail, detail fail and cancel all become onFail; onStart and onProgress are not
            // forwarded.
            private void fail() {
                if (info.callback != null) {
                    info.callback.onFail(info.localPath);
                }
            }
        });
    }

    /**
     * T of the callback's UpCallback&lt;T&gt;, SCUploadResult when it is not declared.
     */
    private static Type resultType(UpCallback<?> callback) {
        // Checks only the interfaces the callback's own class names directly: new
        // UpCallback<Foo>() {...} yields Foo, while a lambda or a class that inherits UpCallback
        // from a superclass falls back to SCUploadResult.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == UpCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return SCUploadResult.class;
    }

    public void downloadFile(String url, String dir, String suffix, final SimpleDownloadCallback callback) {
        String name;
        try {
            // String.valueOf turns a null URL into the text "null", so a name is always produced:
            // the 32-character MD5 hex of the URL's bytes in the platform charset.
            name = MD5Utils.md5ReStr(String.valueOf(url).getBytes());
        } catch (java.security.NoSuchAlgorithmException e) {
            // The fallback name is the decimal hash, and a negative hash gives a name starting
            // with '-'.
            name = String.valueOf(String.valueOf(url).hashCode());
        }
        // A null suffix adds nothing; with ".jpg" the file is dir/<hash>.jpg, so the same URL in
        // the same folder always maps to the same file and a new download replaces it.
        final File file = new File(dir, name + (suffix == null ? "" : suffix));
        SysCloudManager.getInstance().downloadToonFile(url, file, new FileTransferCallback() {
            @Override
            public void onProgress(int referenceId, long current, long total) {
                // The target takes total before current, the reverse of onProgress's order.
                callback.postDownloadProgress(total, current);
            }

            @Override
            public void onFinish(int referenceId, String data) {
                callback.postSuccess(file);
            }

            @Override
            public void onFail(int referenceId) {
                // A failure without a status is passed on as -1, the code that ErrorCodeUtil
                // treats as no answer.
                callback.postFail(file, -1);
            }

            @Override
            public void onDetailFail(int referenceId, int errCode, String errMsg) {
                callback.postFail(file, errCode);
            }

            @Override
            public void onCancel(int referenceId) {
                callback.postCancel(file);
            }
        });
    }
}
