/*
 * Exercises the chat window's input panels for card c_1 talking with c_2 (chatType 52). Each test
 * starts from a ChatActivity built in setUp with storage permissions granted. Results that other
 * screens would return are handed to the chat with receiveResult on its shadow: the album's media
 * list, the file chooser's list and the map picker's answer. Each sent message is read back as the
 * conversation's last message through ChatBaseModel. Uploads are counted as rows added to the stub
 * server's "files" store since the test began. The voice hold is driven by raw touch events and by
 * advancing the main looper, and the album test builds GalleryActivity itself and feeds it ten
 * picked URIs.
 */
package com.syvero.toon.message.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.map.MapPickActivity;
import com.syvero.map.MapShowActivity;
import com.syvero.network.StubBackend;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.picture.gallery.entity.MediaInfo;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toon.message.ChatCards;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat input's panels: the photo panel opens the album, the "more" panel's "文件" item opens
 * the file chooser, the voice panel records while its button is held (a hold slid up to its hint
 * is cancelled); what comes back from them is uploaded to the file cloud and sent with its URL.
 * The "位置" item sends the current position, and its row shows the place.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelTest {
    /**
     * The chat window used by every test in the class, rebuilt before each one.
     */
    private ChatActivity mActivity;

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        // Storage permissions are granted up front. Recording permission is granted later, only in
        // the voice part of the first test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", "c_1").putExtra("talker", "c_2").putExtra("chatType", 52);
        mActivity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void albumPicturesChosenFilesAndHeldVoicesAreUploadedAndSentWithTheirUrls() throws Exception {
        final ToonServer server = StubBackend.bootstrapped();
        // The "files" row count before this test, so each upload below is checked as one more row.
        final int before = server.store().list("files").size();
        ChatCards.add();
        // An active, connected Wi-Fi network is set on the shadow connectivity manager before
        // anything is sent.
        Shadows.shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The photo icon shows the photo panel, and its tv_photo item starts the album.
        mActivity.findViewById(R.id.iv_chat_input_photo).performClick();
        mActivity.findViewById(R.id.tv_photo).performClick();

        Intent album = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), album.getComponent().getClassName());
        MediaInfo picture = new MediaInfo();
        picture.setPath(write("beach.png").getPath());
        picture.setMimeType("image/png");
        ArrayList<MediaInfo> medias = new ArrayList<>(Arrays.asList(picture));
        // The album answers RESULT_OK with a MEDIA_INFO list holding one png written to the cache
        // directory.
        Shadows.shadowOf(mActivity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_INFO", medias));
        // Both parts are checked, because a new upload row alone does not show that the message
        // already carries the returned URL.
        StubBackend.await(() -> server.store().list("files").size() == before + 1
                && new ChatBaseModel().getLastMsg("c_2", "c_1", 52).getBodyContentBean().getUrl() != null);

        MessageFileBean file = new MessageFileBean();
        File plan = write("trip_plan.txt");
        file.setTitle(plan.getName());
        file.setLocalPath(plan.getPath());
        file.setSize(plan.length());
        mActivity.findViewById(R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        // Position 5 of the more panel's grid is the file item. The grid is found by searching
        // under ll_chat_input_action.
        findGrid(mActivity.findViewById(R.id.ll_chat_input_action)).performItemClick(null, 5, 5);
        Intent chooser = Shadows.shadowOf(mActivity).getNextStartedActivity();
        Shadows.shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(ChatChooseFileActivity.CHOOSE_FILE_LIST, new ArrayList<>(Arrays.asList(file))));
        StubBackend.await(() -> server.store().list("files").size() == before + 2
                && new ChatBaseModel().getLastMsg("c_2", "c_1", 52).getBodyContentBean().getUrl() != null);
        // The URL must end with .txt, the extension of the chosen file's name.
        assertTrue(new ChatBaseModel().getLastMsg("c_2", "c_1", 52).getBodyContentBean().getUrl().endsWith(".txt"));

        mActivity.findViewById(R.id.iv_chat_input_voice).performClick();
        ShadowLooper.idleMainLooper();
        // Recording permission and mounted external storage are set only now, after the voice
        // panel is shown.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View talk = mActivity.findViewById(R.id.iv_panel_voice);
        // a hold slid up to the hint is cancelled; the next hold is sent
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The move to y = -100 slides the hold up onto the cancel hint, and the up at the same y
        // ends it there.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, -100, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -100, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The first .amr file listed in the voice cache directory is taken as the recording the
        // second down started. Writing 3000 zero bytes into it gives the upload a known size.
        File recorded = new File(CommonFilePathConfig.DIR_APP_CACHE_VOICE).listFiles((dir, name) -> name.endsWith(".amr"))[0];
        Files.write(recorded.toPath(), new byte[3000]);
        // The assertion below expects this 3500 ms hold to be stored as a time of "3".
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        StubBackend.await(() -> server.store().list("files").size() == before + 3
                && new ChatBaseModel().getLastMsg("c_2", "c_1", 52).getBodyContentBean().getUrl() != null);
        // Read back: msgType 2, a time of "3", an .amr URL, and the third upload row of this test
        // (index before + 2) with the 3000 bytes written above.
        ChatMessageBean voice = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertEquals(2, voice.getMsgType());
        assertEquals("3", voice.getBodyContentBean().getTime());
        assertTrue(voice.getBodyContentBean().getUrl().endsWith(".amr"));
        assertEquals(3000, server.store().list("files").get(before + 2).get("size").getAsInt());
    }

    /**
     * The album asks the phone's picker for pictures. When ten come back, it keeps at most nine in
     * both its PHOTOS and MEDIA_INFO extras.
     */
    @Test
    public void albumAnswersNoMorePicturesThanItsLimit() throws Exception {
        mActivity.findViewById(R.id.iv_chat_input_photo).performClick();
        mActivity.findViewById(R.id.tv_photo).performClick();
        // GalleryActivity is built from the Intent the chat started. It then starts the phone's
        // picker for a result, which is read from its shadow next.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class,
                Shadows.shadowOf(mActivity).getNextStartedActivity()).setup().get();
        Intent phone = Shadows.shadowOf(gallery).getNextStartedActivityForResult().intent;
        ClipData picked = null;
        for (int i = 0; i < 10; i++) {
            // Ten media-document URIs, each registered with a one-byte stream so the gallery can
            // open every one.
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + i);
            Shadows.shadowOf(gallery.getContentResolver())
                    .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1}));
            // The first URI creates the ClipData with an empty label and the rest are added as
            // items, so ten items are returned.
            if (picked == null) {
                picked = ClipData.newRawUri("", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(picked);
        Shadows.shadowOf(gallery).receiveResult(phone, Activity.RESULT_OK, answer);
        // The result the gallery set for its caller is read from its shadow.
        Intent result = Shadows.shadowOf(gallery).getResultIntent();
        assertEquals(9, result.getStringArrayListExtra("PHOTOS").size());
        assertEquals(9, result.getParcelableArrayListExtra("MEDIA_INFO").size());
    }

    /**
     * Writes "content of " plus the name, in UTF-8, into the app cache directory and returns the
     * file. Any file of that name is replaced. Its length is used as the file bean's size.
     */
    private static File write(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("content of " + name).getBytes("UTF-8"));
        return file;
    }

    /**
     * With a simulated GPS fix, the more panel's location item opens MapPickActivity. Its result,
     * handed to the chat, becomes a message of type 5 carrying the fix's latitude and longitude as
     * strings. Clicking the sent row opens MapShowActivity with that longitude.
     */
    @Test
    public void functionPanelLocationItemSendsTheCurrentPositionAndItsRowShowsThePlace() {
        ChatCards.add();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // The fix is set before the picker is built, so the picker has a position when it starts.
        Shadows.shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        mActivity.findViewById(R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        // Position 1 of the more panel's grid is the location item.
        findGrid(mActivity.findViewById(R.id.ll_chat_input_action)).performItemClick(null, 1, 1);

        Intent pick = Shadows.shadowOf(mActivity).getNextStartedActivity();
        MapPickActivity picker = Robolectric.buildActivity(MapPickActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        // The picker's own result code and Intent are passed to the chat unchanged.
        Shadows.shadowOf(mActivity).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertEquals(5, sent.getMsgType());
        // Coordinates are compared as strings, so their text form must keep exactly these digits.
        assertEquals("31.2304", sent.getBodyContentBean().getLat());
        assertEquals("121.4737", sent.getBodyContentBean().getLon());

        // My sent location row is on the right.
        mActivity.findViewById(R.id.layout_location_right).performClick();
        Intent shown = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), shown.getComponent().getClassName());
        // Compared within 1e-9 because the extra is a double.
        assertEquals(121.4737, shown.getDoubleExtra(MapShowActivity.EXTRA_LONGITUDE, 0), 1e-9);
    }

    /**
     * Depth-first search, in child order, for the first GridView at or under the given view. It
     * returns null if there is none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
