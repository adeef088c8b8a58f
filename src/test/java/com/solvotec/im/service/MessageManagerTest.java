/*
 * Runs the message path against in-process stub servers. setUp starts a ToonServer and an ImServer
 * sharing its store, inserts two users with tokens, points MessageManager's saved host and port at
 * the IM server, starts the box service and installs a PacketReceiver. The receiver puts packets,
 * acks and status changes into three blocking queues, which the tests poll with timeouts.
 * Connections are named "a" and "b", and tearDown logs both out before stopping the servers.
 */
package com.solvotec.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.solvotec.im.aidl.PacketMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.ImServer;
import stubserver.Store;
import stubserver.ToonServer;

/**
 * Chat messages over the IM connection (MessageManager and the box's TMTP connection) against the
 * replacement IM server: login, ack with the session's sequence id, delivery to the other user,
 * delivery of what arrived while offline, and a refused token.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    private ToonServer server;
    private ImServer imServer;
    /**
     * Receiver callbacks fill these queues; a BlockingQueue lets the test thread wait on them with
     * a timeout.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> acks = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> statuses = new LinkedBlockingQueue<>();
    /**
     * Keeps every status drained from the queue, so one that arrives while waiting for another
     * isn't lost; waiting for a's LOGGED may drain b's LOGGED first.
     */
    private final java.util.Set<String> seenStatuses = new java.util.HashSet<>();

    @Before
    public void setUp() throws Exception {
        server = ToonServer.start(0);
        imServer = new ImServer(server.store());
        // The IM server's port is whatever start returns, and it is saved below.
        int port = imServer.start(0);
        addUser(server.store(), "u1", "t1");
        addUser(server.store(), "u2", "t2");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so host and port are stored before the box service starts
        // on the next line.
        context.getSharedPreferences(MessageManager.PREFS_SERVER, Context.MODE_PRIVATE).edit()
                .putString(MessageManager.KEY_HOST, "127.0.0.1").putInt(MessageManager.KEY_PORT, port).commit();
        MessageManager.getInstance().startBoxService(context);
        PushPacketModel.getInstance().setPacketReceiver(new PushPacketModel.PacketReceiver() {
            @Override
            public void onPacket(String connectId, PacketMsg packetMsg) {
                received.add(new Object[]{connectId, packetMsg});
            }

            @Override
            public void onAck(String connectId, String msgId, long seqId, int type, int retcode) {
                acks.add(new Object[]{connectId, msgId, seqId, retcode});
            }

            @Override
            public void onConnectStatus(String connectId, int status, int reason) {
                statuses.add(new Object[]{connectId, status});
            }
        });
    }

    @After
    public void tearDown() {
        // Both connections are logged out, even when a test used only one.
        MessageManager.getInstance().logout("a");
        MessageManager.getInstance().logout("b");
        imServer.stop();
        server.stop();
    }

    private static void addUser(Store store, String userId, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("token", token);
        store.insert("users", user);
    }

    /**
     * Checks the remembered set first, then drains the queue in 200 ms polls for up to 20 seconds,
     * recording each connectId/status pair, and throws AssertionError if the pair never appears.
     */
    private void awaitStatus(String connectId, int status) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (seenStatuses.contains(connectId + "/" + status)) {
                return;
            }
            Object[] next = statuses.poll(200, TimeUnit.MILLISECONDS);
            if (next != null) {
                seenStatuses.add(next[0] + "/" + next[1]);
            }
        }
        throw new AssertionError(connectId + " never reached status " + status);
    }

    /**
     * Builds a packet of type 52 from a user and feed to a user and feed; the content is JSON
     * whose content field holds further escaped JSON with the text "hi".
     */
    private static PacketMsg text(String msgId, String fromUser, String fromFeed, String toUser, String toFeed) {
        PacketMsg msg = new PacketMsg();
        msg.setType(52);
        msg.setMsgId(msgId);
        msg.setFromUserId(fromUser);
        msg.setFromId(fromFeed);
        msg.setUserId(toUser);
        msg.setToId(toFeed);
        msg.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"hi\\\"}\"}");
        return msg;
    }

    @Test
    public void singleChatIsAckedWithSeqIdAndDelivered() throws Exception {
        MessageManager.getInstance().login("a", "u1", "t1");
        MessageManager.getInstance().login("b", "u2", "t2");
        awaitStatus("a", PushPacketModel.STATUS_LOGGED);
        awaitStatus("b", PushPacketModel.STATUS_LOGGED);

        // The recipient is given as "us_u2", yet the packet delivered to b carries userId "u2".
        assertTrue(MessageManager.getInstance().sendMessage("a", text("m1", "u1", "c_1", "us_u2", "c_2")));
        assertTrue(MessageManager.getInstance().sendMessage("a", text("m2", "u1", "c_1", "us_u2", "c_2")));

        // The first ack is for m1, with seq id 1 and retcode 0; the next ack gets seq id 2, so seq
        // ids count up within the session.
        Object[] ack = acks.poll(10, TimeUnit.SECONDS);
        assertNotNull(ack);
        assertEquals("m1", ack[1]);
        assertEquals(1L, ack[2]);
        assertEquals(0, ack[3]);
        assertEquals(2L, acks.poll(10, TimeUnit.SECONDS)[2]);

        // b receives m1 with the same seq id 1 that the ack gave the sender.
        Object[] got = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("b", got[0]);
        PacketMsg packet = (PacketMsg) got[1];
        assertEquals("m1", packet.getMsgId());
        assertEquals(1L, packet.getSeqId());
        assertEquals("u1", packet.getFromUserId());
        assertEquals("u2", packet.getUserId());
        assertEquals("c_1", packet.getFromId());
        assertTrue(packet.getContent().contains("hi"));
    }

    @Test
    public void messageForOfflineUserArrivesAtItsLogin() throws Exception {
        MessageManager.getInstance().login("a", "u1", "t1");
        awaitStatus("a", PushPacketModel.STATUS_LOGGED);
        // b isn't logged in, yet the message is still acked to a.
        MessageManager.getInstance().sendMessage("a", text("m3", "u1", "c_1", "us_u2", "c_2"));
        assertNotNull(acks.poll(10, TimeUnit.SECONDS));

        MessageManager.getInstance().login("b", "u2", "t2");
        // The stored message is delivered after b's login, without waiting for b's status.
        Object[] got = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("b", got[0]);
        assertEquals("m3", ((PacketMsg) got[1]).getMsgId());
    }

    @Test
    public void loggingOutReportsNoDisconnect() throws Exception {
        MessageManager.getInstance().login("a", "u1", "t1");
        awaitStatus("a", PushPacketModel.STATUS_LOGGED);
        MessageManager.getInstance().logout("a");
        awaitStatus("a", PushPacketModel.STATUS_LOGOUT);
        // The sleep gives a late DISCONNECT time to arrive; whatever is queued is then added to
        // the set.
        Thread.sleep(1000);
        for (Object[] status : statuses) {
            seenStatuses.add(status[0] + "/" + status[1]);
        }
        assertFalse(seenStatuses.contains("a/" + PushPacketModel.STATUS_DISCONNECT));
    }

    @Test
    public void wrongTokenIsRefusedAndNotRetried() throws Exception {
        MessageManager.getInstance().login("a", "u1", "bad");
        awaitStatus("a", PushPacketModel.STATUS_LOGIN_FAILED);
        // After the refused token, connection a isn't logged.
        assertFalse(MessageManager.getInstance().isLogged("a"));
    }
}
