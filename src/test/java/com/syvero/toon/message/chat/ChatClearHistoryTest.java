package com.syvero.toon.message.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.business.basicmodule.card.view.SingleFragmentActivity;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.utils.MsgServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A single chat's settings: clearing its history asks first, and the confirm clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatClearHistoryTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void confirmedClearRemovesTheChatsMessages() {
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId("m1");
        packet.setSeqId(1);
        packet.setFromUserId("u2");
        packet.setFromId("c_2");
        packet.setUserId("u1");
        packet.setToId("c_1");
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"hello\\\"}\"}");
        MsgServiceManager.getInstance().onPacket("c", packet);
        ShadowLooper.idleMainLooper();
        assertNotNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));

        // the chat's more icon opens its settings this way
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatModel().openChatSettingActivity(chat, 52, "c_1", "c_2", 1);
        Intent next = shadowOf(chat).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        RippleView clear = (RippleView) settings.findViewById(R.id.ripple_view_chat_single_delete_info);
        clear.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));
    }
}
