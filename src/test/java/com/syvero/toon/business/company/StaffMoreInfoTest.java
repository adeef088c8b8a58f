/*
 * Drives a staff card's detail screen end to end under Robolectric. setUp opens both per-user
 * databases for u1, takes the bootstrapped server and makes sure u1 with token t1 exists both
 * there and in shared preferences; tearDown closes the databases again. The test seeds a staff
 * card and its company card in the server's cards table. It asks the router to open the details
 * from a bare host activity, then builds the started screen from the captured intent. The screen
 * fills in from the service asynchronously, so each group of checks first waits on one visible
 * text before asserting the rest.
 */
package com.syvero.toon.business.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.org.R;
import com.syvero.toon.business.company.view.NewStaffMoreInfoActivity;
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
import java.util.concurrent.Callable;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A staff card's details, opened the way the profile pages open them (companyProvider
 * /openStaffMoreInfoActivity) and read from the company service: the phone among its fields,
 * the other fields as detail rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffMoreInfoTest {

    /**
     * Taken afresh in every setUp; the test seeds and reads its store directly.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // The store may already hold u1 from an earlier test, so the user is inserted only when
        // missing, which avoids a duplicate row.
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        // The app sends this sign-in state with its requests, so it must match the user and token
        // held by the server.
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Builds one custom field row; the name also serves as the field id, so two fields with the
     * same name would share an id.
     */
    private static JsonObject field(String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("fieldId", name);
        field.addProperty("fieldName", name);
        field.addProperty("fieldValue", value);
        return field;
    }

    @Test
    public void staffDetailsComeFromTheCompanyService() throws Exception {
        JsonArray fields = new JsonArray();
        // The phone field is expected to move into the contact-phone line, which leaves only the
        // second field as a list row: a count of 1, with value A-12.
        fields.add(field("电话", "010-6666"));
        fields.add(field("工位", "A-12"));
        JsonObject card = new JsonObject();
        card.addProperty("feedId", "s_7301");
        card.addProperty("userId", "u2");
        // Type 1 marks a staff card, and comId c73 ties it to the company card inserted next,
        // which has type 2 and the same comId.
        card.addProperty("type", "1");
        card.addProperty("title", "Zhao Liu");
        card.addProperty("subtitle", "研发部");
        card.addProperty("cardNumber", "7301");
        card.addProperty("useStatus", "1");
        card.addProperty("comId", "c73");
        card.add("customFieldList", fields);
        server.store().insert("cards", card);
        JsonObject org = new JsonObject();
        org.addProperty("feedId", "o_7300");
        org.addProperty("userId", "u2");
        org.addProperty("type", "2");
        org.addProperty("comId", "c73");
        org.addProperty("title", "Bright Foods");
        org.addProperty("cardNumber", "7300");
        org.addProperty("useStatus", "1");
        server.store().insert("cards", org);

        // The router needs an activity to start from; the intent it starts is read off this
        // activity's shadow rather than launched.
        Activity frame = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", frame);
        params.put("feedId", "s_7301");
        AndroidRouter.open("toon", "companyProvider", "/openStaffMoreInfoActivity", params).call();
        Intent intent = Shadows.shadowOf(frame).getNextStartedActivity();
        // Building the screen with the captured intent hands it the extras the router put there,
        // such as the feedId s_7301.
        final NewStaffMoreInfoActivity details = Robolectric.buildActivity(NewStaffMoreInfoActivity.class, intent)
                .setup().get();

        final TextView name = (TextView) details.findViewById(R.id.org_name);
        // Waits on the name because the card arrives asynchronously; the asserts that follow
        // assume the other header fields are filled by then.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Zhao Liu".equals(name.getText().toString());
            }
        });
        assertEquals("研发部", ((TextView) details.findViewById(R.id.org_slogan)).getText().toString());
        assertEquals("名片号:7301", ((TextView) details.findViewById(R.id.org_card_no)).getText().toString());
        // The phone field's name and value are joined by a space into one line.
        assertEquals("电话 010-6666", ((TextView) details.findViewById(R.id.org_contact_phone)).getText().toString());
        ListView rows = (ListView) details.findViewById(R.id.lv_staff_info);
        assertEquals(1, rows.getAdapter().getCount());
        // Adapter items are Pairs whose second element holds the field value.
        assertEquals("A-12", ((android.util.Pair) rows.getAdapter().getItem(0)).second);

        // the staff's company: its row opens the company card's details
        final TextView company = (TextView) details.findViewById(R.id.tv_company_name);
        // The company name gets its own wait rather than being assumed loaded along with the staff
        // details.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Bright Foods".equals(company.getText().toString());
            }
        });
        // The intro row should start the company card's details, carrying the company card's
        // feedId o_7300 as an extra.
        details.findViewById(R.id.rl_company_intro).performClick();
        Intent companyDetails = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("o_7300", companyDetails.getStringExtra("feedId"));
    }
}
