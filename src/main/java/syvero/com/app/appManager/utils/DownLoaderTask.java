/*
 * Fetches one url with the shared OkHttp client on an AsyncTask worker, streams the body into a
 * file chosen at construction, and reports on the UI thread with a GlobalBean keyed by the
 * caller's type. The value's data holds the target path in both outcomes.
 */
package syvero.com.app.appManager.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.syvero.toongine.nativeapi.common.net.request.util.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import syvero.com.app.appManager.bean.ICallbackDownLoadTask;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;
import syvero.com.app.appManager.utils.event.bean.Value;

/**
 * Downloads a light app's zip into a folder, under the url's last path segment; the callback gets
 * an event of the type given with code 0 (data: the file) or -1.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = DownLoaderTask.class.getSimpleName();

    private final String mUrl;

    private final File mFile;

    private final int mType;

    private final ICallbackDownLoadTask mCallback;

    public DownLoaderTask(String url, String outPath, Context context, int type, ICallbackDownLoadTask callback) {
        mUrl = url;
        // The file name is the last path segment with any query cut off, so ".../pkg/app.zip?v=2"
        // becomes "app.zip". A null url gives an empty name, and doInBackground then returns false
        // before any request is made.
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        mFile = new File(outPath, path.substring(path.lastIndexOf('/') + 1));
        mType = type;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (mUrl == null) {
            return false;
        }
        Request request = new Request.Builder().url(mUrl).build();
        try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
            // An answer outside the 2xx range fails without creating the file.
            if (!response.isSuccessful()) {
                return false;
            }
            // The inner try-with-resources closes the body stream and the file before the outer
            // one closes the response.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "download %s: %s", mUrl, e);
            // Any failure while streaming removes the partly written file, so no truncated zip is
            // left for unpacking.
            mFile.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (mCallback != null) {
            // Runs on the UI thread; ok maps to 0 and "success", anything else to -1 and
            // "failure".
            mCallback.call(new GlobalBean(mType, new Value(ok ? 0 : -1, ok ? "success" : "failure", mFile.getAbsolutePath())));
        }
    }
}
