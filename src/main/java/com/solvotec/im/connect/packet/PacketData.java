/*
 * Holds one frame with final type and body fields, and provides the socket codec. packetEncode
 * builds the bytes the writer sends; packetDecode reads one frame for the reader loop.
 */
package com.solvotec.im.connect.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One TMTP frame (packet type 3) as it goes over the socket:
 * {@code [u32 length of what follows][u16 TMTP type][JCE body]}, big-endian. The type is a
 * {@code TMTP_TYPE} value (0 ping, 3 logout ...).
 */
public class PacketData extends Packet {
    /** Largest body a frame may carry; a longer length means a broken stream. */
    public static final int MAX_BODY = 4 * 1024 * 1024;

    private final int type;
    private final byte[] body;

    public PacketData(int type, byte[] body) {
        this.type = type;
        // A null body becomes an empty one, so packetEncode never meets null.
        this.body = body == null ? new byte[0] : body;
    }

    @Override
    public int getPacketType() {
        return 3;
    }

    public int getType() {
        return type;
    }

    public byte[] getBody() {
        return body;
    }

    /** The frame's bytes, ready to be written to the socket. */
    public byte[] packetEncode() {
        // The capacity is exact: four length bytes, two type bytes and the body.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(body.length + 6);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // The length counts the type and the body but not itself: a 10-byte body is written as
            // 12.
            out.writeInt(body.length + 2);
            out.writeShort(type);
            out.write(body);
        } catch (IOException e) {
            // Writing to an in-memory stream is not expected to fail; if it did, the IOException
            // is turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads one frame, blocking until it is complete.
     *
     * @throws IOException at the end of the stream or on a length out of range
     */
    public static PacketData packetDecode(DataInputStream in) throws IOException {
        int length = in.readInt();
        // A length below 2 cannot hold the type, and one above MAX_BODY + 2 is refused before any
        // allocation, so a corrupt length cannot allocate a huge array.
        if (length < 2 || length - 2 > MAX_BODY) {
            throw new IOException("bad frame length " + length);
        }
        // Read unsigned, so the 0–65535 values writeShort wrote come back unchanged.
        int type = in.readUnsignedShort();
        byte[] body = new byte[length - 2];
        in.readFully(body);
        return new PacketData(type, body);
    }
}
