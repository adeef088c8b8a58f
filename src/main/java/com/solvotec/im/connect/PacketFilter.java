/*
 * Single test; ReconnectionMgr's filter passes only socket-status packets to its listener.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * Decides whether a listener or interceptor gets a packet.
 */
public interface PacketFilter {

    boolean accept(Packet packet);
}
