/*
 * Writes outgoing packets onto the socket stream through a bounded queue that a dedicated writer
 * thread drains, and runs a keep-alive thread alongside it. Packets enter through sendPacket,
 * which fires the connection's interceptors and sending listeners. The listener registered in the
 * constructor sorts packets by type and queues their PacketData forms. writePackets then encodes
 * and writes each one and stamps mLastActive, which the keep-alive task reads. The shared done
 * flag and thread identity checks stop both loops; callers run resetWriter, init, startUp and then
 * startKeepAliveProcess, and shutDown before cleanUp.
 */
package com.solvotec.im.connect;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.utils.log.IMLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 *
 * 类描述：数据包发送类
 *
 */
class PacketWriter {
    private static final String TAG = PacketWriter.class.getSimpleName();
    /**
     * Time of the last write in milliseconds, set at construction and after each write in the main
     * loop; the keep-alive task pings only once it is more than 30 s old.
     */
    private long mLastActive = System.currentTimeMillis();
    /**
     * Fair queue of at most 500 packets: put blocks a sender while it is full, and take blocks the
     * writer thread while it is empty.
     */
    private final BlockingQueue<Packet> mQueue = new ArrayBlockingQueue<>(500, true);
    /**
     * Shared stop flag read by the writer loop, the keep-alive loop and the listener; set by
     * shutDown or by the first write failure, and cleared again by init.
     */
    private boolean done;
    private TMTPConnection mConnection;
    private Thread mWriterThread;
    private DataOutputStream mWriter;
    private Thread mKeepAliveThread;

    PacketWriter(TMTPConnection connection) {
        this.mConnection = connection;
        // Receives every packet passed to sendPacket, through the connection's listener list, and
        // routes it by packet type.
        this.mConnection.addPacketSendingListener(new PacketListener() {
            @Override
            public void processPacket(com.solvotec.im.connect.packet.Packet packet) {
                PacketData messageData;
                switch (packet.getPacketType()) {
                    // Type 0 is the login packet: it is queued once the socket is connected,
                    // without the logged-in check that types 2 and 3 need.
                    case 0:
                        messageData = PacketMsgUtils
                                .productPacketDataByPacketConnect((PacketConnect) packet);
                        if (messageData != null) {
                            IMLog.log_i(TAG, "send login to server packet");
                            if (!done && mConnection.isConnected()) {
                                addDataToQueue(messageData);
                            }
                        }
                        break;
                    case 1:
                        // Type 1 is never written to the socket; it goes straight to the reader,
                        // and is dropped if the reader is gone.
                        if(mConnection == null || mConnection.mPacketReader == null){
                            return;
                        }
                        IMLog.log_i(TAG, "send connect status packet");
                        mConnection.mPacketReader.processPacket(packet);
                        break;
                    case 2:
                        messageData = PacketMsgUtils
                                .productPacketDataByPacketMsg((PacketMsg) packet);
                        if (messageData != null) {
                            // A type 2 message sent before login is converted but not queued, and
                            // nothing reports the drop.
                            if (!done && mConnection.isConnected() && mConnection.isLogged()) {
                                addDataToQueue(messageData);
                            }
                        }
                        break;
                    case 3:
                        PacketData packetData = (PacketData) packet;
                        if(packetData.getType() == 0){
                            IMLog.log_i(TAG,"send keep alive packet");
                        }
                        if (!done && mConnection.isConnected() && mConnection.isLogged()) {
                           addDataToQueue(packetData);
                        } else {
                            sendPacket(PacketMsgUtils.productSocketPacket(101,
                                    new IOException("can not send any packet")));
                        }
                        break;
                    default:
                        break;
                }
            }
        }, new PacketFilter() {
            @Override
            public boolean accept(com.solvotec.im.connect.packet.Packet packet) {
                // Only null checks filter here, so every non-null packet is delivered while the
                // connection is set.
                return packet != null && mConnection != null;
            }
        });
        this.mConnection.addPacketInterceptor(new com.solvotec.im.connect.PacketInterceptor() {
            @Override
            public void interceptPacket(com.solvotec.im.connect.packet.Packet packet) {

            }
        }, null);
    }

    /**
     * put packet data to queue
     * @param packetData
     */
    private void addDataToQueue(PacketData packetData){
        try {
            // Blocks while 500 packets are queued; if the wait is interrupted, the packet is
            // logged and dropped.
            mQueue.put(packetData);
        } catch (InterruptedException e) {
            IMLog.log_e(TAG, e,"put queue is interrupted");
        }
    }

    /**
     * reset the packet writer to the current socket's output stream
     */
    void resetWriter() {
        // Clearing first drops packets queued for the previous socket, so they are never written
        // to the new stream.
        mQueue.clear();
        if(mConnection==null||mConnection.mSocket==null){
            return;
        }
        // writePackets writes to whatever mWriter holds, so this must run before startUp; without
        // a socket, mWriter keeps its old value.
        mWriter = mConnection.mSocket.getWriter();
    }

    /**
     * initialization packet writer
     */
    void init() {
        this.done = false;
        // The thread is only created here and startUp starts it; writePackets loops only while
        // mWriterThread is this thread, so a later init makes an older writer leave its loop at
        // the next check.
        mWriterThread = new Thread() {
            public void run() {
                writePackets(this);
            }
        };
        mWriterThread.setName("packet writer (" + mConnection.mConnectionCounterValue + ")"
                +",thread:"+mWriterThread.getId());
        mWriterThread.setDaemon(true);
    }

