/*
 * Stand-in for the app's IM server (the replacement backend's TMTP part): a small TCP server on
 * this machine that speaks the client's frames ([u32 length][u16 TMTP type][JCE body]). It answers
 * the login, pings and sync/offline requests, acknowledges each chat message with a sequence id
 * of its session, and delivers it to the other user's connections (single chat, 52/62) or to the
 * group members' (group chat, 53/63, members as the group-chat endpoints store them). Messages for
 * users who are not connected wait until their next offline-count request. The backend's endpoints
 * send the service's notices (51) through it the same way ({@link #sendNotice}). A login needs the
 * user id and token that sign-in stored. {@link #DEFAULT_PORT} is the app's setting
 * (R.integer.im_server_port).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.solvotec.im.connect.PacketMsgUtils;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.toon.ConnectReq;
import com.solvotec.im.toon.ConnectResp;
import com.solvotec.im.toon.MsgAck;
import com.solvotec.im.toon.MsgReq;
import com.solvotec.im.toon.OffMsgCountACK;
import com.solvotec.im.toon.OffMsgCountItem;
import com.solvotec.im.toon.OffMsgCountResp;
import com.solvotec.im.toon.OffMsgReq;
import com.solvotec.im.toon.OffMsgResp;
import com.solvotec.im.toon.TMTP_TYPE;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImServer {
    /** The port the app connects to unless its "im_server" preferences say otherwise. */
    public static final int DEFAULT_PORT = 9810;

    private static final long FLAG_ISDUP = 1L;
    /** The started IM server of each backend store, which the store's endpoints send notices through. */
    private static final Map<Store, ImServer> RUNNING = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, Long> sessionSeq = new HashMap<>();
    /** msg id to the seq id it got, so a message sent again is acked the same and not delivered twice. */
    private final Map<String, Long> seenMsgs = new LinkedHashMap<>();
    /** user id to the messages (type, message) waiting for that user. */
    private final Map<String, List<Object[]>> offline = new HashMap<>();
    private final Store store;
    private ServerSocket serverSocket;

    /**
     * @param store the backend's store: accounts (sign-in) and group chats
     */
    public ImServer(Store store) {
        this.store = store;
    }

    /**
     * @param port 0 for any free port
     * @return the port it listens on (loopback only)
     */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread("im-server accept") {
            @Override
            public void run() {
                acceptLoop();
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        RUNNING.put(store, this);
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        RUNNING.remove(store, this);
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client client : clients) {
            client.close();
        }
    }

    /** User ids with a logged-in connection. */
    public List<String> onlineUsers() {
        List<String> users = new ArrayList<>();
        for (Client client : clients) {
            if (client.userId != null) {
                users.add(client.userId);
            }
        }
        return users;
    }

    private void acceptLoop() {
        ServerSocket server = serverSocket;
        while (!server.isClosed()) {
            try {
                final Client client = new Client(server.accept());
                clients.add(client);
                Thread reader = new Thread("im-server client") {
                    @Override
                    public void run() {
                        client.readLoop();
                    }
                };
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Client {
        final Socket socket;
        final OutputStream out;
        volatile String userId;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (!socket.isClosed()) {
                    PacketData frame = PacketData.packetDecode(in);
                    if (!handle(this, frame)) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection gone
            }
            close();
        }

        synchronized void send(int type, byte[] body) {
            try {
                out.write(new PacketData(type, body).packetEncode());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** @return false when the client logged out */
    private boolean handle(Client client, PacketData frame) {
        int type = frame.getType();
        switch (type) {
            case TMTP_TYPE._TYPE_PING:
                client.send(TMTP_TYPE._TYPE_PING, new byte[0]);
                return true;
            case TMTP_TYPE._TYPE_CONNECTREQ:
                ConnectReq req = PacketMsgUtils.decode(frame.getBody(), new ConnectReq());
                JsonObject account = req.getClient_id() == null ? null
                        : store.get(SignInEndpoints.USERS, "userId", req.getClient_id());
                boolean ok = account != null && req.getPassword() != null
                        && req.getPassword().equals(account.get("token").getAsString());
                if (ok) {
                    client.userId = req.getClient_id();
                }
                client.send(TMTP_TYPE._TYPE_CONNECTRESP, PacketMsgUtils.encode(new ConnectResp(ok ? 0 : 4, 60, null)));
                return ok;
            case TMTP_TYPE._TYPE_DISCONNECT:
                return false;
            case TMTP_TYPE._TYPE_MSGACK:
            case TMTP_TYPE._TYPE_KICK_ACK:
                return true;
            case TMTP_TYPE._TYPE_GROUP_NOTIFY_REQ:
            case TMTP_TYPE._TYPE_NOTIFY_MSGREQ:
            case TMTP_TYPE._TYPE_SINGLE_CHAT_MSGREQ:
            case TMTP_TYPE._TYPE_GROUP_CHAT_MSGREQ:
            case TMTP_TYPE._TYPE_SYNC_MSGREQ:
            case TMTP_TYPE._TYPE_MSG_SINGLE_OPERATE:
            case TMTP_TYPE._TYPE_MSG_GROUP_OPERATE:
                if (client.userId != null) {
                    onMessage(client, type, PacketMsgUtils.decode(frame.getBody(), new MsgReq()));
                }
                return true;
            case TMTP_TYPE._TYPE_OFFMSG_COUNT_REQ:
                client.send(TMTP_TYPE._TYPE_OFFMSG_COUNT_RESP, PacketMsgUtils.encode(new OffMsgCountResp(takeOffline(client.userId), 0)));
                return true;
            case TMTP_TYPE._TYPE_OFFMSG_COUNT_ACK:
                // the client confirms what it took; those were removed when they were sent
                PacketMsgUtils.decode(frame.getBody(), new OffMsgCountACK());
                return true;
            case TMTP_TYPE._TYPE_OFFMSG_REQ:
                OffMsgReq offReq = PacketMsgUtils.decode(frame.getBody(), new OffMsgReq());
                client.send(TMTP_TYPE._TYPE_OFFMSG_RESP, PacketMsgUtils.encode(new OffMsgResp(new ArrayList<com.solvotec.im.toon.OffMsgItem>(),
                        0, offReq.getReq_id())));
                return true;
            case TMTP_TYPE._TYPE_SYNC_SESSION_STATUS_REQ:
                client.send(TMTP_TYPE._TYPE_SYNC_SESSION_STATUS_RESP, new byte[0]);
                return true;
            case TMTP_TYPE._TYPE_HOT_SESSION_REQ:
                client.send(TMTP_TYPE._TYPE_HOT_SESSION_RESP, new byte[0]);
                return true;
            default:
                return true;
        }
    }

    private void onMessage(Client sender, int type, MsgReq msg) {
        long seq;
        boolean duplicate;
        synchronized (this) {
            Long known = seenMsgs.get(msg.getMsg_id());
            duplicate = known != null;
            if (duplicate) {
                seq = known;
            } else {
                seq = nextSeq(sessionKey(type, msg));
                seenMsgs.put(msg.getMsg_id(), seq);
            }
        }
        sender.send(TMTP_TYPE._TYPE_MSGACK, PacketMsgUtils.encode(new MsgAck(msg.getMsg_id(), seq, type, msg.getFrom(), msg.getTo(),
                msg.getPriority(), msg.getFlags(), 0)));
        if (duplicate && (msg.getFlags() & FLAG_ISDUP) != 0) {
            return;
        }
        if (duplicate) {
            return;
        }
        msg.setSeq_id(seq);
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        msg.setFlags(msg.getFlags() & ~FLAG_ISDUP);
        msg.setFrom_client_id(sender.userId);
        for (String userId : recipients(type, msg, sender.userId)) {
            deliver(sender, userId, type, copyFor(msg, userId, type));
        }
    }

    /**
     * Sends the message to the user's connections (not the sender's own), or keeps it for the
     * user's next offline-count request when none is connected.
     *
     * @param sender null for the service's own messages
     */
    private void deliver(Client sender, String userId, int type, MsgReq copy) {
        boolean delivered = false;
        for (Client client : clients) {
            if (client != sender && userId.equals(client.userId)) {
                client.send(type, PacketMsgUtils.encode(copy));
                delivered = true;
            }
        }
        if (!delivered && (sender == null || !userId.equals(sender.userId))) {
            synchronized (offline) {
                List<Object[]> waiting = offline.get(userId);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offline.put(userId, waiting);
                }
                waiting.add(new Object[]{type, copy});
            }
        }
    }

    private synchronized long nextSeq(String session) {
        Long last = sessionSeq.get(session);
        long seq = last == null ? 1 : last + 1;
        sessionSeq.put(session, seq);
        return seq;
    }

    /**
     * The catalog fields of a relation notice (catalog 82), as the app's notice code reads them.
     */
    public static JsonObject relationNotice(int subCatalogId, String subCatalog, String headFeed, String bizNo,
                                     String summary) {
        JsonObject notice = new JsonObject();
        notice.addProperty("catalogId", 82);
        notice.addProperty("catalog", "关系");
        notice.addProperty("subCatalogId", subCatalogId);
        notice.addProperty("subCatalog", subCatalog);
        notice.addProperty("headFeed", headFeed);
        notice.addProperty("bizNo", bizNo);
        notice.addProperty("summary", summary);
        return notice;
    }

    /**
     * The service's notice (type 51, content type 6) from the notice session "from" to the user's
     * card "to", sent through the IM server started on the store as a chat goes: at once to the
     * user's connections, or at their next offline-count request. Nothing goes when no IM server
     * was started on the store.
     *
     * @param notice  the notice's catalog fields as the app reads them ({@link #relationNotice})
     * @param content the notice's own content (e.g. the group of a join request, feedId)
     */
    public static void sendNotice(Store store, String userId, String from, String to, JsonObject notice, JsonObject content) {
        ImServer server = RUNNING.get(store);
        if (server == null) {
            return;
        }
        JsonObject message = notice.deepCopy();
        message.addProperty("contentType", 6);
        message.addProperty("content", content.toString());
        MsgReq msg = new MsgReq();
        msg.setMsg_id(UUID.randomUUID().toString());
        msg.setFrom(from);
        msg.setTo(to);
        msg.setTo_client_id(userId);
        msg.setContent(message.toString().getBytes(StandardCharsets.UTF_8));
        msg.setSeq_id(server.nextSeq(sessionKey(TMTP_TYPE._TYPE_NOTIFY_MSGREQ, msg)));
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        server.deliver(null, userId, TMTP_TYPE._TYPE_NOTIFY_MSGREQ, msg);
    }

    /** The user ids a message goes to; the sender's other connections get it too. */
    private List<String> recipients(int type, MsgReq msg, String senderUserId) {
        List<String> users = new ArrayList<>();
        if (type == TMTP_TYPE._TYPE_GROUP_CHAT_MSGREQ || type == TMTP_TYPE._TYPE_MSG_GROUP_OPERATE
                || type == TMTP_TYPE._TYPE_GROUP_NOTIFY_REQ) {
            String groupId = stripPrefix(msg.getTo());
            users.addAll(GroupChatEndpoints.userIdsOf(store, groupId));
            if (!users.contains(senderUserId)) {
                users.add(senderUserId);
            }
        } else {
            String to = stripPrefix(msg.getTo_client_id());
            if (to != null && !to.isEmpty()) {
                users.add(to);
            }
            if (!users.contains(senderUserId)) {
                users.add(senderUserId);
            }
        }
        return users;
    }

    private static MsgReq copyFor(MsgReq msg, String userId, int type) {
        return new MsgReq(msg.getMsg_id(), msg.getSeq_id(), msg.getTimestamp(), msg.getExpire_time(), msg.getFrom(),
                msg.getTo(), type == TMTP_TYPE._TYPE_GROUP_CHAT_MSGREQ || type == TMTP_TYPE._TYPE_MSG_GROUP_OPERATE
                        || type == TMTP_TYPE._TYPE_GROUP_NOTIFY_REQ ? msg.getTo_client_id() : userId,
                msg.getPushinfo(), msg.getContent(), msg.getStatus(), msg.getPriority(), msg.getFlags(),
                msg.getFrom_client_id(), msg.getTo_toon_type());
    }

    private static String sessionKey(int type, MsgReq msg) {
        if (type == TMTP_TYPE._TYPE_GROUP_CHAT_MSGREQ || type == TMTP_TYPE._TYPE_MSG_GROUP_OPERATE
                || type == TMTP_TYPE._TYPE_GROUP_NOTIFY_REQ) {
            return "g:" + stripPrefix(msg.getTo());
        }
        String a = msg.getFrom();
        String b = msg.getTo();
        return a.compareTo(b) < 0 ? "s:" + a + ":" + b : "s:" + b + ":" + a;
    }

    private static String stripPrefix(String id) {
        if (id != null && (id.startsWith("us_") || id.startsWith("gc_"))) {
            return id.substring(3);
        }
        return id;
    }

    private ArrayList<OffMsgCountItem> takeOffline(String userId) {
        List<Object[]> waiting;
        synchronized (offline) {
            waiting = offline.remove(userId);
        }
        Map<Integer, OffMsgCountItem> byType = new LinkedHashMap<>();
        if (waiting != null) {
            for (Object[] entry : waiting) {
                int type = (Integer) entry[0];
                MsgReq msg = (MsgReq) entry[1];
                OffMsgCountItem item = byType.get(type);
                if (item == null) {
                    item = new OffMsgCountItem(0, type, 0, new ArrayList<MsgReq>(), 0);
                    byType.put(type, item);
                }
                item.getMsgs().add(msg);
                item.setCount(item.getCount() + 1);
                item.setSeq_id(Math.max(item.getSeq_id(), msg.getSeq_id()));
            }
        }
        return new ArrayList<>(byType.values());
    }
}
