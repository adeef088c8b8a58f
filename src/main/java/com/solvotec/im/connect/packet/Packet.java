/*
 * Abstract base whose single method lets handlers branch on the kind of packet without testing
 * classes.
 */
package com.solvotec.im.connect.packet;

/**
 * A unit handed to the connection. {@link #getPacketType()}: 0 login ({@link PacketConnect}),
 * 1 connect status, 2 message ({@link PacketBaseMsg}), 3 raw frame ({@link PacketData}).
 */
public abstract class Packet {

    public abstract int getPacketType();
}
