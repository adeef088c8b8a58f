/*
 * Keeps one static, lock-guarded list of (subscriber, key, callback) entries shared by the whole
 * process; register and unRegister change it, and post reads it. The entries hold strong
 * references, so a screen that registers stays referenced until it unregisters.
 */
package syvero.com.app.appManager.utils.event;

import syvero.com.app.appManager.utils.event.bean.GlobalBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Events by int key between the light-app screens, the engine's modules and the results that come
 * back from other screens. A subscriber holds one callback a key (a new register replaces it) until
 * it unregisters; post delivers on the caller's thread.
 */
public class GlobalEventBus {

    /**
     * All access goes through synchronized (sEntries), and remove assumes its caller already holds
     * that lock.
     */
    private static final List<Entry> sEntries = new ArrayList<>();

    private static class Entry {
        final Object subscriber;
        final int key;
        final ICallback<GlobalBean> callback;

        Entry(Object subscriber, int key, ICallback<GlobalBean> callback) {
            this.subscriber = subscriber;
            this.key = key;
            this.callback = callback;
        }
    }

    public static void register(Object subscriber, int key, ICallback<GlobalBean> callback) {
        synchronized (sEntries) {
            // Removing first keeps at most one entry per subscriber and key: registering the same
            // subscriber for key 5 twice leaves only the second callback.
            remove(subscriber, key, false);
            sEntries.add(new Entry(subscriber, key, callback));
        }
    }

    /**
     * Drops every callback of the subscriber.
     */
    public static void unRegister(Object subscriber) {
        synchronized (sEntries) {
            // The key argument is ignored when allKeys is true.
            remove(subscriber, 0, true);
        }
    }

    private static void remove(Object subscriber, int key, boolean allKeys) {
        Iterator<Entry> it = sEntries.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            // Subscribers are matched by identity (==), not by equals.
            if (entry.subscriber == subscriber && (allKeys || entry.key == key)) {
                it.remove();
            }
        }
    }

    /**
     * Hands the event to every callback registered for its key.
     */
    public static void post(GlobalBean bean) {
        // The targets are copied under the lock and called after it is released, so a callback may
        // register or unregister without a ConcurrentModificationException; a callback
        // unregistered during a post still receives that event.
        List<ICallback<GlobalBean>> targets = new ArrayList<>();
        synchronized (sEntries) {
            for (Entry entry : sEntries) {
                if (entry.key == bean.getKey()) {
                    targets.add(entry.callback);
                }
            }
        }
        for (ICallback<GlobalBean> callback : targets) {
            callback.call(bean);
        }
    }
}
