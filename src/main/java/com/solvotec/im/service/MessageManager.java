/*
 * Keeps one TMTPConnection per connect id and is the entry point for login, logout, sending and
 * the session requests. startBoxService or startCenterService must run first, because they set the
 * application context that login, the packet cache and the server address depend on. The
 * connection map is guarded by its own lock, while connect, send and disconnect run outside it. A
 * sent message is written to the PacketDBCache as type 0 before it goes out, and PushPacketModel
 * removes it when its ack arrives.
 */
package com.solvotec.im.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.ConnectionConfiguration;
import com.solvotec.im.connect.PacketMsgUtils;
import com.solvotec.im.connect.TMTPConnection;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.toon.OffMsgReq;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.log.IMLog;
import com.solvotec.im.utils.log.IMLogConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The box: it holds one TMTP connection for each connect id (the app's package name) and is what
 * the center calls to log in, send and pull messages. It runs in the app's own process.
 * <p>
 * The server address is a setting: the "im_server" preferences ({@code host}, {@code port}), else
 * {@code R.string.im_server_host} and {@code R.integer.im_server_port} (this machine).
 */
public class MessageManager {
    private static final String TAG = MessageManager.class.getSimpleName();
    public static final String PREFS_SERVER = "im_server";
    public static final String KEY_HOST = "host";
    public static final String KEY_PORT = "port";

    private static volatile MessageManager sInstance;
    /**
     * Set by the start methods and read by PushPacketModel through getContext, so packet caching
     * there works only after a start method has run.
     */
    private volatile Context mContext;
    /**
     * A plain HashMap, so every access to it happens under synchronized (mConnections).
     */
    private final Map<String, TMTPConnection> mConnections = new HashMap<>();

    public static MessageManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Starts the box: logs go to their file, and the box-started broadcast lets the receivers join.
     */
    public void startBoxService(Context context) {
        if (context == null) {
            return;
        }
        // Only the application context is kept, so the singleton never holds the caller's
        // short-lived context.
        mContext = context.getApplicationContext();
        String action = mContext.getString(R.string.start_box_service_action);
        // The prefix is the part after the last dot of the action, e.g. an action a.b.box gives
        // box; an action with no dot is used whole, since lastIndexOf returns -1 and substring
        // then starts at 0.
        IMLogConfig.init(mContext, action.substring(action.lastIndexOf('.') + 1));
        IMLog.log_i(TAG, "box started");
        Intent intent = new Intent(mContext.getString(R.string.start_box_service_broadcast_action));
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Starts the center service, which logs the signed-in user in to the box.
     *
     * @param isRestart true when the center is started again after it stopped
     */
    public void startCenterService(Context context, boolean isRestart) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        IMLog.log_i(TAG, "start center service, restart=" + isRestart);
        // The action resource is a format string filled with the package name, so each app gets
        // its own center action.
        Intent intent = new Intent(String.format(mContext.getString(R.string.start_center_service_action),
                mContext.getPackageName()));
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
        // Also starts the center directly, so its work begins without waiting for the system to
        // deliver the start command.
        MsgCenterService.startInProcess(mContext);
    }

    /**
     * Connects (or reconnects) the user to the IM server.
     */
    public void login(String connectId, String userId, String token) {
        // Returns without connecting while no start method has set the context or when the user id
        // is empty.
        if (mContext == null || TextUtils.isEmpty(userId)) {
            return;
        }
        TMTPConnection connection;
        synchronized (mConnections) {
            connection = mConnections.get(connectId);
            if (connection != null) {
                PacketConnect loginInfo = connection.getConfiguration().getLoginInfo();
                // Same user and token: the existing connection is kept and connected only if it is
                // down. Any other login first switches off the old connection's reconnection and
                // disconnects it, so the replaced session cannot come back on its own.
                if (loginInfo != null && TextUtils.equals(loginInfo.getClientId(), userId)
                        && TextUtils.equals(loginInfo.getToken(), token)) {
                    if (!connection.isConnected()) {
                        connection.connect();
                    }
                    return;
                }
                connection.getConfiguration().setReconnectionAllowed(false);
                connection.disconnect(0);
            }
            // The user id fills both of PacketConnect's first two arguments; the server address is
            // read from the preferences afresh for every new connection.
            connection = new TMTPConnection(new ConnectionConfiguration(getHost(),
                    new PacketConnect(userId, userId, token)));
            connection.setConnectId(connectId);
            mConnections.put(connectId, connection);
        }
        // connect runs outside the lock, so a slow connect does not block other callers of the
        // map.
        connection.connect();
    }

    /**
     * Logs out and closes the connection; it is not reconnected.
     */
    public void logout(String connectId) {
        TMTPConnection connection;
        synchronized (mConnections) {
            // Removing under the lock before disconnecting means a later login for the same id
            // always builds a new connection.
            connection = mConnections.remove(connectId);
        }
        if (connection != null) {
            connection.getConfiguration().setReconnectionAllowed(false);
            connection.disconnect(0);
        }
    }

    public boolean isLogged(String connectId) {
        TMTPConnection connection = getConnection(connectId);
        return connection != null && connection.isLogged();
    }

    /**
     * Queues a message; it is kept and sent again until the server acknowledges it.
     *
     * @return false when no user is logged in to the box
     */
    public boolean sendMessage(String connectId, PacketMsg msg) {
        TMTPConnection connection = getConnection(connectId);
        if (connection == null || msg == null) {
            return false;
        }
        // Whole seconds, set before caching so the cached copy and the sent packet carry the same
        // time stamp.
        msg.setTimeStamp(System.currentTimeMillis() / 1000);
        if (mContext != null) {
            // Cached as type 0, sent and awaiting ack; without a context the message is still sent
            // but not kept.
            new PacketDBCache(mContext).addPacket(connectId, 0, msg);
        }
        connection.sendPacket(msg);
        return true;
    }

    /**
     * Tells the server how far a session has been read.
     */
    public void syncSessionStatus(String connectId, long seqId, String sessionId, String feedId, int chatType) {
        IMLog.log_i(TAG, "sync session " + sessionId + " read to " + seqId + ", type " + chatType);
        TMTPConnection connection = getConnection(connectId);
        if (connection != null) {
            // Null ids become empty strings; count and priority are 0 and the request id empty, so
            // only the read position is carried.
            OffMsgReq req = new OffMsgReq(seqId, feedId == null ? "" : feedId, sessionId == null ? "" : sessionId,
                    chatType, 0, 0, "");
            connection.sendPacket(new PacketData(64, PacketMsgUtils.encode(req)));
        }
    }

    /**
     * Asks for the messages of a session from {@code startSeqId} on.
     */
    public void getSessionOffMsg(String connectId, String talker, String myFeedId, long seqId, long startSeqId,
                                 long count, int type, int priority, int flag, String reqId) {
        TMTPConnection connection = getConnection(connectId);
        if (connection == null) {
            return;
        }
        // count is narrowed to int and null strings become empty strings before the request is
        // encoded.
        OffMsgReq req = new OffMsgReq(startSeqId, myFeedId == null ? "" : myFeedId, talker == null ? "" : talker,
                type, (int) count, priority, reqId == null ? "" : reqId);
        connection.sendPacket(new PacketData(60, PacketMsgUtils.encode(req)));
    }

    private TMTPConnection getConnection(String connectId) {
        synchronized (mConnections) {
            return mConnections.get(connectId);
        }
    }

    private ConnectionConfiguration.HostInfo getHost() {
        // A stored host or port each replaces its resource default on its own, e.g. only a stored
        // port 9000 gives the resource host with port 9000.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_SERVER, Context.MODE_PRIVATE);
        String host = prefs.getString(KEY_HOST, mContext.getString(R.string.im_server_host));
        int port = prefs.getInt(KEY_PORT, mContext.getResources().getInteger(R.integer.im_server_port));
        return new ConnectionConfiguration.HostInfo(host, port, false);
    }
}
