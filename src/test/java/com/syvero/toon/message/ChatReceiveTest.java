package com.syvero.toon.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.business.basicmodule.card.view.SingleFragmentActivity;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A single chat message pushed by the IM connection is stored and shows in the conversation list
 * (the message tab) with one unread message; clearing the chat's history from its settings asks first,
 * and the confirm removes its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(context, "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    private static void receive() {
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId("m1");
        packet.setSeqId(1L);
        packet.setFromUserId("u2");
        packet.setFromId("c_2");
        packet.setUserId("u1");
        packet.setToId("c_1");
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"hi\\\"}\"}");

        MsgServiceManager.getInstance().onPacket("c", packet);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void receivedSingleChatMessageReachesTheConversationList() {
        receive();

        ChatMessageBean last = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertNotNull(last);
        assertEquals("m1", last.getMsgId());

        List<BusinessTotalNoticeViewBean> list = new BusinessNoticeModel().getConversationList();
        assertEquals(1, list.size());
        assertTrue(list.get(0).getChatId().contains("c_2"));
        assertEquals(1, list.get(0).getUnReadCount());
    }

    @Test
    public void confirmedClearInTheChatsSettingsRemovesItsMessages() {
        receive();
        assertNotNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));

        // the chat's more icon opens its settings this way
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatModel().openChatSettingActivity(chat, 52, "c_1", "c_2", 1);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        RippleView clear = (RippleView) settings.findViewById(R.id.ripple_view_chat_single_delete_info);
        clear.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));
    }
}
