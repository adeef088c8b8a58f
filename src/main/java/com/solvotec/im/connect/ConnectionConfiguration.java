/*
 * Holds one connection's fixed server address together with its changeable login and reconnection
 * flag. PacketReader and ReconnectionMgr read isReconnectionAllowed on this same instance, so
 * turning it off affects both later reconnects and failure reports.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.PacketConnect;

/**
 * Where the IM server is (host, port, SSL) and who logs in. The host comes from the app's
 * settings (see MessageManager), never from the code.
 */
public class ConnectionConfiguration {

    /**
     * One server address.
     */
    public static class HostInfo {
        public final String ip;
        public final int port;
        public final boolean ssl;

        public HostInfo(String ip, int port, boolean ssl) {
            this.ip = ip;
            this.port = port;
            this.ssl = ssl;
        }
    }

    private final HostInfo mHost;
    private PacketConnect mLoginInfo;
    /**
     * Starts true, so a new configuration lets ReconnectionMgr schedule reconnects and lets the
     * reader raise read failures until it is set false.
     */
    private boolean mReconnectionAllowed = true;

    public ConnectionConfiguration(HostInfo host, PacketConnect loginInfo) {
        this.mHost = host;
        this.mLoginInfo = loginInfo;
    }

    public HostInfo getHost() {
        return mHost;
    }

    public PacketConnect getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(PacketConnect loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    /**
     * Only the login is dropped and the host stays, so getLoginInfo returns null afterwards.
     */
    public void clearLoginInfo() {
        mLoginInfo = null;
    }

    public boolean isReconnectionAllowed() {
        return mReconnectionAllowed;
    }

    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        this.mReconnectionAllowed = reconnectionAllowed;
    }
}
