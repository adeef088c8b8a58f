/*
 * Singleton between the connection and the registered PacketReceiver. A received message is
 * written to the PacketDBCache as type 1 before delivery and removed only after onPacket returns,
 * so a message that arrives with no receiver, or whose delivery throws, stays cached until
 * flushCachedPackets hands it over. Acks remove the type 0 copy that MessageManager.sendMessage
 * stored. The cache is reached through MessageManager's context, so before a start method has run
 * nothing is cached.
 */
package com.solvotec.im.service;

import android.content.Context;
import android.content.Intent;

import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.log.IMLog;

/**
 * Hands what the box's connection receives to the center (the app's message processing), in the
 * same process: messages, acks of sent messages and connect statuses. A received message is kept in
 * the {@link PacketDBCache} until the center has taken it; statuses are also broadcast with the
 * action {@code R.string.im_connect_status}.
 */
public class PushPacketModel {
    private static final String TAG = PushPacketModel.class.getSimpleName();
    public static final int STATUS_DISCONNECT = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_LOGGED = 3;
    public static final int STATUS_LOGIN_FAILED = 4;
    public static final int STATUS_KICKOUT = 5;
    public static final int STATUS_LOGOUT = 6;

    public static final String EXTRA_CONNECT_ID = "connectId";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_DESC = "desc";

    /**
     * The center's side.
     */
    public interface PacketReceiver {
        void onPacket(String connectId, PacketMsg packetMsg);

        /**
         * @param retcode MESSAGE_ACK_RESULT, 0 ok
         */
        void onAck(String connectId, String msgId, long seqId, int type, int retcode);

        void onConnectStatus(String connectId, int status, int reason);
    }

    private static volatile PushPacketModel sInstance;
    private volatile PacketReceiver mReceiver;
    /**
     * Last status passed to receiveConnectStatus; volatile so readers on other threads see the
     * newest value.
     */
    private volatile int mStatus = STATUS_DISCONNECT;

    public static PushPacketModel getInstance() {
        if (sInstance == null) {
            synchronized (PushPacketModel.class) {
                if (sInstance == null) {
                    sInstance = new PushPacketModel();
                }
            }
        }
        return sInstance;
    }

    public void setPacketReceiver(PacketReceiver receiver) {
        // Setting a receiver does not deliver the packets already cached; flushCachedPackets does
        // that.
        this.mReceiver = receiver;
    }

    /** The last connect status, a STATUS_ value. */
    public int getConnectStatus() {
        return mStatus;
    }

    public void receivePacket(String connectId, PacketMsg packetMsg) {
        if (packetMsg == null) {
            return;
        }
        Context context = MessageManager.getInstance().getContext();
        PacketDBCache cache = context == null ? null : new PacketDBCache(context);
        if (cache != null) {
            // Caching first lets flushCachedPackets deliver the message again if onPacket throws;
            // the cache's UNIQUE constraint makes a re-received message with the same id replace
            // its row rather than add one.
            cache.addPacket(connectId, 1, packetMsg);
        }
        PacketReceiver receiver = mReceiver;
        if (receiver == null) {
            IMLog.log_i(TAG, "no center yet, packet kept: " + packetMsg.getMsgId());
            return;
        }
        receiver.onPacket(connectId, packetMsg);
        if (cache != null) {
            // Reached only when onPacket returned normally; if it throws, the entry stays.
            cache.removePacket(connectId, 1, packetMsg.getMsgId());
        }
    }

    public void receiveAck(String connectId, String msgId, long seqId, int type, int retcode) {
        Context context = MessageManager.getInstance().getContext();
        if (context != null) {
            // The sent copy is dropped whatever the retcode, so a rejected message is not kept for
            // resending.
            new PacketDBCache(context).removePacket(connectId, 0, msgId);
        }
        PacketReceiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onAck(connectId, msgId, seqId, type, retcode);
        }
    }

    public void receiveConnectStatus(String connectId, int status, int reason, String desc) {
        IMLog.log_i(TAG, "connect status " + status + ", reason " + reason);
        // Stored before the receiver and the broadcast run, so getConnectStatus already reports
        // the new status inside their callbacks.
        mStatus = status;
        PacketReceiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onConnectStatus(connectId, status, reason);
        }
        Context context = MessageManager.getInstance().getContext();
        if (context != null) {
            // Broadcast only to this package, carrying connect id, status, reason and description
            // as extras.
            Intent intent = new Intent(context.getString(R.string.im_connect_status));
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_CONNECT_ID, connectId);
            intent.putExtra(EXTRA_STATUS, status);
            intent.putExtra(EXTRA_REASON, reason);
            intent.putExtra(EXTRA_DESC, desc);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Hands the received packets still in the cache (the center was not there yet) to the
     * receiver.
     */
    public void flushCachedPackets(String connectId) {
        Context context = MessageManager.getInstance().getContext();
        PacketReceiver receiver = mReceiver;
        if (context == null || receiver == null) {
            return;
        }
        PacketDBCache cache = new PacketDBCache(context);
        java.util.List<PacketMsg> packets = cache.getPacketsByClientIdAndType(connectId, 1);
        if (packets == null) {
            return;
        }
        // Oldest first, since the cache orders by _id; each packet is removed right after its
        // onPacket, so an exception leaves the failing packet and all later ones cached.
        for (PacketMsg packet : packets) {
            receiver.onPacket(connectId, packet);
            cache.removePacket(connectId, 1, packet.getMsgId());
        }
    }
}
