/*
 * One-method receiver; GlobalEventBus.post and DownLoaderTask call it with GlobalBean events.
 */
package syvero.com.app.appManager.utils.event;

/**
 * A receiver of events of {@link GlobalEventBus}.
 */
public interface ICallback<T> {
    void call(T obj);
}
