/*
 * A dedicated thread loops, decoding frames from the socket's input stream and dispatching each by
 * frame type. The loop ends when done is set, when the thread is replaced, or when the stream is
 * gone. The connection calls resetReader, init and startUp to begin reading, shutDown to stop, and
 * cleanUp to drop the thread. The volatile done flag and the thread-identity check let an old
 * thread stop once it is replaced. Results go out through TMTPConnection methods and
 * PushPacketModel, while processPacket takes the SocketStatus packets handed back to it.
 */
package com.solvotec.im.connect;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.toon.ConnectResp;
import com.solvotec.im.toon.MsgAck;
import com.solvotec.im.toon.MsgReq;
import com.solvotec.im.toon.OffMsgCountACK;
import com.solvotec.im.toon.OffMsgCountItem;
import com.solvotec.im.toon.OffMsgCountResp;
import com.solvotec.im.toon.OffMsgResp;
import com.solvotec.im.utils.log.IMLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads TMTP frames from the socket on its own thread and acts on them: the login answer, acks of
 * sent messages, incoming messages (acked back and handed to the center through
 * {@link PushPacketModel}), offline messages and kick-outs. It also handles the connect statuses
 * the writer and the socket raise.
 */
class PacketReader {
    private static final String TAG = PacketReader.class.getSimpleName();
    private final TMTPConnection mConnection;
    private DataInputStream mReader;
    private Thread mReaderThread;
    /**
     * Volatile because it is set from other threads, such as the one calling shutDown, while the
     * reader thread polls it between frames.
     */
    private volatile boolean done;

    PacketReader(TMTPConnection connection) {
        this.mConnection = connection;
    }

    /**
     * reset the packet reader to the current socket's input stream
     */
    void resetReader() {
        // Reads the socket field directly; with no socket, or before open has assigned the
        // streams, mReader is null and readPackets ends at once.
        mReader = mConnection.mSocket == null ? null : mConnection.mSocket.getReader();
    }

    void init() {
        // Clears done before creating the thread so that a reader stopped earlier can run again;
        // only startUp actually starts the thread.
        done = false;
        mReaderThread = new Thread() {
            public void run() {
                // Passes itself so readPackets can tell whether init has since replaced it.
                readPackets(this);
            }
        };
        mReaderThread.setName("packet reader (" + mConnection.mConnectionCounterValue + ")"
                + ",thread:" + mReaderThread.getId());
        // Daemon, so a reader blocked on the socket does not keep the process alive.
        mReaderThread.setDaemon(true);
    }

    void startUp() {
        if (mReaderThread != null) {
            mReaderThread.start();
        }
    }

    void shutDown() {
        // Only sets the flag; a thread blocked in packetDecode stays blocked until data arrives or
        // the stream fails.
        done = true;
    }

    void cleanUp() {
        // Afterwards mReaderThread != thisThread, so a loop still running exits at its next check,
        // and its failure is not reported.
        mReaderThread = null;
    }

