/*
 * Drives the staff card settings screen against the stub backend. The test seeds a staff card, its
 * feed and three registered apps of one company, opens the screen through the router, and checks
 * what the screen loads and what one switch click saves. setUp must run first so the app context,
 * both per-user databases and the logged-in user exist before any screen reads them. Checks on
 * loaded data go through StubBackend.await because the screen fills its views only after its
 * requests return.
 */
package com.syvero.toon.business.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.org.R;
import com.syvero.toon.business.company.view.NewComSettingActivity;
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
 * The settings of my staff card, opened the way the workbench opens them (companyProvider
 * /openCompanyCardSetting): the company's links and apps from the app service, and a trends
 * switch saved to the content service.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardSettingTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        // The app context is set before the databases open, and both databases use the same user
        // id that the preferences hold below, so local data and requests agree on the user.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // The bootstrapped store can already hold this user, so the row is inserted only when
        // absent.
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
     * Registers one app for feed s_8801 in company c88. appId comes from the name's length, so
     * each two-character name below gives appId 2, and the rows differ only by appRegisterId and
     * registerType.
     */
    private void registered(String name, int registerType) {
        JsonObject app = new JsonObject();
        app.addProperty("appRegisterId", name);
        app.addProperty("appId", name.length());
        app.addProperty("feedId", "s_8801");
        app.addProperty("companyId", "c88");
        app.addProperty("registerType", registerType);
        app.addProperty("consoleTitle", name);
        server.store().insert("registeredApps", app);
    }

    @Test
    public void staffCardSettingsShowTheCompanyAppsAndSaveTheSwitches() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", "s_8801");
        card.addProperty("userId", "u1");
        card.addProperty("type", "1");
        card.addProperty("comId", "c88");
        card.addProperty("title", "Qian Qi");
        card.addProperty("subtitle", "市场部");
        card.addProperty("cardNumber", "8801");
        card.addProperty("exchangeMode", "2");
        card.addProperty("useStatus", "1");
        server.store().insert("cards", card);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", "s_8801");
        feed.addProperty("userId", "u1");
        feed.addProperty("title", "Qian Qi");
        feed.addProperty("subtitle", "市场部");
        // The feed stores exchangeMode as a number, while the card row stores it as the string
        // "2".
        feed.addProperty("exchangeMode", 2);
        server.store().insert("feeds", feed);
        registered("考勤", 1);
        registered("报销", 1);
        registered("官网", 2);

        // The router receives this activity in its params and starts the settings screen from it.
        // The started intent is read back to build the settings activity, so the screen gets
        // exactly the extras the router set.
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", workbench);
        params.put("feedId", "s_8801");
        AndroidRouter.open("toon", "companyProvider", "/openCompanyCardSetting", params).call();
        Intent intent = Shadows.shadowOf(workbench).getNextStartedActivity();
        NewComSettingActivity settings = Robolectric.buildActivity(NewComSettingActivity.class, intent)
                .setup().get();

        final ListView apps = (ListView) settings.findViewById(R.id.app_lv);
        final TextView name = (TextView) settings.findViewById(R.id.tv_activity_include_feed_card_name);
        // Waits on both the app list and the card name. The link list, subtitle and exchange mode
        // are then asserted without further waiting.
        StubBackend.await(() -> apps.getAdapter().getCount() == 3 && "Qian Qi".equals(name.getText().toString()));
        ListView links = (ListView) settings.findViewById(R.id.link_lv);
        assertEquals(2, links.getAdapter().getCount());
        assertEquals("市场部", ((TextView) settings.findViewById(R.id.tv_activity_include_feed_card_subtitle)).getText().toString());
        assertEquals(settings.getString(R.string.exchange_mode_application),
                ((TextView) settings.findViewById(R.id.card_exchange_mode_select_tv)).getText().toString());

        // The switch id is searched only inside the trends row, so this row's checkbox is the one
        // clicked even if other rows share the inner id.
        CheckBox noStranger = (CheckBox) settings.findViewById(R.id.no_strangers_check_trends)
                .findViewById(R.id.switch_icon_information);
        noStranger.performClick();
        // The row is null until the save reaches the store, so the check tests for null before
        // reading notAllowStatus, which must become "1" after one click.
        StubBackend.await(() -> {
            JsonObject row = server.store().get("trendsSettings", "feedId", "s_8801");
            return row != null && "1".equals(row.get("notAllowStatus").getAsString());
        });
    }
}
