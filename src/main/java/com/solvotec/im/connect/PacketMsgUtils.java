/*
 * Converts between the connection's packet objects and wire frames. A login becomes a ConnectReq
 * and an outgoing message becomes a MsgReq, each JCE-encoded into a PacketData body; the reader
 * uses decode and buildPacketMsg to go the other way. It also creates SocketStatus packets, which
 * carry error codes from the socket and reader to listeners rather than going on the wire. Every
 * method is static, and the only shared state is the class lock that decode takes.
 */
package com.solvotec.im.connect;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.toon.ConnectReq;
import com.solvotec.im.toon.MsgReq;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Turns packets into TMTP frames and back (JCE bodies, UTF-8 strings).
 */
public class PacketMsgUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A connect status (packet type 1) raised by the writer or the socket: 101 cannot send,
     * 102 write failed, 103 read failed, 104 connect failed, 110 logged out.
     */
    public static class SocketStatus extends Packet {
        private final int code;
        private final Exception exception;

        SocketStatus(int code, Exception exception) {
            this.code = code;
            this.exception = exception;
        }

        @Override
        public int getPacketType() {
            // Packet type 1 lets listeners and PacketReader.processPacket tell statuses apart from
            // logins, messages and frames.
            return 1;
        }

        public int getCode() {
            return code;
        }

        public Exception getException() {
            return exception;
        }
    }

    public static Packet productSocketPacket(int code, Exception exception) {
        return new SocketStatus(code, exception);
    }

    /** An empty frame of the given TMTP type (0 ping, 3 logout). */
    public static PacketData productPacketByType(int type) {
        // The body is a zero-length array, so packetEncode writes a six-byte frame: a length of 2,
        // then the type.
        return new PacketData(type, new byte[0]);
    }

    public static PacketData productPacketDataByPacketConnect(PacketConnect connect) {
        // A null login gives null, so callers must check before sending.
        if (connect == null) {
            return null;
        }
        // Copies all eleven login fields, including the defaults PacketConnect sets, in the order
        // ConnectReq's constructor takes them.
        ConnectReq req = new ConnectReq(connect.getClientId(), connect.getUserName(), connect.getToken(),
                connect.getDeviceType(), connect.getDeviceToken(), connect.getDeviceId(), connect.getAppType(),
                connect.getVersion(), connect.getToonType(), connect.getProtocolVersion(),
                connect.getPushServiceType());
        // Frame type 1 carries the login request; the reader handles the answer as frame type 2.
        return new PacketData(1, encode(req));
    }

    public static PacketData productPacketDataByPacketMsg(PacketMsg msg) {
        if (msg == null) {
            return null;
        }
        // The message's own type becomes the frame type, and on receipt the frame type is passed
        // back into buildPacketMsg.
        return new PacketData(msg.getType(), encode(buildMsgReq(msg)));
    }

    static MsgReq buildMsgReq(PacketMsg msg) {
        MsgReq req = new MsgReq();
        req.setMsg_id(msg.getMsgId());
        req.setSeq_id(msg.getSeqId());
        req.setTimestamp(msg.getTimestamp());
        // A missing sender or receiver id is written as an empty string rather than null.
        req.setFrom(msg.getFromId() == null ? "" : msg.getFromId());
        req.setTo(msg.getToId() == null ? "" : msg.getToId());
        req.setTo_client_id(msg.getUserId());
        req.setFrom_client_id(msg.getFromUserId());
        req.setPushinfo(msg.getPushInfo());
        // Text is sent as UTF-8 bytes; null content stays null instead of becoming an empty array.
        req.setContent(msg.getContent() == null ? null : msg.getContent().getBytes(UTF_8));
        req.setPriority(msg.getPriority());
        req.setFlags(msg.getFlags());
        req.setTo_toon_type(msg.getTo_toon_type());
        return req;
    }

    /** The message a received MsgReq frame carries. */
    static PacketMsg buildPacketMsg(int type, MsgReq req) {
        PacketMsg msg = new PacketMsg();
        msg.setType(type);
        msg.setMsgId(req.getMsg_id());
        msg.setSeqId(req.getSeq_id());
        msg.setTimestamp(req.getTimestamp());
        msg.setFromId(req.getFrom());
        msg.setToId(req.getTo());
        msg.setFromUserId(req.getFrom_client_id());
        msg.setUserId(req.getTo_client_id());
        msg.setPushInfo(req.getPushinfo());
        // Uses the same UTF-8 charset as buildMsgReq, so text survives the round trip.
        msg.setContent(req.getContent() == null ? null : new String(req.getContent(), UTF_8));
        msg.setPriority(req.getPriority());
        msg.setFlags(req.getFlags());
        ArrayList<String> toonTypes = req.getTo_toon_type();
        msg.setTo_toon_type(toonTypes);
        return msg;
    }

    public static byte[] encode(JceStruct struct) {
        // Serialises the whole struct into a fresh byte array; both message bodies and ack bodies
        // go through here.
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        return out.toByteArray();
    }

    /**
     * One decode at a time: the structs' readFrom fill their static list prototypes on first use,
     * and a second connection's reader could meet a prototype list still empty.
     */
    public static <T extends JceStruct> T decode(byte[] body, T struct) {
        // Creating the input stream needs no lock; only readFrom is serialised.
        JceInputStream in = new JceInputStream(body);
        synchronized (PacketMsgUtils.class) {
            struct.readFrom(in);
        }
        return struct;
    }
}
