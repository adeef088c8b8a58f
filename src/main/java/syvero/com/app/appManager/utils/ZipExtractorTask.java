/*
 * Unpacks on an AsyncTask worker through ZipUtils.upZipFile and reports on the UI thread; the
 * steps run in order: an optional delete, then create, then unpack.
 */
package syvero.com.app.appManager.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.syvero.toongine.utils.ZipUtils;

import java.io.File;

import syvero.com.app.appManager.bean.ICallbackZipExtract;

/**
 * Unpacks a light app's zip into a folder (emptied first when replaceAll), then calls back with the
 * folder (null when the zip could not be unpacked).
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = ZipExtractorTask.class.getSimpleName();

    private final File mZip;

    private final String mOutPath;

    private final boolean mReplaceAll;

    private final ICallbackZipExtract mCallback;

    public ZipExtractorTask(String zipPath, String outPath, Context context, boolean replaceAll, boolean isLoadHtml,
                            int type, ICallbackZipExtract callback) {
        mZip = new File(zipPath);
        mOutPath = outPath;
        mReplaceAll = replaceAll;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // With replaceAll the whole output folder is removed, including files not in the new
            // zip, so no old pages survive a re-unpack.
            if (mReplaceAll) {
                FileHelper.delPath(mOutPath);
            }
            // Recreates the folder, also after the delete, because the unpacking is pointed at it.
            FileHelper.mkDir(mOutPath);
            ZipUtils.upZipFile(mZip, mOutPath);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "unzip %s: %s", mZip, e);
            // Any exception from the delete, mkdir or unzip step ends as false and therefore as a
            // null callback value.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (mCallback != null) {
            mCallback.onCallBack(ok ? mOutPath : null);
        }
    }
}
