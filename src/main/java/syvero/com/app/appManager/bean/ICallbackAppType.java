/*
 * Receives StreamApp.getAppType's result string, and AppProvider.openAppDisplay branches on it
 * with equals.
 */
package syvero.com.app.appManager.bean;

/**
 * How an app is deployed: inside_app_rst, stream_app_rst, remote_app_rst or failure_rst.
 */
public interface ICallbackAppType {
    void onCallBack(Object data);
}
