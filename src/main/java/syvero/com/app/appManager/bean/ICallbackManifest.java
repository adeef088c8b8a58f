/*
 * The data arrives as an Object, so compare it with "success" or "failure" using equals.
 */
package syvero.com.app.appManager.bean;

/**
 * The result of fetching an app's manifest: "success" (it is then in BaseApp's table) or "failure".
 */
public interface ICallbackManifest {
    void onCallBack(Object data);
}
