package com.syvero.toon.message.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.service.MessageManager;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.ChatCards;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.utils.MsgServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.ImServer;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * Recalling a message I sent in a single chat: the recall goes out over the IM connection, and
 * once the server acknowledges it my copy is marked recalled and its row becomes "你撤回一条消息", as
 * does the chat's one row on the notices tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecallTest {
    private ImServer mImServer;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        for (String user : new String[]{"u1", "u2"}) {
            JsonObject account = new JsonObject();
            account.addProperty("userId", user);
            account.addProperty("token", "t" + user);
            server.store().insert("users", account);
        }
        mImServer = new ImServer(server.store());
        context.getSharedPreferences(MessageManager.PREFS_SERVER, Context.MODE_PRIVATE).edit()
                .putString(MessageManager.KEY_HOST, "127.0.0.1").putInt(MessageManager.KEY_PORT, mImServer.start(0)).commit();
        ToonEncryDB.open(context, "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("tu1");
        ChatCards.add();
        MsgServiceManager.getInstance().startCenter(context);
        StubBackend.await(() -> MessageManager.getInstance().isLogged(context.getPackageName()));
    }

    @After
    public void tearDown() {
        MsgServiceManager.getInstance().stopTMTP();
        mImServer.stop();
        ToonEncryDB.close();
    }

    @Test
    public void myRecalledMessageIsMarkedAndLeavesTheChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("wrong room number 404");
        chat.findViewById(R.id.tv_chat_input_send).performClick();
        final ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        StubBackend.await(() -> new ChatBaseModel().getChatMsgByMsgId(sent.getMsgId(), 52).getSendStatus() == 1
                && chat.findViewById(R.id.txt_chattext_right) != null);

        chat.findViewById(R.id.txt_chattext_right).performLongClick();
        ShadowAlertDialog menu = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(chat.getString(R.string.chat_message_revoke)));

        StubBackend.await(() -> new ChatBaseModel().getOperateStatusByMsgId(52, sent.getMsgId()) == 1
                && chat.findViewById(R.id.txt_chattext_right) == null);
        assertEquals("你撤回一条消息", ((TextView) chat.findViewById(R.id.txt_invite)).getText().toString());
        List<BusinessTotalNoticeViewBean> conversations = new BusinessNoticeModel().getConversationList();
        assertEquals(1, conversations.size());
        assertEquals("你撤回一条消息", conversations.get(0).getDigest());
    }
}
