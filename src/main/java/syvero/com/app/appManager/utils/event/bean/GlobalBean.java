/*
 * Immutable once built; post matches getKey against registrations by int equality, and
 * DownLoaderTask puts its caller's type there.
 */
package syvero.com.app.appManager.utils.event.bean;

/**
 * An event of {@link syvero.com.app.appManager.utils.event.GlobalEventBus}: its key (the codes of
 * the engine's Key) and its value.
 */
public class GlobalBean {

    private int key;

    private Value value;

    public GlobalBean(int key, Value value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public Value getValue() {
        return value;
    }
}
