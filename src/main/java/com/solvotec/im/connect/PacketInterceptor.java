/*
 * Single callback given each packet its paired filter accepts.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * Sees each packet before the sending listeners do.
 */
public interface PacketInterceptor {

    void interceptPacket(Packet packet);
}
