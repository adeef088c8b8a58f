/*
 * Holds the login fields that PacketMsgUtils copies into a ConnectReq. The client id, user name
 * and token are fixed at construction. The device and app fields start at defaults and can be
 * changed before the login is sent.
 */
package com.solvotec.im.connect.packet;

/**
 * The login (packet type 0), written as a CONNECTREQ frame: the client id and user name are the
 * user id, the token is the sign-in token.
 */
public class PacketConnect extends Packet {
    private String clientId;
    private String userName;
    private String token;
    /**
     * Device type, protocol version and push service type have no setters, so every login carries
     * 1, 1 and 0.
     */
    private int deviceType = 1;
    /**
     * These strings default to empty rather than null, so the request carries null for them only
     * if a setter passes null.
     */
    private String deviceToken = "";
    private String deviceId = "";
    private int appType = 100;
    private String version = "";
    private int toonType = 100;
    private int protocolVersion = 1;
    private int pushServiceType;

    public PacketConnect(String clientId, String userName, String token) {
        this.clientId = clientId;
        this.userName = userName;
        this.token = token;
    }

    @Override
    public int getPacketType() {
        return 0;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getToonType() {
        return toonType;
    }

    public void setToonType(int toonType) {
        this.toonType = toonType;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getPushServiceType() {
        return pushServiceType;
    }
}
