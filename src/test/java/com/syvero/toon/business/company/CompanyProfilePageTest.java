/*
 * Checks a staff card's profile page as seen by the logged-in user. The test seeds a staff card
 * and an organization card of the same company, registers one app for the organization card, and
 * opens the page through the router. It reads the frame activity's first fragment, waits for the
 * app grid and the company row to load, then clicks the row. It checks that the page opened next
 * is the organization card's page.
 */
package com.syvero.toon.business.company;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.frame.R;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.frame.view.FrameActivity;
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
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A staff card's profile page (frameProvider /openFrame): its company's apps in the grid, and its
 * company row, which opens the company card's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfilePageTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Every seeded card belongs to u2, not the logged-in u1, and to company c77, which the staff
     * card and the organization card share. cardNumber is the feed id without its first two
     * characters.
     */
    private void card(String feedId, String type, String title) {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", feedId);
        card.addProperty("userId", "u2");
        card.addProperty("type", type);
        card.addProperty("comId", "c77");
        card.addProperty("title", title);
        card.addProperty("subtitle", "Sales");
        card.addProperty("cardNumber", feedId.substring(2));
        card.addProperty("useStatus", "1");
        server.store().insert("cards", card);
    }

    @Test
    public void staffPageShowsTheCompanyAppsAndOpensTheCompanyPage() throws Exception {
        card("s_7701", "1", "Wu Shi");
        card("o_7700", "2", "Rice Bowl Ltd");
        // The app is registered for the organization card o_7700, yet the staff page's grid is
        // expected to show it as its single entry.
        JsonObject app = new JsonObject();
        app.addProperty("appRegisterId", "r77");
        app.addProperty("appId", 77);
        app.addProperty("feedId", "o_7700");
        app.addProperty("companyId", "c77");
        app.addProperty("registerType", 1);
        app.addProperty("sfTitle", "订餐");
        server.store().insert("registeredApps", app);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        // visitFeedId is the viewing card and beVisitFeedId the card whose page opens. The intent
        // the router starts from home is used to build the FrameActivity.
        params.put("visitFeedId", "c_1");
        params.put("beVisitFeedId", "s_7701");
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The page is the first fragment the frame has added by the end of setup.
        final Fragment page = frame.getSupportFragmentManager().getFragments().get(0);

        // These view ids come from the frame module's R, unlike the org module's R used by the
        // settings tests.
        final GridView apps = (GridView) page.getView().findViewById(R.id.gv_plugins_and_apps);
        final TextView company = (TextView) page.getView().findViewById(R.id.rl_company_info).findViewById(R.id.tv_name);
        // The adapter can be null before the first load, so it is checked before its count is
        // read.
        StubBackend.await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1
                && "Rice Bowl Ltd".equals(company.getText().toString()));

        page.getView().findViewById(R.id.rl_company_info).performClick();
        // The started intent must carry the organization card o_7700 as the visited feed id.
        Intent companyPage = Shadows.shadowOf(frame).getNextStartedActivity();
        assertEquals("o_7700", companyPage.getStringExtra(FrameActivity.BE_VISIT_FEED_ID));
    }
}
