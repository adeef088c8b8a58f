/*
 * Feeds file and picture packets to MsgServiceManager as if they came in over IM, then opens the
 * chat and the chat's file screen under Robolectric to see how they show. The file helper builds
 * each packet from card c_2 to my card c_1 as type 52, with a nested JSON body of contentType 14
 * holding the file's url, name, MIME type and size. Before each test, the encrypted database is
 * opened for user "u1" and that id is stored in preferences. The screens built afterwards list the
 * packets received before them. The last test saves a file to the app cache, opens the preview
 * through the router and checks the Intent its open button starts.
 */
package com.syvero.toon.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.im.R;

import com.solbeto.router.AndroidRouter;
import com.solvotec.im.aidl.PacketMsg;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatFilePreviewActivity;
import com.syvero.toon.message.chat.view.ChatFileResourceActivity;
import com.syvero.toon.message.utils.MsgServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files received as file messages: a file row in the chat, and the chat's files page shows each
 * on the tab of its kind. Pictures show as picture rows. A downloaded file opens in another app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFileResourcesTest {

    /**
     * Runs before each test. It sets the current user to "u1", the userId the received packets are
     * addressed to.
     */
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
    public void receivedFilesShowOnTheirTabs() {
        // The assertions below expect the pdf and the msword file on the first tab and the zip on
        // the third.
        MsgServiceManager.getInstance().onPacket("c", file("m1", "a.pdf", "application/pdf"));
        MsgServiceManager.getInstance().onPacket("c", file("m2", "b.zip", "application/zip"));
        MsgServiceManager.getInstance().onPacket("c", file("m3", "c.doc", "application/msword"));
        // Lets main-looper work posted while the packets were handled finish before any screen
        // opens.
        ShadowLooper.idleMainLooper();

        // chatType 52 matches the packets' type, and talker and myFeedId match their from and to
        // card ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatFileResourceActivity.class)
                .putExtra("talker", "c_2").putExtra("myFeedId", "c_1").putExtra("chatType", 52);
        ChatFileResourceActivity activity = Robolectric.buildActivity(ChatFileResourceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The fragments are picked by index, 0 for the documents tab and 2 for the other files
        // tab. Each fragment's root view is cast to a ListView.
        ListView docs = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        ListView others = (ListView) activity.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(2, docs.getAdapter().getCount());
        assertEquals(1, others.getAdapter().getCount());
    }

    @Test
    public void receivedFileShowsAsAFileRowInTheChat() {
        MsgServiceManager.getInstance().onPacket("c", file("m1", "a.pdf", "application/pdf"));
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling for a second, rather than only draining queued work, also runs posts delayed
        // while the chat loads its rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A received file takes the left-hand file row.
        TextView title = (TextView) activity.findViewById(R.id.txt_file_title_left);
        assertEquals("a.pdf", title.getText().toString());
    }

    @Test
    public void picturesShowAsPictureRowsInTheChat() {
        // This packet is sent by me, from u1 and c_1 to c_2, so it takes the right-hand picture
        // row. The helper's packet is received and takes the left-hand row.
        PacketMsg mine = file("m2", "b.png", "image/png");
        mine.setFromUserId("u1");
        mine.setFromId("c_1");
        mine.setUserId("u2");
        mine.setToId("c_2");
        for (PacketMsg picture : new PacketMsg[]{file("m1", "a.png", "image/png"), mine}) {
            // Each packet's content is replaced with a contentType 3 body holding a url and width
            // and height given as strings.
            picture.setContent("{\"contentType\":3,\"content\":\"{\\\"url\\\":\\\"http://files/p.png\\\",\\\"w\\\":\\\"40\\\",\\\"h\\\":\\\"30\\\"}\"}");
            MsgServiceManager.getInstance().onPacket("c", picture);
        }
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNotNull(activity.findViewById(R.id.img_pic_left));
        assertNotNull(activity.findViewById(R.id.img_pic_right));
    }

    /**
     * A downloaded file is already in the app cache under its title. Its open button must start
     * ACTION_VIEW with a content URI, with read permission granted, and reading that URI gives
     * back the saved bytes.
     */
    @Test
    public void openButtonHandsADownloadedFileAsAContentUri() throws Exception {
        // Saved under the same title that is passed to the route below, in the app's cache file
        // directory.
        File saved = new File(CommonFilePathConfig.DIR_APP_CACHE_FILE, "d.pdf");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("hello".getBytes());
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        params.put("title", "d.pdf");
        params.put("urlStr", "http://files/d.pdf");
        // 5L matches the five bytes of "hello" written above.
        params.put("size", 5L);
        params.put("mimeType", "application/pdf");
        AndroidRouter.open("toon", "messageProvider", "/openChatFilePreviewActivity", params).call();
        // The route starts the preview from the given activity. That Intent is read from the
        // activity's shadow and used to build the preview.
        Intent started = shadowOf(from).getNextStartedActivity();
        ChatFilePreviewActivity preview = Robolectric.buildActivity(ChatFilePreviewActivity.class, started).setup().get();

        ViewGroup layout = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The open button is taken as the last child of the preview's root layout, so changing
        // that layout's child order changes which view is clicked.
        layout.getChildAt(layout.getChildCount() - 1).performClick();

        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] bytes = new byte[5];
        // Left open: closing it needs java.io opened to Robolectric's ParcelFileDescriptor, which the run does not do.
        InputStream in = preview.getContentResolver().openInputStream(view.getData());
        assertEquals(5, in.read(bytes));
        assertEquals("hello", new String(bytes));
    }

    /**
     * Builds a received file packet. seqId is parsed from msgId after its first character, so "m1"
     * gives 1. A msgId that is not one character followed by digits makes parseLong throw. The
     * timestamp is in seconds, and the body's "content" field is itself JSON held as an escaped
     * string.
     */
    private static PacketMsg file(String msgId, String name, String mime) {
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId(msgId);
        packet.setSeqId(Long.parseLong(msgId.substring(1)));
        packet.setFromUserId("u2");
        packet.setFromId("c_2");
        packet.setUserId("u1");
        packet.setToId("c_1");
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setContent("{\"contentType\":14,\"content\":\"{\\\"url\\\":\\\"http://files/" + name + "\\\",\\\"desc\\\":\\\""
                + name + "\\\",\\\"format\\\":\\\"" + mime + "\\\",\\\"size\\\":10}\"}");
        return packet;
    }
}
