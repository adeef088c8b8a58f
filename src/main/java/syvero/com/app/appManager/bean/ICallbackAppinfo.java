/*
 * GetAppInfoTask hands this receiver to OAuthInstall.getAddAppIdInfo; check the data for null
 * before reading the details.
 */
package syvero.com.app.appManager.bean;

/**
 * The details of an app to add (a TNPAddInfoByIdOutput), null when they could not be had.
 */
public interface ICallbackAppinfo {
    void onCallBack(Object data);
}
