/*
 * Sends a text through the chat's real input and waits for the IM server's acknowledgement. It
 * then recalls the text through the row's long-press menu and checks both the chat and the notices
 * model. The OverIm rule from ChatCards is in force, and messages are read back for talker c_2 and
 * my card c_1.
 */
package com.syvero.toon.message.chat;

import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.network.StubBackend;
import com.syvero.toon.message.ChatCards;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Recalling a message I sent in a single chat: the recall goes out over the IM connection, and
 * once the server acknowledges it my copy is marked recalled and its row becomes "你撤回一条消息", as
 * does the chat's one row on the notices tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecallTest {
    @Rule
    public final ChatCards.OverIm mIm = new ChatCards.OverIm();

    @Test
    public void myRecalledMessageIsMarkedAndLeavesTheChat() throws Exception {
        final ChatActivity chat = ChatCards.openChat();
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText("wrong room number 404");
        chat.findViewById(R.id.tv_chat_input_send).performClick();
        final ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        // Waits for send status 1 and for the right-hand text row to appear, so the long press has
        // a row to act on.
        StubBackend.await(() -> new ChatBaseModel().getChatMsgByMsgId(sent.getMsgId(), 52).getSendStatus() == 1
                && chat.findViewById(R.id.txt_chattext_right) != null);

        chat.findViewById(R.id.txt_chattext_right).performLongClick();
        ShadowAlertDialog menu = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the recall item by matching its label against the menu's items, so the item's
        // position in the menu doesn't matter.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(chat.getString(R.string.chat_message_revoke)));

        // Operate status 1 marks the message as recalled, and the right-hand row disappearing
        // shows that the chat list redrew.
        StubBackend.await(() -> new ChatBaseModel().getOperateStatusByMsgId(52, sent.getMsgId()) == 1
                && chat.findViewById(R.id.txt_chattext_right) == null);
        assertEquals("你撤回一条消息", ((TextView) chat.findViewById(R.id.txt_invite)).getText().toString());
        // The notices tab's conversation list still holds the one chat, now with the recall text
        // as its digest.
        List<BusinessTotalNoticeViewBean> conversations = new BusinessNoticeModel().getConversationList();
        assertEquals(1, conversations.size());
        assertEquals("你撤回一条消息", conversations.get(0).getDigest());
    }
}
