/*
 * Drives the report flow end to end against the stub backend. setUp opens the per-user databases
 * for "u1", seeds that user with token "t1" in the backend store if it is absent, and puts the
 * same id and token into preferences. The test opens the report screen through the router, presses
 * a reason and the send button, waits for the screen to finish, then reads the stored report back
 * from the backend's "reports" collection. tearDown closes both databases so the next test's setUp
 * can open them again.
 */
package com.syvero.toon.business.frame;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.frame.view.frame.ReportListActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reporting a card the way the other modules open it (frameProvider /openReportActivity): a
 * reason must be chosen, then the report reaches the report service.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // The null check keeps the user from being inserted twice when the bootstrapped backend
        // already holds it from an earlier test.
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        // These values match the row seeded above, so the app's requests carry the user and token
        // the backend knows.
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void reportWithAChosenReasonReachesTheService() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("myFeedId", "c_1");
        params.put("reportFeedId", "c_8801");
        params.put("type", "1");
        // The key is present with a null value, so the router, which fills arguments by name, has
        // an entry to pass for it.
        params.put("reportObject", null);
        AndroidRouter.open("toon", "frameProvider", "/openReportActivity", params).call();
        // Robolectric only records started activities, so the captured intent is used to build the
        // report screen below.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();

        final ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        Header header = report.getHeader();
        assertFalse(header.getRightButton().isEnabled());

        ListView reasons = (ListView) report.findViewById(com.syvero.frame.R.id.choose_report_value_list);
        // Position 1 and id 1 press the second reason row, and the reason asserted at the end is
        // that row's text.
        reasons.performItemClick(null, 1, 1);
        assertTrue(header.getRightButton().isEnabled());
        header.getRightButton().performClick();

        // The report is sent after the click returns, so the test polls until the screen is
        // finishing before it reads the backend store.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        });
        // Exactly one stored record for the reported card, and its myFeedId is the id passed
        // through the route.
        List<JsonObject> sent = server.store().find("reports", "reportFeedId", "c_8801");
        assertEquals(1, sent.size());
        assertEquals("广告骚扰", sent.get(0).get("reason").getAsString());
        assertEquals("c_1", sent.get(0).get("myFeedId").getAsString());
    }
}
