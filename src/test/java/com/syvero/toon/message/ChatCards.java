/*
 * Test helper shared by the message tests. add() registers two cards through the router: the
 * signed-in user's own card c_1 through feedCardProvider, and the other user's card c_2 through
 * feedProvider. openChat() starts the single chat screen between them. The nested rule OverIm
 * prepares a signed-in session with a live IM connection before each test and takes it down
 * afterwards.
 */
package com.syvero.toon.message;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solvotec.im.service.MessageManager;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.ImServer;
import stubserver.ToonServer;

/**
 * Test helper: the signed-in user's card c_1 "Li Lei" (user u1) and the other user's card c_2
 * "bob" (user u2), kept as the card and feed providers keep them, so a single chat between them
 * can send.
 */
public final class ChatCards {

    /**
     * Not instantiable; all members are static.
     */
    private ChatCards() {
    }

    public static void add() {
        // My card is the card feed c_1 owned by u1. The use status and type values are passed
        // through as given.
        TNPCardFeed mine = new TNPCardFeed();
        mine.setFeedId("c_1");
        mine.setUserId("u1");
        mine.setTitle("Li Lei");
        mine.setUseStatus("1");
        mine.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", mine);
        // The router call runs at once; the map carries the card under the key "cardFeed".
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).call();
        TNPFeed talker = new TNPFeed();
        talker.setFeedId("c_2");
        talker.setUserId("u2");
        talker.setTitle("bob");
        // The same map is reused, so it is cleared first; otherwise the "cardFeed" entry would
        // also be sent to feedProvider.
        params.clear();
        params.put("feed", talker);
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
    }

    /**
     * The single chat of c_1 with c_2 as its screen opens.
     */
    public static ChatActivity openChat() {
        // Opens the chat from my card c_1 to the talker c_2, with the same extras that
        // ChatReceiveTest uses for a single chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // method returns.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Test rule: signs u1 in (accounts u1 and u2 on the backend), adds the cards and brings the
     * app's IM connection up to an IM server on the backend's store; ends them after the test.
     */
    public static final class OverIm extends ExternalResource {
        /**
         * The IM server started in before() and stopped in after().
         */
        private ImServer mIm;

        @Override
        protected void before() throws Exception {
            // Test users u1 and u2 get the tokens "tu1" and "tu2", built as "t" plus the user id.
            final Context context = RuntimeEnvironment.getApplication();
            AppContextUtils.initApp(RuntimeEnvironment.getApplication());
            ToonServer server = StubBackend.bootstrapped();
            for (String user : new String[]{"u1", "u2"}) {
                JsonObject account = new JsonObject();
                account.addProperty("userId", user);
                account.addProperty("token", "t" + user);
                server.store().insert("users", account);
            }
            // The accounts are inserted before the IM server starts on the same backend.
            mIm = NoticeTab.startIm(server);
            // The encrypted database for u1 is opened, and the user id and token "tu1" are stored,
            // before the cards are added and the message center starts.
            ToonEncryDB.open(context, "u1");
            SharedPreferencesUtil.getInstance().putUserId("u1");
            SharedPreferencesUtil.getInstance().putToken("tu1");
            add();
            MsgServiceManager.getInstance().startCenter(context);
            // Blocks until the message manager reports a login for the app's package, so a test
            // can send as soon as before() returns.
            StubBackend.await(() -> MessageManager.getInstance().isLogged(context.getPackageName()));
        }

        @Override
        protected void after() {
            // Tear-down runs in reverse: the IM connection is stopped, then the server, then the
            // database.
            MsgServiceManager.getInstance().stopTMTP();
            mIm.stop();
            ToonEncryDB.close();
        }
    }
}
