/*
 * Ties a TMTPSocket to a PacketWriter and a PacketReader, and tracks connection state, login state
 * and messages that are still unacknowledged. connect creates the writer and reader on first use
 * and opens a socket to the configured host. initConnection then resets and starts both sides and
 * sends the login packet. Outgoing packets pass through sendPacket to the writer, and type 2
 * messages are also kept in a locked list until removeSendingPacket drops them by id. A repeated
 * login token raises a counter that stretches the reconnect interval, and a token recorded by
 * clearConnectConfig is refused at later logins.
 */
package com.solvotec.im.connect;

import android.text.TextUtils;

import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketBaseMsg;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class TMTPConnection extends Connection {
    private static final String TAG = TMTPConnection.class.getSimpleName();
    TMTPSocket mSocket;

    PacketWriter mPacketWriter;
    PacketReader mPacketReader;

    private String mConnectId;
    private String mLoginToken;

    private final Object mSendingListLock = new Object();
    /**
     * Messages sent but not yet removed by id; every access holds mSendingListLock.
     */
    private List<PacketBaseMsg> mSendingPacketList = new ArrayList<PacketBaseMsg>();

    private boolean isConnected = false;
    private boolean isLogged = false;
    private int mLoginTimes = 0;
    private long mIntervalTime = 1000L;
    /**
     * Login info recorded by clearConnectConfig; login refuses its token until a different token
     * is configured.
     */
    private PacketConnect mInvalidLoginInfo = null;

    public TMTPConnection(ConnectionConfiguration configuration) {
        super(configuration);
    }

    static {
        try{
            // Class.forName initializes ReconnectionMgr, running its static initializers as soon
            // as this class loads.
            Class.forName(ReconnectionMgr.class.getName());
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
    }

    private void initWriterAndReader() {
        mPacketReader = new PacketReader(this);
        mPacketWriter = new PacketWriter(this);
    }

    /**
     * init the connection that is packet send and packet reader
     */
    void initConnection() {
        // Writer steps run in order: clear the queue and take the new socket stream, create the
        // thread, start it, then start keep-alive; login runs last, so its packet reaches a
        // running writer.
        if (mPacketWriter != null) {
            mPacketWriter.resetWriter();
            mPacketWriter.init();
            mPacketWriter.startUp();
            mPacketWriter.startKeepAliveProcess();
        }
        if (mPacketReader != null) {
            mPacketReader.resetReader();
            mPacketReader.init();
            mPacketReader.startUp();
        }
        login();
    }

    @Override
    public void connect(){
        // The writer and reader are rebuilt only when one is missing, as after cleanUp, and
        // creation listeners fire only then.
        boolean isFirstInitialization = mPacketReader == null || mPacketWriter == null;
        if (isFirstInitialization) {
            initWriterAndReader();
            for (ConnectionCreationListener listener : getConnectionCreationListeners()) {
                listener.connectionCreated(this);
            }
        }

        if (!isConnected()) {
            ConnectionConfiguration.HostInfo hostInfo = mConfiguration.getHost();
            if(hostInfo != null){
                mSocket = new TMTPSocket(this,hostInfo.ip,hostInfo.port,hostInfo.ssl);
                mSocket.initSocketConnection();
            }else{
                IMLog.log_e(TAG, "no ip available");
            }
        }
    }

    /**
     * shut down the connectiong and release all the resources
     */
    void shutDown() {
        isConnected = false;
        isLogged = false;
        //shutdown packet sender.
        if(mPacketWriter!=null){
            mPacketWriter.shutDown();
        }
        //shutdown packet reader
        if (mPacketReader != null) {
            mPacketReader.shutDown();
        }
        // shutdown socket sender and reader
        if (mSocket != null) {
            mSocket.releaseSocketConnection();
            mSocket = null;
        }
    }

    /**
     * disconnect the connection
     */
    @Override
    public void disconnect(int type){
        IMLog.log_i(TAG,"connect is disconnect\u2026\u2026,type="+type);
        // Type 0 queues a packet built by productPacketByType(3), then tears everything down and
        // drops the writer and reader; any other type only shuts down and keeps them for a later
        // initConnection.
        if(type == 0){
            if(mPacketWriter!=null){
                mPacketWriter.sendPacket(PacketMsgUtils
                        .productPacketByType(3));
            }
            cleanUp();
        }else {
            shutDown();
        }
    }

    @Override
    public void cleanUp() {
        shutDown();
        //cancel listener
        if (mPacketWriter != null) {
            mPacketWriter.cleanUp();
            mPacketWriter = null;
        }
        if (mPacketReader != null) {
            mPacketReader.cleanUp();
            mPacketReader = null;
        }
        //release socket info
        mSocket = null;
    }

    @Override
    public void clearConnectConfig(){
        if(mConfiguration!=null){
            mInvalidLoginInfo = mConfiguration.getLoginInfo();
            mConfiguration.setReconnectionAllowed(false);
            mConfiguration.clearLoginInfo();
            resetIllegalLogin();
        }
    }

    @Override
    void pushConnectStatusToClient(int state, int reason) {
        PushPacketModel.getInstance().receiveConnectStatus(mConnectId, state, reason,null);
    }

    @Override
    public String getConnectId(){
        return mConnectId;
    }

    public void setConnectId(String id){
        this.mConnectId = id;
    }

    @Override
    public void setConnect(boolean isConnect){
        this.isConnected = isConnect;
    }

    @Override
    public void setLogged(boolean isLogged){
        // A successful login clears the retry counter and the stored token, so the reconnect
        // interval returns to 1000 ms.
        if(isLogged){
            resetIllegalLogin();
        }
        this.isLogged = isLogged;
    }

    @Override
    public boolean isConnected(){
        return isConnected;
    }

    @Override
    void login(){
        if(!isConnected()|| mConfiguration==null || mConfiguration.getLoginInfo()==null){
            return;
        }
        // isInvalid returns true when the login is allowed: no token has been refused, or the
        // configured token differs from the refused one.
        if(isInvalid(mConfiguration.getLoginInfo())){
            // A repeated token counts as a retry; a new token is stored without resetting the
            // counter.
            if(TextUtils.equals(mLoginToken,mConfiguration.getLoginInfo().getToken())){
                mLoginTimes++;
            }else{
                mLoginToken = mConfiguration.getLoginInfo().getToken();
            }
            if (mPacketWriter != null) {
                mPacketWriter.sendPacket(mConfiguration.getLoginInfo());
            }
        }else {
            resetIllegalLogin();
            IMLog.log_i(TAG, mConfiguration.getLoginInfo().getClientId()+" is illegal");
        }
    }

    @Override
    public boolean isLogged(){
        return isLogged;
    }

    @Override
    public void sendPacket(Packet packet) {
        if(packet == null){
            IMLog.log_i(TAG,"packet is null");
        }else if(mPacketWriter!=null){
            // Type 2 messages are recorded before they are handed to the writer, so
            // writeSendingPackets can resend them until they are removed by id.
            if (packet.getPacketType() == 2) {
                addSendingPacket((PacketBaseMsg)packet);
            }
            mPacketWriter.sendPacket(packet);
         }
        else{
            IMLog.log_i(TAG,"packet writer is null");
        }
    }

    private void addSendingPacket(PacketBaseMsg packetMsg) {
        if(packetMsg!=null){
            synchronized (mSendingListLock){
                mSendingPacketList.add(packetMsg);
            }
        }
    }

    /**
     * the msg is already sent
     * @param msgId
     */
    void removeSendingPacket(String msgId) {
        synchronized (mSendingListLock){
            int size = mSendingPacketList.size();
            for (int i = 0; i < size; i++) {
                PacketBaseMsg msg = mSendingPacketList.get(i);
                // Only the first match is removed; breaking right after the removal also keeps the
                // loop from indexing past the shortened list.
                if (msg.getMsgId().equals(msgId)) {
                    mSendingPacketList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * send the msg
     */
    void writeSendingPackets() {
        synchronized (mSendingListLock){
            int size = mSendingPacketList.size();
            for (int i = 0; i < size; i++) {
                if(mPacketWriter!=null){
                    // Calls the writer directly instead of this.sendPacket, so resent messages are
                    // not added to the list again; entries stay until removeSendingPacket.
                    mPacketWriter.sendPacket(mSendingPacketList.get(i));
                }
            }
        }
    }

    public void checkSendingList() {
        synchronized (mSendingListLock){
            long curTime = System.currentTimeMillis() / 1000;
            for (PacketBaseMsg msg : mSendingPacketList) {
                // Timestamps are in seconds: a message stamped 100 is marked at 120 but not at
                // 119; marking raises the retry count, sets flag bit 1 and restamps the message,
                // so the next mark comes 20 s later.
                if (curTime - msg.getTimeStamp() >= 20) {
                    msg.incRetryTimes();

                    msg.setFlags(msg.getFlags() | 1L);
                    msg.setTimeStamp(curTime);
                }
            }
        }
    }

    /**
     * check if the login info is still allowed to log in
     * @param loginInfo
     * @return
     */
    private boolean isInvalid(PacketConnect loginInfo){
        return mInvalidLoginInfo == null || !(loginInfo == null || TextUtils.equals(mInvalidLoginInfo.getToken(), loginInfo.getToken()));
    }

    /**
     * get the time that when connection is reconnect
     * @return
     */
    @Override
    public long reConnIntervalTime(){
        // Example: 0 retries gives 1000 ms, 3 gives 4000 ms, 9 gives 10000 ms, and 10 wraps back
        // to 1000 ms.
        return mIntervalTime*(mLoginTimes%10+1);
    }

    private void resetIllegalLogin(){
        mLoginTimes = 0;
        mIntervalTime = 1000;
        mLoginToken = null;
    }
}
