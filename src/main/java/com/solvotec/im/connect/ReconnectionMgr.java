/*
 * When the class loads, it registers a creation listener that gives every later connection a
 * sending listener for socket statuses. Codes 102, 103 and 104 schedule a reconnect on one shared
 * daemon thread. The scheduled task checks the configuration flag again and checks whether the
 * connection is already connected, so disabling reconnection or connecting during the delay stops
 * the attempt.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.utils.log.IMLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Reconnects a connection whose socket failed (socket status 102 write, 103 read, 104 connect),
 * after {@link Connection#reConnIntervalTime()}, while its configuration allows it.
 */
public class ReconnectionMgr {
    private static final String TAG = ReconnectionMgr.class.getSimpleName();
    /**
     * One thread serves all connections, so reconnect attempts run one at a time in the order
     * their delays expire.
     */
    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TMTP reconnect");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        // Runs only when the class is first loaded, so connections created before that are not
        // watched.
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(final Connection connection) {
                connection.addPacketSendingListener(new PacketListener() {
                    @Override
                    public void processPacket(Packet packet) {
                        // The filter below admits only SocketStatus packets, so the cast holds;
                        // codes 101 and 110 do not lead to a reconnect.
                        int code = ((PacketMsgUtils.SocketStatus) packet).getCode();
                        if (code == 102 || code == 103 || code == 104) {
                            reconnectLater(connection);
                        }
                    }
                }, new PacketFilter() {
                    @Override
                    public boolean accept(Packet packet) {
                        return packet instanceof PacketMsgUtils.SocketStatus;
                    }
                });
            }
        });
    }

    private static void reconnectLater(final Connection connection) {
        final ConnectionConfiguration configuration = connection.getConfiguration();
        // The configuration is read once; if it is missing or disallows reconnection, nothing is
        // scheduled.
        if (configuration == null || !configuration.isReconnectionAllowed()) {
            return;
        }
        // The connection supplies the delay, and it is used as milliseconds.
        long delay = connection.reConnIntervalTime();
        IMLog.log_i(TAG, "reconnect in " + delay + " ms");
        sExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, because the flag may have been turned off, or the
                // connection re-established, during the delay.
                if (configuration.isReconnectionAllowed() && !connection.isConnected()) {
                    connection.connect();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
