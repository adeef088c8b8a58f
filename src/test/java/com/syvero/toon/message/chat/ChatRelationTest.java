/*
 * Drives a single chat through a Robolectric ChatActivity against the stub backend and checks the
 * notice stored on each sent row as the relation between the two cards changes. setUp registers
 * account u1 with token tu1 on the backend, opens the device database for u1 and stores the same
 * id and token in preferences, so the app and the backend agree on who is signed in. It then makes
 * c_1 and c_2 friends and syncs. The test sends through the input box and reads the newest row
 * back, so each assertion depends on the steps before it running in order.
 */
package com.syvero.toon.message.chat;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.contact.ContactSync;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.ChatCards;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Sending in a single chat as the device knows the other card: a friend's chat sends; once the
 * friend put my card on the blacklist (synced with my contacts) my message is refused, and with
 * my card's messages switched off nothing sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRelationTest {

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        JsonObject account = new JsonObject();
        account.addProperty("userId", "u1");
        account.addProperty("token", "tu1");
        StubBackend.bootstrapped().store().insert("users", account);
        // Opened for u1 so that message rows are written for that user; tearDown closes it after
        // each test.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("tu1");
        ChatCards.add();
        // Makes u1's card c_1 and u2's card c_2 (titled bob) friends on the contact service;
        // sync() brings that relation onto the device before the chat opens.
        ContactSync.friend("u1", "c_1", "c_2", "u2", "bob");
        ContactSync.sync();
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    /**
     * Sends the text from the chat's input; answers the chat's last row.
     */
    private static ChatMessageBean send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.tv_chat_input_send).performClick();
        // The row is looked up by talker c_2, my card c_1 and chat type 52, the same values the
        // test's intent opens the chat with, so changing one side means changing the other.
        return new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
    }

    @Test
    public void aFriendsChatSendsUntilTheFriendBlacklistsMeOrMyCardTakesNoMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // A null notice means the row went out with neither the refusal notice nor the disabled
        // notice.
        assertNull(send(chat, "hello").getSysMsgDes());

        // bob (c_2) puts my card on his blacklist
        ContactSync.blacklist("c_2", "c_1");
        // Syncs so the device holds the blacklist before the next send.
        ContactSync.sync();
        assertEquals("消息已发出,但被对方拒收了。", send(chat, "still there?").getSysMsgDes());

        // my card's messages switched off in its settings
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "c_1");
        params.put("status", 0);
        // Status 0 on the card provider's route turns off message acceptance for c_1, so the next
        // send expects the disabled-messages notice instead of the refusal.
        AndroidRouter.open("toon", "feedCardProvider", "/updateAcceptMsgStatus", params).call();
        assertEquals("消息功能禁用，请检查名片设置！", send(chat, "hello?").getSysMsgDes());
    }
}
