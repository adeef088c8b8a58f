package syvero.com.app.appManager.bean;

import syvero.com.app.appManager.utils.event.ICallback;
import syvero.com.app.appManager.utils.event.bean.GlobalBean;

/**
 * The end of a download: the event's value code is 0 on success, -1 on failure.
 */
public interface ICallbackDownLoadTask extends ICallback<GlobalBean> {
}