    /**
     * start the thread that send keep alive packet
     */
    synchronized void startKeepAliveProcess() {
        try{
            KeepAliveTask keepAliveTask = new KeepAliveTask();
            // The task keeps its own thread so that its loop stops once mKeepAliveThread is
            // replaced or cleared.
            mKeepAliveThread = new Thread(keepAliveTask);
            keepAliveTask.setThread(mKeepAliveThread);
            mKeepAliveThread.setDaemon(true);
            mKeepAliveThread.setName("TMTP keep alive (" + mConnection.mConnectionCounterValue
                    + ") thread:"+mKeepAliveThread.getId());
            mKeepAliveThread.start();
        }catch (Exception e){
            IMLog.log_e(TAG,e,"start keep alive is exception");
        }
    }

    /**
     * Interceptors run before sending listeners; the constructor's listener then queues or
     * forwards the packet, so nothing is written here directly.
     */
    void sendPacket(com.solvotec.im.connect.packet.Packet packet) {
        if (mConnection != null) {
            mConnection.firePacketInterceptors(packet);
            mConnection.firePacketSendingListeners(packet);
        }
    }

    /**
     * start startup packet sender thread
     */
    void startUp() {
        // Does nothing unless init has created the thread.
        if(mWriterThread!=null){
            mWriterThread.start();
        }
    }

    void shutDown() {
        try {
            // During this 200 ms pause the writer thread keeps running and can write packets
            // queued just before, such as a logout, before the stream is flushed and closed.
            Thread.sleep(200);
            IMLog.log_i(TAG, "shut down writer");
            if (mWriter != null) {
                mWriter.flush();
                mWriter.close();
                mWriter = null;
            }
            mQueue.clear();
        } catch (IOException | InterruptedException e) {
            IMLog.log_e(TAG, e, "shut down writer is failed");
        }
        // Setting done before the interrupt makes the writer's catch block treat the interruption
        // as shutdown and skip reporting code 102.
        done = true;
        Thread writerThread = mWriterThread;
        // A writer thread that calls shutDown itself is not interrupted.
        if (writerThread != null && writerThread != Thread.currentThread()) {
            writerThread.interrupt();
        }
    }

    void cleanUp() {
        if (mConnection != null) {
            // Removes every interceptor and sending listener on the connection, including the ones
            // registered in the constructor, so later sendPacket calls reach none of them.
            mConnection.getPacketInterceptors().clear();
            mConnection.getPacketSendingListeners().clear();
        }
    }

    /**
     * write queued packets until the writer is done, then flush the rest
     * @param thisThread
     */
    private void writePackets(Thread thisThread) {
        try {
            // Runs until shutDown or a failure sets done, or until init installs a different
            // thread.
            while (!done && mWriterThread == thisThread) {
                PacketData packetData = (PacketData) mQueue.take();
                if (packetData != null && mWriter != null) {
                    mWriter.write(packetData.packetEncode());
                    mLastActive = System.currentTimeMillis();
                    // Data type 3 is followed, once written, by a socket packet of code 110 sent
                    // through the listeners.
                    if (packetData.getType() == 3) {
                        IMLog.log_i(TAG, "send login out msg");
                        sendPacket(PacketMsgUtils.productSocketPacket(110,
                                new IOException("socket login outed")));
                    } else {
                        IMLog.log_i(TAG, "send msg data packet,type="+packetData.getType());
                    }
                }
            }
            // After the loop ends, packets still queued are written without blocking until the
            // queue is empty or the stream is gone.
            while (!mQueue.isEmpty() && mWriter != null) {
                PacketData packetData = (PacketData) mQueue.remove();
                IMLog.log_i(TAG, "flush msg data packet");
                mWriter.write(packetData.packetEncode());
                if (packetData.getType() == 3) {
                    IMLog.log_i(TAG, "send login out msg");
                    sendPacket(PacketMsgUtils.productSocketPacket(110,
                            new IOException("socket login outed")));
                } else {
                    IMLog.log_i(TAG, "send msg data packet,type="+packetData.getType());
                }
            }
            mQueue.clear();
        } catch (IOException | InterruptedException | NullPointerException ex) {
            if (!done) {
                done = true;
                sendPacket(PacketMsgUtils.productSocketPacket(102, ex));
            }
        } catch (NoSuchElementException elementEx) {
            if (!done) {
                done = true;
                sendPacket(PacketMsgUtils.productSocketPacket(102, elementEx));
            }
        }
    }

    /**
     * send keep alive packet thread
     */
    private class KeepAliveTask implements Runnable {
        private Thread thread;
        /**
         * Serves both as the sleep between checks and as the idle threshold: 30 s.
         */
        private long delay = 30 * 1000L;

        KeepAliveTask() {

        }

        void setThread(Thread thread) {
            this.thread = thread;
        }

        private void handlePing() {
            // Example: with the last write at 0 and now at 31000 ms, 31000 > 30000, so a packet
            // built by productPacketByType(0) is sent; at exactly 30000 ms nothing is sent.
            long lastTime = System.currentTimeMillis() - mLastActive;
            if (lastTime > delay) {
                sendPacket(PacketMsgUtils.productPacketByType(0));
            }
        }

        public void run() {
            while (!done && mKeepAliveThread == thread) {
                try {
                    handlePing();
                    Thread.sleep(delay);
                } catch (NullPointerException | InterruptedException e) {
                    // Clearing mKeepAliveThread makes the loop condition false, so an interrupt
                    // ends the task instead of starting another round.
                    if(mKeepAliveThread!=null){
                        mKeepAliveThread.interrupt();
                        mKeepAliveThread = null;
                    }
                    IMLog.log_e(TAG, e, "send ping packet is interrupted");
                }
            }
        }
    }

}
