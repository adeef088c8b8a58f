/*
 * AppProvider.openUrl implements it and opens String.valueOf(data) as the engine's url.
 */
package syvero.com.app.appManager.bean;

/**
 * The url to open an app with.
 */
public interface ICallbackLoadUrl {
    void onCallBack(Object data);
}
