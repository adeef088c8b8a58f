/*
 * initSocketConnection reports that it is connecting, then opens the socket on a new daemon
 * thread. On success, open stores the socket and its streams, marks the connection connected and
 * calls initConnection, which reaches the streams through getWriter and getReader.
 * releaseSocketConnection can run on another thread at any time. The released flag and the shared
 * lock make sure a socket that finishes connecting after a release is closed rather than kept.
 */
package com.solvotec.im.connect;

import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.utils.log.IMLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TCP (or SSL) socket of a TMTP connection. It connects on its own thread; once connected
 * the connection starts its writer, reader and login, and a failure is raised as socket status 104.
 */
class TMTPSocket {
    private static final String TAG = TMTPSocket.class.getSimpleName();
    /**
     * Connect timeout in milliseconds (15 s), passed to Socket.connect.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private final TMTPConnection mConnection;
    private final String mIp;
    private final int mPort;
    private final boolean mSsl;
    private Socket mSocket;
    private DataOutputStream mWriter;
    private DataInputStream mReader;
    /**
     * Set only by releaseSocketConnection and never cleared, so a released TMTPSocket never
     * connects again.
     */
    private volatile boolean released;

    TMTPSocket(TMTPConnection connection, String ip, int port, boolean ssl) {
        this.mConnection = connection;
        this.mIp = ip;
        this.mPort = port;
        this.mSsl = ssl;
    }

    void initSocketConnection() {
        mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_CONNECTING, 0);
        Thread thread = new Thread("TMTP connect " + mIp + ":" + mPort) {
            @Override
            public void run() {
                open();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private void open() {
        try {
            // With ssl set, the default SSLSocketFactory makes the socket; it is created
            // unconnected so that the timeout applies to the connect call.
            Socket socket = mSsl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
            // Nagle's algorithm is turned off so small frames are sent without waiting.
            socket.setTcpNoDelay(true);
            // Shares its lock with releaseSocketConnection: if a release already happened, the new
            // socket is closed and nothing is reported.
            synchronized (this) {
                if (released) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mWriter = new DataOutputStream(socket.getOutputStream());
                // Buffered because packetDecode reads the length and type in small reads.
                mReader = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            }
            IMLog.log_i(TAG, "socket connected to " + mIp + ":" + mPort);
            // The connection is marked connected and the client told before initConnection starts
            // the writer, reader and login.
            mConnection.setConnect(true);
            mConnection.pushConnectStatusToClient(PushPacketModel.STATUS_CONNECTED, 0);
            mConnection.initConnection();
        } catch (IOException e) {
            IMLog.log_e(TAG, e, "socket connect failed");
            // After a release no 104 is raised, so a dropped connection is not reconnected.
            if (!released) {
                mConnection.sendPacket(PacketMsgUtils.productSocketPacket(104, e));
            }
        }
    }

    DataOutputStream getWriter() {
        // Null before open succeeds and after release; callers must check.
        return mWriter;
    }

    DataInputStream getReader() {
        return mReader;
    }

    synchronized void releaseSocketConnection() {
        // released is set first, so an open still in progress closes its own socket instead of
        // storing it; calling this again only clears the already-null fields.
        released = true;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                IMLog.log_e(TAG, e, "close socket failed");
            }
            mSocket = null;
        }
        mWriter = null;
        mReader = null;
    }
}
