package com.syvero.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.view.FriendRemarkActivity;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's remark from contactProvider /openFriendRemark: saved on the replacement backend and
 * in the friend table, the screen ending with it; a card that is no friend keeps the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRemarkTest {

    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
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
        SharedPreferencesUtil.getInstance().putUserId("u_rem");
        SharedPreferencesUtil.getInstance().putToken("t-u_rem");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_rem");
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId("c_me");
        feed.setFeedId("c_amy");
        feed.setTitle("Amy");
        new ContactFriendDBModel().addOrUpdate(Collections.singletonList(feed));
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    private FriendRemarkActivity open(String friendFeedId) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", caller);
        params.put("myFeedId", "c_me");
        params.put("friendFeedId", friendFeedId);
        params.put("friendRemark", "Amy");
        params.put("requestCode", 7);
        AndroidRouter.open("toon", "contactProvider", "/openFriendRemark", params).call();
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FriendRemarkActivity.class, intent).setup().get();
    }

    @Test
    public void remarkIsSavedOnTheBackendAndTheDevice() throws Exception {
        FriendRemarkActivity screen = open("c_amy");
        EditText edit = (EditText) screen.findViewById(R.id.et_friend_remark);
        assertEquals("Amy", edit.getText().toString());
        edit.setText("Amy from work");
        screen.getHeader().getRightButton().performClick();
        StubBackend.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Amy from work", shadowOf(screen).getResultIntent().getStringExtra("friendRemark"));
        assertEquals("Amy from work", new ContactFriendDBModel().getColumn("c_me", "c_amy", "remarkName"));
        assertEquals("Amy from work", mServer.store().get("contacts", "feedId", "c_amy").get("remarkName").getAsString());
    }

    @Test
    public void remarkForNoFriendFailsAndKeepsTheScreen() throws Exception {
        FriendRemarkActivity screen = open("c_nobody");
        screen.getHeader().getRightButton().performClick();
        StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.contact_friend_remark_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
