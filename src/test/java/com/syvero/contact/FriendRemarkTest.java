/*
 * Seeds a signed-in user u_rem whose card c_me has friend c_amy, both in the stub backend store
 * and in the local feed and friend tables, then exercises the friend remark screen. The first test
 * walks the whole path. frameProvider /openFrameOperator starts FrameOperateActivity, and its
 * first row starts FriendRemarkActivity for a result. Saving sends the new remark to the backend,
 * and feeding the result back into the menu updates that row. The second test opens the remark
 * screen for a card with no contact row and expects a failure toast with the screen left open.
 */
package com.syvero.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.view.FriendRemarkActivity;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.feed.provider.FeedProvider;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.business.frame.view.FrameOperateActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's remark from a card's operations (remark row: contactProvider /openFriendRemark):
 * saved on the replacement backend and in the friend table, the menu showing it; a card that is
 * no friend keeps the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRemarkTest {

    /**
     * The shared stub server; its store is used both to seed data and to check what the save
     * wrote.
     */
    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u_rem");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_rem");
        mServer = StubBackend.bootstrapped();
        // The backend store outlives each test, so the user and contact rows are inserted only the
        // first time.
        if (mServer.store().get("users", "userId", "u_rem") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u_rem");
            user.addProperty("token", "t-u_rem");
            mServer.store().insert("users", user);
            JsonObject friend = new JsonObject();
            friend.addProperty("ownerUserId", "u_rem");
            friend.addProperty("myFeedId", "c_me");
            friend.addProperty("feedId", "c_amy");
            mServer.store().insert("contacts", friend);
        }
        // User id and token match the users row seeded above, so the screens act as u_rem.
        SharedPreferencesUtil.getInstance().putUserId("u_rem");
        SharedPreferencesUtil.getInstance().putToken("t-u_rem");
        TNPFeed card = new TNPFeed();
        card.setFeedId("c_amy");
        card.setUserId("u_amy");
        card.setTitle("Amy");
        // The friend row below stores remarkName "Amy", which is what the remark field is expected
        // to start with.
        new FeedProvider().addOrUpdateFeed(card);
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId("c_me");
        feed.setFeedId("c_amy");
        feed.setTitle("Amy");
        feed.setRemarkName("Amy");
        feed.setBlackStatus("0");
        new ContactFriendDBModel().addOrUpdate(Collections.singletonList(feed));
    }

    @After
    public void closeDatabase() {
        // Both databases opened in setUp are closed so each test opens them again from scratch.
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void remarkRowSavesTheRemarkOnTheBackendAndTheDevice() throws Exception {
        Activity contacts = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", contacts);
        params.put("bean", new FrameOperateBean(2, "c_amy", "c_me", "Amy", "好友", null));
        params.put("requestCode", 1);
        AndroidRouter.open("toon", "frameProvider", "/openFrameOperator", params).call();
        // The router only starts the menu; the started intent is built into a running activity
        // here so its views can be used.
        FrameOperateActivity menu = Robolectric.buildActivity(FrameOperateActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) menu.findViewById(R.id.lv_frame_operate_first);
        // Row 0 is the remark row; clicking it starts FriendRemarkActivity for a result, which is
        // captured with its intent.
        rows.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();

        FriendRemarkActivity screen = Robolectric.buildActivity(FriendRemarkActivity.class, opened.intent).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.et_friend_remark);
        assertEquals("Amy", edit.getText().toString());
        edit.setText("Amy from work");
        screen.getHeader().getRightButton().performClick();
        // The save answers through the stub backend, so the test waits for the screen to finish
        // instead of checking right after the click.
        StubBackend.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Amy from work", mServer.store().get("contacts", "feedId", "c_amy").get("remarkName").getAsString());

        // Results are not delivered on their own here; handing the remark screen's result intent
        // to the menu is what makes row 0 refresh.
        shadowOf(menu).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // A fresh view of row 0 is drawn from the adapter to read the value the menu now shows.
        TextView value = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_frame_operate_value);
        assertEquals("Amy from work", value.getText().toString());
    }

    @Test
    public void remarkForNoFriendFailsAndKeepsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendRemarkActivity.class);
        intent.putExtra("myFeedId", "c_me");
        // c_nobody has no contact row on the backend, so the save is expected to fail.
        intent.putExtra("friendFeedId", "c_nobody");
        FriendRemarkActivity screen = Robolectric.buildActivity(FriendRemarkActivity.class, intent).setup().get();
        screen.getHeader().getRightButton().performClick();
        // The wait only needs some toast; the next line then checks it is the remark failure text.
        StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.contact_friend_remark_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
