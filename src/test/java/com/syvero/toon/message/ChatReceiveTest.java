/*
 * Feeds single chat packets straight into MsgServiceManager.onPacket and checks what the app
 * stores and shows. It covers the last message, the conversation list with its unread count, the
 * notification title, the forward screen, the new-message counter of an open chat, history
 * clearing behind a confirm dialog, the pin toggle, and a notice that follows a notice of another
 * content type. Every test opens u1's encrypted database first, and most idle the main looper
 * after each packet so that work posted there has run before the checks.
 */
package com.syvero.toon.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A single chat message pushed by the IM connection is stored and shows in the conversation list
 * (the message tab) with one unread message; reading the chat clears it. Received in the background,
 * it is notified under the sender's name, and the forward screen names the chat. One arriving while
 * the open chat is scrolled up shows the new-message count. Clearing the chat's history from its
 * settings asks first, and the confirm removes its messages. A chat pinned and unpinned there stays
 * in the list and shows unpinned.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {

    /**
     * Each test runs as u1: the app context is set, and the encrypted database is opened for u1
     * with u1 stored as the current user.
     */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(context, "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
    }

    @After
    public void tearDown() {
        // Closing the database after each test keeps the next test's open from finding it already
        // in use.
        ToonEncryDB.close();
    }

    @Test
    public void receivedSingleChatMessageReachesTheConversationList() {
        // The packet goes straight into the service manager, without an IM server; idling the main
        // looper then runs whatever the packet posted.
        MsgServiceManager.getInstance().onPacket("c", text());
        ShadowLooper.idleMainLooper();

        // The last message is looked up from the talker c_2 to my card c_1, with the same chat
        // type as the packet.
        ChatMessageBean last = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertNotNull(last);
        assertEquals("m1", last.getMsgId());

        List<BusinessTotalNoticeViewBean> list = new BusinessNoticeModel().getConversationList();
        assertEquals(1, list.size());
        assertTrue(list.get(0).getChatId().contains("c_2"));
        // One received message that has not been read gives the conversation an unread count of 1.
        assertEquals(1, list.get(0).getUnReadCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        // Opening the chat and then pausing it brings the conversation's unread count back to 0.
        Robolectric.buildActivity(ChatActivity.class, intent).setup().pause();
        assertEquals(0, new BusinessNoticeModel().getConversationList().get(0).getUnReadCount());
    }

    @Test
    public void theSenderNamesTheNotificationAndTheForwardScreensRecentChat() {
        MsgServiceManager.getInstance().onPacket("c", text());
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification that was posted is the one for this message, and its title is the
        // senderName in the packet's content.
        Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("bob", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The cards are registered before the forward screen opens, so it can show bob's name.
        ChatCards.add();
        Activity chat = Robolectric.setupActivity(Activity.class);
        // The send list is opened for the last stored message; the activity it starts is then
        // built from the next started intent.
        new ChatModel().openChatSendList(chat, "c_1", new ChatBaseModel().getLastMsg("c_2", "c_1", 52), false, 1);
        ChatRelayActivity relay = Robolectric.buildActivity(ChatRelayActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("bob", ((TextView) relay.findViewById(R.id.im_feed_title)).getText().toString());
    }

    @Test
    public void aTextArrivingWhileScrolledUpShowsTheNewMessageCount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Twenty-one packets get ids m1 to m21 and sequence ids 1 to 21. Right after the
        // twentieth, the list scrolls to the top, so only the twenty-first arrives while scrolled
        // up.
        for (int i = 1; i <= 21; i++) {
            PacketMsg packet = text();
            packet.setMsgId("m" + i);
            packet.setSeqId(i);
            MsgServiceManager.getInstance().onPacket("c", packet);
            ShadowLooper.idleMainLooper();
            if (i == 20) {
                ((RecyclerView) chat.findViewById(R.id.chat_list_view)).scrollToPosition(0);
                ShadowLooper.idleMainLooper();
            }
        }
        TextView count = (TextView) chat.findViewById(R.id.chat_new_message_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // That gives exactly one message unseen, so the counter reads "1 new messages".
        assertEquals("1 new messages", count.getText().toString());

        // scrolled down to read it, the mark goes; the next one arriving while scrolled up counts from 1
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_view);
        // Scrolling down by far more than the content height reaches the bottom, and the counter
        // is then hidden.
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, count.getVisibility());
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // m22, arriving after the list is back at the top, restarts the count at 1 rather than
        // continuing from the earlier one.
        PacketMsg packet = text();
        packet.setMsgId("m22");
        packet.setSeqId(22);
        MsgServiceManager.getInstance().onPacket("c", packet);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1 new messages", count.getText().toString());
    }

    @Test
    public void aChatPinnedAndUnpinnedInItsSettingsStaysListedAndShowsUnpinned() {
        MsgServiceManager.getInstance().onPacket("c", text());
        ShadowLooper.idleMainLooper();
        // A plain activity stands in for the chat screen, so the intent for the settings screen
        // can be captured and used to build it.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatModel().openChatSettingActivity(chat, 52, "c_1", "c_2", 1);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        // Two clicks switch pinning on and then off again.
        settings.findViewById(R.id.cb_chat_single_set_top).performClick();
        settings.findViewById(R.id.cb_chat_single_set_top).performClick();

        // The conversation is still listed once after the toggle.
        assertEquals(1, new BusinessNoticeModel().getConversationList().size());
        // The settings screen is built again from the same intent, so the checkbox state is read
        // afresh and shows unpinned.
        settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_chat_single_set_top)).isChecked());
    }

    @Test
    public void aNoticeArrivingAfterAnotherKindOfNoticeIsListed() {
        // The chat is opened before either packet arrives, so its list is fed by live delivery.
        ChatActivity chat = ChatCards.openChat();
        PacketMsg other = text();
        // The first packet has content type 20 and business number b1. The second, m2 with
        // sequence id 2, has content type 6 and b2, and both must end up as rows.
        other.setContent("{\"contentType\":20,\"content\":\"{\\\"bizNo\\\":\\\"b1\\\",\\\"summary\\\":\\\"one\\\"}\",\"senderName\":\"bob\"}");
        MsgServiceManager.getInstance().onPacket("c", other);
        ShadowLooper.idleMainLooper();
        PacketMsg notice = text();
        notice.setMsgId("m2");
        notice.setSeqId(2L);
        notice.setContent("{\"contentType\":6,\"content\":\"{\\\"bizNo\\\":\\\"b2\\\",\\\"summary\\\":\\\"two\\\"}\",\"senderName\":\"bob\"}");
        MsgServiceManager.getInstance().onPacket("c", notice);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_list_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * A text of bob's card c_2 (user u2) to mine, c_1, with the sender's name as his app sends it.
     */
    private static PacketMsg text() {
        // The packet goes from u2's card c_2 to u1's card c_1, and its timestamp is in seconds.
        // Tests change the id and the sequence id when they send more than one packet.
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId("m1");
        packet.setSeqId(1L);
        packet.setFromUserId("u2");
        packet.setFromId("c_2");
        packet.setUserId("u1");
        packet.setToId("c_1");
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        // The content is JSON with an inner JSON string for the text, plus the senderName that the
        // notification uses as its title.
        packet.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"hi\\\"}\",\"senderName\":\"bob\"}");
        return packet;
    }

    @Test
    public void confirmedClearInTheChatsSettingsRemovesItsMessages() {
        MsgServiceManager.getInstance().onPacket("c", text());
        ShadowLooper.idleMainLooper();
        assertNotNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));

        // the chat's more icon opens its settings this way
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatModel().openChatSettingActivity(chat, 52, "c_1", "c_2", 1);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        RippleView clear = (RippleView) settings.findViewById(R.id.ripple_view_chat_single_delete_info);
        // The RippleView is given a raw ACTION_UP event at (1, 1) instead of a performClick,
        // because the touch handler is what reacts.
        clear.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the main looper by one second also runs click work that was posted with a
        // delay, so the dialog is open afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please confirm", Shadows.shadowOf(dialog).getTitle().toString());
        // Only the positive button removes the history; after it, no last message is found for the
        // chat.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(new ChatBaseModel().getLastMsg("c_2", "c_1", 52));
    }
}
