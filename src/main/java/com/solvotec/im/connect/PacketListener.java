/*
 * Callback ReconnectionMgr uses to react to socket statuses a connection sends.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * Gets the packets a connection sends (those its filter accepts).
 */
public interface PacketListener {

    void processPacket(Packet packet);
}
