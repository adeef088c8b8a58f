/*
 * Moves the detail lookup off the UI thread. doInBackground calls OAuthInstall's singleton and
 * returns null, and there is no onPostExecute, so the result reaches the caller only through the
 * callback, on whatever thread getAddAppIdInfo uses for it.
 */
package syvero.com.app.appManager.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.syvero.toon.router.provider.app.OpenAppInfo;

import syvero.com.app.appManager.bean.ICallbackAppinfo;
import syvero.com.app.appManager.view.OAuthInstall;

/**
 * Asks for the details of the app to add (OAuthInstall.getAddAppIdInfo); they reach the callback.
 */
public class GetAppInfoTask extends AsyncTask<Void, Integer, Void> {

    private final Context mContext;

    private final OpenAppInfo mOpenAppInfo;

    private final ICallbackAppinfo mCallback;

    public GetAppInfoTask(Context context, OpenAppInfo openAppInfo, ICallbackAppinfo callback) {
        mContext = context;
        mOpenAppInfo = openAppInfo;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        OAuthInstall.getInstance().getAddAppIdInfo(mContext, mOpenAppInfo, mCallback);
        return null;
    }
}
