package com.syvero.toon.message.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solbeto.router.AndroidRouter;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.map.MapPickActivity;
import com.syvero.map.MapShowActivity;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The chat input's panels: the photo panel opens the album, the "more" panel's "文件" item opens
 * the file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelTest {
    private ChatActivity mActivity;

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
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
    public void photoPanelOpensTheAlbum() {
        mActivity.findViewById(R.id.iv_chat_input_photo).performClick();
        mActivity.findViewById(R.id.tv_photo).performClick();

        Intent next = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void functionPanelFileItemOpensTheFileChooser() {
        mActivity.findViewById(R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = findGrid(mActivity.findViewById(R.id.ll_chat_input_action));
        grid.performItemClick(null, 5, 5);

        Intent next = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatChooseFileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void functionPanelLocationItemSendsTheCurrentPositionAndItsRowShowsThePlace() {
        TNPCardFeed mine = new TNPCardFeed();
        mine.setFeedId("c_1");
        mine.setUserId("u1");
        mine.setUseStatus("1");
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", Collections.singletonMap("cardFeed", mine)).call();
        TNPFeed talker = new TNPFeed();
        talker.setFeedId("c_2");
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", Collections.singletonMap("feed", talker)).call();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        mActivity.findViewById(R.id.iv_chat_input_more).performClick();
        ShadowLooper.idleMainLooper();
        findGrid(mActivity.findViewById(R.id.ll_chat_input_action)).performItemClick(null, 1, 1);

        Intent pick = Shadows.shadowOf(mActivity).getNextStartedActivity();
        MapPickActivity picker = Robolectric.buildActivity(MapPickActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(mActivity).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        ChatMessageBean sent = new ChatBaseModel().getLastMsg("c_2", "c_1", 52);
        assertEquals(5, sent.getMsgType());
        assertEquals("31.2304", sent.getBodyContentBean().getLat());
        assertEquals("121.4737", sent.getBodyContentBean().getLon());

        mActivity.findViewById(R.id.layout_location_right).performClick();
        Intent shown = Shadows.shadowOf(mActivity).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(121.4737, shown.getDoubleExtra(MapShowActivity.EXTRA_LONGITUDE, 0), 1e-9);
    }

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
