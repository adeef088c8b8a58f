/*
 * ZipExtractorTask calls it from onPostExecute with its output folder, or with null on failure.
 */
package syvero.com.app.appManager.bean;

/**
 * The end of unpacking an app's zip (the folder it went to).
 */
public interface ICallbackZipExtract {
    void onCallBack(Object data);
}
