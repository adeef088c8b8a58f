/*
 * Drives one chat end to end. It opens the chat through ChatCards, downloads face pack 3001 on its
 * detail screen, types default emojis from the input's emoji panel, and sends the first face of
 * the downloaded pack. The OverIm rule is in force for the whole test. The sent message is read
 * back through ChatBaseModel, and StubBackend waits until its send status changes.
 */
package com.syvero.toon.message.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.solvotec.gif.GifImageView;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.content.widget.emoji.EmotionView;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.face.view.FaceDetailActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.message.ChatCards;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.moudle.MessageModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat's emoji panel: default emojis go into the input and its delete key takes off the last
 * one's whole code, and a face of a pack downloaded from the face service is sent as a gif face,
 * which the IM server acknowledges.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiPanelTest {
    @Rule
    public final ChatCards.OverIm mIm = new ChatCards.OverIm();

    @Test
    public void defaultEmojiGoesIntoTheTextAndADownloadedPacksFaceIsSent() throws Exception {
        ChatActivity chat = ChatCards.openChat();
        MessageModel.getInstance().openEmojiDetailActivity(chat, "3001", "");
        // The detail screen is built from the intent the chat started, because Robolectric only
        // records that intent.
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        Button download = (Button) detail.findViewById(com.syvero.face.R.id.btn_face_download);
        // First waits for the button to become enabled, then after the click waits for its text to
        // become the downloaded label. That marks the pack as stored before the emoji panel is
        // opened.
        StubBackend.await(download::isEnabled);
        download.performClick();
        String downloaded = detail.getString(com.syvero.face.R.string.face_already_download);
        StubBackend.await(() -> downloaded.equals(download.getText().toString()));

        chat.findViewById(R.id.iv_chat_input_emoji).performClick();
        ViewGroup panel = (ViewGroup) chat.findViewById(R.id.ll_chat_input_action);
        GridView defaults = find(panel, EmotionView.class);
        // Clicks positions 0, 1 and 2 in turn, so the input holds three emoji codes.
        for (int i = 0; i < 3; i++) {
            defaults.performItemClick(null, i, i);
        }
        defaults.performItemClick(null, defaults.getCount() - 1, 0); // ⌫ takes off the last emoji's whole code
        // After the delete key, only the first two descriptions remain, joined with nothing
        // between them.
        assertEquals(((Emojicon) defaults.getAdapter().getItem(0)).getEmojiDesc()
                        + ((Emojicon) defaults.getAdapter().getItem(1)).getEmojiDesc(),
                ((TextView) chat.findViewById(R.id.et_chat_input)).getText().toString());

        // Switches to the downloaded pack's tab. The next lookup relies on the pack's grid then
        // being the first GridView in the panel's tree.
        find(panel, TextView.class, "美食表情").performClick();
        find(panel, GridView.class).performItemClick(null, 0, 0);
        // Reads the message back with c_2 as talker and c_1 as my card. Type 12 and pack id 3001
        // identify the face; its text is the face's file name.
        ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertEquals(12, sent.getMsgType());
        assertEquals("3001", sent.getBodyContentBean().getFbId());
        assertEquals("face1.png", sent.getBodyContentBean().getText());
        // The test treats send status 1 as the IM server's acknowledgement.
        StubBackend.await(() -> new ChatBaseModel().getChatMsgByMsgId(sent.getMsgId(), 52).getSendStatus() == 1);
        // the chat's list shows it (a frame laid out)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(find(chat.getWindow().getDecorView(), GifImageView.class));
    }

    /** The first view of the type (and text, when given) in the group's tree. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String... text) {
        // Searches depth-first, parent before children, so the first match in tree order wins.
        // When text is given, the view is cast to TextView before comparing, so text may only be
        // passed for TextView types, and only text[0] is used. Returns null when nothing matches.
        if (type.isInstance(view) && (text.length == 0 || text[0].contentEquals(((TextView) view).getText()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
