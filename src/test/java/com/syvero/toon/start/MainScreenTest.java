/*
 * Starts MainFunctionActivity under Robolectric against the stub backend with a signed-in account
 * and checks its bottom tab bar. setUp clears the stored tab resources so that each test fetches
 * them again. Tests change the backend's bottomIcons record, start one screen to fetch it, and
 * start another to read the titles. The second test checks the friend count loaded at start, the
 * page attached for a tab, and the badge driven by RefreshIndicatorEvent on RxBus. tearDown stops
 * the IM connection the screen starts.
 */
package com.syvero.toon.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvero.contact.ContactSync;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.business.main.model.LocalTabResModel;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's tabs: titles from the backend within their window, pages by tab, badges.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private JsonObject mUser;

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing custom_tab_res lets fetchTabs tell a newly stored version from one left over by
        // an earlier test.
        SharedPreferencesUtil.getInstance().setObject("custom_tab_res", null);
        // signed in: an account the backend knows (the home tab asks it for the card's code)
        mUser = TestAccounts.insert(StubBackend.bootstrapped(), "13900001002", "");
        TestAccounts.signIn(mUser);
    }

    @Test
    public void tabTitlesFollowTheBackendWithinTheirWindow() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        JsonObject tabs = server.store().get("bottomIcons", "toonType", "100");
        // The timestamp is raised by one so the stored version changes and fetchTabs can wait for
        // exactly that value.
        long timestamp = tabs.get("timestamp").getAsLong() + 1;
        JsonArray list = tabs.getAsJsonArray("list");
        // Only the tab at index 3 gets a new title.
        list.get(3).getAsJsonObject().addProperty("title", "发现");
        JsonObject changes = new JsonObject();
        changes.add("list", list);
        changes.addProperty("timestamp", timestamp);
        server.store().update("bottomIcons", tabs.get("id").getAsString(), changes);

        // One screen fetches and stores the resources; a second screen started afterwards shows
        // the stored titles.
        fetchTabs(timestamp);
        assertEquals("发现", tabTitle(start(), 3));

        changes = new JsonObject();
        changes.addProperty("timestamp", timestamp + 1);
        // A publishEndTime one minute ago puts the record past its window, so the expected title
        // for tab 3 is the app's own.
        changes.addProperty("publishEndTime", System.currentTimeMillis() - 60000);
        server.store().update("bottomIcons", tabs.get("id").getAsString(), changes);
        fetchTabs(timestamp + 1);
        assertEquals("the window has ended: the app's own title", "动态", tabTitle(start(), 3));
    }

    @Test
    public void tabsShowTheirPagesAndBadges() throws Exception {
        // the user's friends on the backend: the main screen's start loads them, no friend list opened
        for (String name : new String[]{"ann", "bob", "cid"}) {
            // Three friends of card c_me, stored only on the backend.
            ContactSync.friend(mUser.get("userId").getAsString(), "c_me", "c_" + name, "u_" + name, name);
        }
        MainFunctionActivity main = start();
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);

        // Tab 1 shows the contact page, attached under the tag tab1.
        tabBar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.syvero.contact.view.ContactMainNewFragment",
                main.getSupportFragmentManager().findFragmentByTag("tab1").getClass().getName());
        assertTrue(tabBar.getChildAt(1).isSelected());
        final TextView friends = (TextView) main.findViewById(R.id.tv_contact_main_friend_num);
        // Waits until the friend count reads 3, loaded by the main screen's start.
        StubBackend.await(() -> "3".equals(friends.getText().toString()));
        tabBar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("通知", tabTitle(main, 0));

        RefreshIndicatorEvent event = new RefreshIndicatorEvent();
        // Function type 2 with type 1 is the event the test expects on tab 1's badge; a count of 3
        // shows it with 3, and a count of 0 hides it.
        event.setFunctionType(2);
        event.setType("1");
        event.setCornerCount(3);
        RxBus.getInstance().send(event);
        ShadowLooper.idleMainLooper();
        TextView badge = (TextView) tabBar.getChildAt(1).findViewById(R.id.main_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        event.setCornerCount(0);
        RxBus.getInstance().send(event);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static MainFunctionActivity start() {
        return Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
    }

    /**
     * A main screen fetches the tab resources; waits until the given version is stored.
     */
    private static void fetchTabs(final long timestamp) throws Exception {
        // The started screen is not kept; only its fetch is needed.
        start();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LocalTabResModel res = SharedPreferencesUtil.getInstance().getObject("custom_tab_res", LocalTabResModel.class);
                // Matching the exact timestamp keeps an older stored version from ending the wait.
                return res != null && res.timestamp == timestamp;
            }
        });
    }

    private static String tabTitle(MainFunctionActivity main, int index) {
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        return ((TextView) tabBar.getChildAt(index).findViewById(R.id.main_tab_title)).getText().toString();
    }
}