    /**
     * A connect status raised by the writer or the socket.
     */
    void processPacket(Packet packet) {
        // Anything but a SocketStatus is ignored.
        if (!(packet instanceof PacketMsgUtils.SocketStatus)) {
            return;
        }
        PacketMsgUtils.SocketStatus status = (PacketMsgUtils.SocketStatus) packet;
        int code = status.getCode();
        IMLog.log_i(TAG, "socket status " + code + ": "
                + (status.getException() == null ? "" : status.getException().getMessage()));
        switch (code) {
            case 101:
                // nothing can be sent now; the message stays in the sending list
                break;
            case 110:
                mConnection.setLogged(false);
                mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_LOGOUT, code);
                break;
            default:
                // done is set before the connection shuts down, so if the loop then fails, the
                // catch in readPackets reports nothing more.
                done = true;
                mConnection.shutDown();
                mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_DISCONNECT, code);
                break;
        }
    }

    private void readPackets(Thread thisThread) {
        try {
            // All three conditions are checked again after each frame: a shutdown, a newer thread
            // from init, or a null stream stops the loop.
            while (!done && mReaderThread == thisThread && mReader != null) {
                // Blocks until one whole frame arrives; a bad length, end of stream, or a
                // RuntimeException while handling the frame lands in the catch below.
                handleFrame(PacketData.packetDecode(mReader));
            }
        } catch (IOException | RuntimeException e) {
            // a connection closed on purpose (logged out, or replaced by a new sign-in) reports no
            // disconnect: the server ends the session on the logout packet
            if (!done && mReaderThread == thisThread && mConnection.getConfiguration().isReconnectionAllowed()) {
                // Marked done before raising 103, so only this first failure is reported; the
                // status goes through sendPacket to the sending listeners, ReconnectionMgr's among
                // them.
                done = true;
                mConnection.sendPacket(PacketMsgUtils.productSocketPacket(103, e));
            }
        }
    }

    private void handleFrame(PacketData frame) {
        int type = frame.getType();
        switch (type) {
            case 0:
                IMLog.log_i(TAG, "receive ping");
                break;
            case 2:
                handleConnectResp(PacketMsgUtils.decode(frame.getBody(), new ConnectResp()));
                break;
            case 3:
                IMLog.log_i(TAG, "server closed the session");
                // Raised as a 103 status, so it takes the same path as a lost socket, including a
                // scheduled reconnect while reconnection is allowed.
                mConnection.sendPacket(PacketMsgUtils.productSocketPacket(103, new IOException("disconnected by server")));
                break;
            case 4:
                IMLog.log_i(TAG, "kicked out");
                // Answers the kick-out with an empty type-5 frame before tearing down.
                mConnection.sendPacket(PacketMsgUtils.productPacketByType(5));
                mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_KICKOUT, 0);
                // Login details are cleared and done is set before disconnect, so the closing
                // stream is not reported as a read failure.
                mConnection.clearConnectConfig();
                done = true;
                mConnection.disconnect(1);
                break;
            case 49:
                MsgAck ack = PacketMsgUtils.decode(frame.getBody(), new MsgAck());
                // The acked message leaves the sending list so it is not resent, then the ack goes
                // on to PushPacketModel with the server's return code.
                mConnection.removeSendingPacket(ack.getMsg_id());
                PushPacketModel.getInstance().receiveAck(mConnection.getConnectId(), ack.getMsg_id(),
                        ack.getSeq_id(), ack.getType(), ack.getRetcode());
                break;
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 62:
            case 63:
                // Each received message is handed on before its ack is written back as a type-49
                // frame; a decode failure throws, ends the reader and sends no ack.
                MsgReq req = PacketMsgUtils.decode(frame.getBody(), new MsgReq());
                receiveMessage(type, req);
                sendAck(type, req);
                break;
            case 58:
                // Offline messages arrive grouped with their counts; handleOffMsgCount delivers
                // them and acks all of them in one reply.
                handleOffMsgCount(PacketMsgUtils.decode(frame.getBody(), new OffMsgCountResp()));
                break;
            case 61:
                OffMsgResp offMsgResp = PacketMsgUtils.decode(frame.getBody(), new OffMsgResp());
                // Only logged here; a null message list counts as zero.
                IMLog.log_i(TAG, "offline messages answer, code=" + offMsgResp.getCode() + ",reqId="
                        + offMsgResp.getReq_id() + ",count=" + (offMsgResp.getMsgs() == null ? 0 : offMsgResp.getMsgs().size()));
                break;
            default:
                IMLog.log_i(TAG, "unhandled frame type " + type);
                break;
        }
    }

    private void handleConnectResp(ConnectResp resp) {
        IMLog.log_i(TAG, "login answer code=" + resp.getCode());
        // Code 0 marks the session logged in before any sending-list work, and the offline request
        // is queued after that work.
        if (resp.getCode() == 0) {
            mConnection.setLogged(true);
            mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_LOGGED, 0);
            mConnection.checkSendingList();
            mConnection.writeSendingPackets();
            // ask for what arrived while this client was away
            mConnection.sendPacket(PacketMsgUtils.productPacketByType(57));
        } else if (resp.getCode() == 4 || resp.getCode() == 5) {
            // the token was refused: never send it again
            mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_LOGIN_FAILED, resp.getCode());
            mConnection.clearConnectConfig();
            // done is set before disconnect, as for a kick-out, so the closed stream is not
            // reported as 103.
            done = true;
            mConnection.disconnect(1);
        } else {
            mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_LOGIN_FAILED, resp.getCode());
            // Any other refusal becomes a 104 status, which ReconnectionMgr answers with a delayed
            // reconnect; the login info is kept for that retry.
            mConnection.sendPacket(PacketMsgUtils.productSocketPacket(104, new IOException("login refused")));
        }
    }

    private void handleOffMsgCount(OffMsgCountResp resp) {
        // Acks are gathered so the whole batch gets one type-59 frame instead of one frame per
        // message.
        ArrayList<MsgAck> acks = new ArrayList<>();
        if (resp.getMsg_counts() != null) {
            for (OffMsgCountItem item : resp.getMsg_counts()) {
                // Items without messages are skipped; a null count list leads to no delivery and
                // no reply.
                if (item.getMsgs() == null) {
                    continue;
                }
                for (MsgReq req : item.getMsgs()) {
                    // Each message is delivered with its item's type, and the same type goes into
                    // its ack.
                    receiveMessage(item.getType(), req);
                    acks.add(buildAck(item.getType(), req));
                }
            }
        }
        if (!acks.isEmpty()) {
            OffMsgCountACK countAck = new OffMsgCountACK();
            countAck.setAcks(acks);
            mConnection.sendPacket(new PacketData(59, PacketMsgUtils.encode(countAck)));
        }
    }

    private void receiveMessage(int type, MsgReq req) {
        PacketMsg msg = PacketMsgUtils.buildPacketMsg(type, req);
        // Tagged with this connection's id so PushPacketModel knows which connection delivered it.
        PushPacketModel.getInstance().receivePacket(mConnection.getConnectId(), msg);
    }

    private void sendAck(int type, MsgReq req) {
        // Written as a type-49 frame, the same type the reader decodes as MsgAck.
        mConnection.sendPacket(new PacketData(49, PacketMsgUtils.encode(buildAck(type, req))));
    }

    private static MsgAck buildAck(int type, MsgReq req) {
        // Echoes the message's ids, endpoints, priority and flags, with the given type and 0 as
        // the last field.
        return new MsgAck(req.getMsg_id(), req.getSeq_id(), type, req.getFrom(), req.getTo(),
                req.getPriority(), req.getFlags(), 0);
    }
}
