/*
 * Seeds a user on the stub server and stores its id and token in SharedPreferencesUtil, so the
 * face service is called as that user. The first test starts a pack's detail from MessageModel and
 * builds FaceDetailActivity from the captured intent. It waits for two stickers and an enabled
 * download button, clicks it, and waits for the downloaded text. The pack must then be marked
 * downloaded locally, hold two stickers, and have one download record for the user on the server.
 * The second test loads one sticker from the stub server's url into an ImageView.
 */
package com.syvero.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.syvero.face.model.FaceModel;
import com.syvero.face.view.FaceDetailActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.moudle.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ToonServer;

/**
 * A sticker pack opened from the chat: its stickers from the face service, then downloaded,
 * reported and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        server = StubBackend.bootstrapped();
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u-face");
        user.addProperty("token", "t-face");
        // The server's user row carries the same id and token the app is given below.
        server.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId("u-face");
        SharedPreferencesUtil.getInstance().putToken("t-face");
    }

    @Test
    public void packFromTheChatDownloadsAndIsKept() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openEmojiDetailActivity(chat, "3001", "美食表情");
        // The chat helper only starts the activity, so its intent is taken from the shadow and the
        // activity is built here.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(FaceDetailActivity.class.getName(), intent.getComponent().getClassName());

        FaceDetailActivity activity = Robolectric.buildActivity(FaceDetailActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_face_detail);
        final Button download = (Button) activity.findViewById(R.id.btn_face_download);
        // The grid fills and the button enables once the face service has answered.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2 && download.isEnabled();
            }
        });

        download.performClick();
        final String downloaded = activity.getString(R.string.face_already_download);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button's text turns to face_already_download when the download is done.
                return downloaded.equals(download.getText().toString());
            }
        });
        assertTrue(FaceModel.getInstance().isFaceDownloaded("3001"));
        assertEquals(2, FaceModel.getInstance().queryEmojiDetailByPackId("3001").size());
        // Exactly one download report is stored for this user.
        assertEquals(1, server.store().find("faceDownloads", "userId", "u-face").size());
    }

    @Test
    public void stickerOfAMessageShowsItsPicture() throws Exception {
        final ImageView sticker = new ImageView(RuntimeEnvironment.getApplication());
        // Points the url at the stub server's port.
        MessageModel.getInstance().showPicImage(sticker, "3001", "face1.png",
                "http://localhost:" + server.port() + "/faces/3001/face1.png");
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sticker.getDrawable() != null;
            }
        });
    }
}
