/*
 * One-method receiver whose data arrives as a plain Object, so check its type first.
 */
package syvero.com.app.appManager.bean;

/**
 * The local page of an unpacked app (its path), or a download's result.
 */
public interface ICallbackLoadHtml {
    void onCallBack(Object data);
}
