/*
 * Base for an IM connection, holding the configuration and two filter-keyed registries: listeners
 * told about packets being sent, and interceptors. Subclasses fire them through
 * firePacketSendingListeners and firePacketInterceptors, and implement connecting, login and
 * sending. The creation listeners and the instance counter are static, so every connection in the
 * process shares them.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An IM connection: its configuration, the listeners and interceptors that see the packets it
 * sends, and the operations a TMTP connection implements.
 */
public abstract class Connection {
    /**
     * Shared by all connections; each new instance takes the next value, starting from 0.
     */
    private static final AtomicInteger sConnectionCounter = new AtomicInteger(0);
    /**
     * A set, so a listener added twice is kept once; copy-on-write lets it be read while another
     * thread adds.
     */
    private static final Set<ConnectionCreationListener> sCreationListeners = new CopyOnWriteArraySet<>();

    /** Number of this connection, used in its thread names. */
    protected final int mConnectionCounterValue = sConnectionCounter.getAndIncrement();
    protected final ConnectionConfiguration mConfiguration;

    private final Map<PacketListener, PacketFilter> mSendingListeners = new ConcurrentHashMap<>();
    private final Map<PacketInterceptor, PacketFilter> mInterceptors = new ConcurrentHashMap<>();

    protected Connection(ConnectionConfiguration configuration) {
        this.mConfiguration = configuration;
    }

    public static void addConnectionCreationListener(ConnectionCreationListener listener) {
        sCreationListeners.add(listener);
    }

    protected static Collection<ConnectionCreationListener> getConnectionCreationListeners() {
        // The view is read-only but live, so later additions show up in it.
        return Collections.unmodifiableCollection(sCreationListeners);
    }

    public ConnectionConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * @param filter null accepts every packet
     */
    public void addPacketSendingListener(PacketListener listener, PacketFilter filter) {
        if (listener != null) {
            // ConcurrentHashMap accepts no null keys or values, hence the null check and
            // ACCEPT_ALL in place of a null filter. The map is keyed by listener, so adding one
            // again only replaces its filter.
            mSendingListeners.put(listener, filter == null ? ACCEPT_ALL : filter);
        }
    }

    /**
     * @param filter null accepts every packet
     */
    public void addPacketInterceptor(PacketInterceptor interceptor, PacketFilter filter) {
        if (interceptor != null) {
            mInterceptors.put(interceptor, filter == null ? ACCEPT_ALL : filter);
        }
    }

    protected Map<PacketListener, PacketFilter> getPacketSendingListeners() {
        // Returns the live map, not a copy; changes made through it affect firing.
        return mSendingListeners;
    }

    protected Map<PacketInterceptor, PacketFilter> getPacketInterceptors() {
        return mInterceptors;
    }

    protected void firePacketSendingListeners(Packet packet) {
        // Order is unspecified, and the weakly consistent iteration lets listeners be added during
        // firing without an exception.
        for (Map.Entry<PacketListener, PacketFilter> entry : mSendingListeners.entrySet()) {
            if (entry.getValue().accept(packet)) {
                entry.getKey().processPacket(packet);
            }
        }
    }

    protected void firePacketInterceptors(Packet packet) {
        for (Map.Entry<PacketInterceptor, PacketFilter> entry : mInterceptors.entrySet()) {
            if (entry.getValue().accept(packet)) {
                entry.getKey().interceptPacket(packet);
            }
        }
    }

    private static final PacketFilter ACCEPT_ALL = new PacketFilter() {
        @Override
        public boolean accept(Packet packet) {
            return true;
        }
    };

    public abstract void connect();

    /**
     * @param type 0 logs out and drops the listeners; any other value only closes the socket
     */
    public abstract void disconnect(int type);

    public abstract void cleanUp();

    /** Forgets the login after the server refused it, and stops reconnecting. */
    public abstract void clearConnectConfig();

    /**
     * @param state  one of PushPacketModel's STATUS_ values
     * @param reason socket code or connect result
     */
    abstract void pushConnectStatusToClient(int state, int reason);

    public abstract String getConnectId();

    public abstract void setConnect(boolean isConnect);

    public abstract void setLogged(boolean isLogged);

    public abstract boolean isConnected();

    /**
     * Package-private, like pushConnectStatusToClient, so only a subclass in this package can
     * implement it.
     */
    abstract void login();

    public abstract boolean isLogged();

    public abstract void sendPacket(Packet packet);

    /** Milliseconds to wait before the next connect attempt. */
    public abstract long reConnIntervalTime();
}
