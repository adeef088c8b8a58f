/*
 * Exercises the company editing screens against the stub backend. Each test seeds rows in the
 * store, builds one activity from an intent carrying the needed extra, and waits until its first
 * load shows. The first test checks that an admin's new card name reaches the card row. The second
 * checks that a blank name is refused locally and a non-admin's save leaves the company row
 * unchanged. The third checks that the staff chooser returns its selection as an activity result.
 */
package com.syvero.toon.business.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.org.R;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.business.company.presenter.ComInfoModifyPresenter;
import com.syvero.toon.business.company.presenter.StaffChoosePresenter;
import com.syvero.toon.business.company.view.ComInfoApplyActivity;
import com.syvero.toon.business.company.view.ComInfoModifyActivity;
import com.syvero.toon.business.company.view.StaffChooseActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A company's admin edits its company card and its name, address and phone, and chooses staff;
 * only the admin may change the company, and a company needs a name.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // The bootstrapped store can already hold this user, so it is inserted only when absent.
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
     * Seeds a company whose name is built from its id, so c56 gives "Old Name c56", which the
     * second test waits for. adminUserId decides who may change it.
     */
    private void company(String comId, String adminUserId) {
        JsonObject company = new JsonObject();
        company.addProperty("comId", comId);
        company.addProperty("comName", "Old Name " + comId);
        company.addProperty("adminUserId", adminUserId);
        server.store().insert("companies", company);
    }

    /**
     * Seeds a card owned by u1. cardNumber drops the first two characters of the feed id, so
     * "o_5501" gives "5501"; a feed id shorter than two characters would throw.
     */
    private void card(String feedId, String type, String comId, String title) {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", feedId);
        card.addProperty("userId", "u1");
        card.addProperty("type", type);
        card.addProperty("comId", comId);
        card.addProperty("title", title);
        card.addProperty("subtitle", "好吃不贵");
        card.addProperty("avatarId", "http://logo.example/1.png");
        card.addProperty("cardNumber", feedId.substring(2));
        card.addProperty("exchangeMode", "1");
        card.addProperty("useStatus", "1");
        server.store().insert("cards", card);
    }

    @Test
    public void adminSavesTheChangedFieldsOfTheCompanyCard() throws Exception {
        // u1 is both the logged-in user and this company's admin, so the save is expected to
        // succeed and close the screen.
        company("c55", "u1");
        card("o_5501", "2", "c55", "Noodle House");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComInfoApplyActivity.class);
        intent.putExtra(OpenCompanyAssist.FEED_ID, "o_5501");
        ComInfoApplyActivity edit = Robolectric.buildActivity(ComInfoApplyActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.company_name_et);
        StubBackend.await(() -> "Noodle House".equals(name.getText().toString()));

        name.setText("Noodle House 2");
        // The header's right button saves. The test waits for the screen to finish before reading
        // the store, so the card row is checked after the save has returned.
        edit.getHeader().getRightButton().performClick();
        StubBackend.await(edit::isFinishing);
        assertEquals("Noodle House 2", server.store().get("cards", "feedId", "o_5501").get("title").getAsString());
    }

    @Test
    public void onlyTheAdminChangesTheCompanyAndItNeedsAName() throws Exception {
        // The admin is u2 while u1 is logged in, so the save below is expected to be refused by
        // the server.
        company("c56", "u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComInfoModifyActivity.class);
        intent.putExtra(ComInfoModifyPresenter.COM_ID, "c56");
        ComInfoModifyActivity modify = Robolectric.buildActivity(ComInfoModifyActivity.class, intent).setup().get();
        EditText name = (EditText) modify.findViewById(R.id.et_create_company_name);
        StubBackend.await(() -> "Old Name c56".equals(name.getText().toString()));

        name.setText("  ");
        // A name of only spaces counts as empty. The toast is checked at once, with no wait, so
        // this refusal happens before any request.
        modify.getHeader().getRightButton().performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());

        name.setText("New<Name>");
        // The field drops the angle brackets as the text is set, so the save below sends
        // "NewName".
        assertEquals("NewName", name.getText().toString());
        modify.getHeader().getRightButton().performClick();
        // The refusal arrives asynchronously as a toast, and afterwards the stored company name
        // must be unchanged.
        StubBackend.await(() -> "只有公司管理员可以修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Old Name c56", server.store().get("companies", "comId", "c56").get("comName").getAsString());
    }

    @Test
    public void staffChosenGoBackToTheScreenThatAsked() throws Exception {
        card("s_5701", "1", "c57", "Li Lei");
        card("s_5702", "1", "c57", "Han Meimei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffChooseActivity.class);
        intent.putExtra(StaffChoosePresenter.COM_ID, "c57");
        // s_5701 arrives already chosen through the FEEDIDS extra.
        intent.putStringArrayListExtra(StaffChooseActivity.FEEDIDS, new ArrayList<>(Arrays.asList("s_5701")));
        StaffChooseActivity choose = Robolectric.buildActivity(StaffChooseActivity.class, intent).setup().get();
        ListView staff = (ListView) choose.findViewById(R.id.lv_company_staff);
        StubBackend.await(() -> staff.getAdapter().getCount() == 2);

        choose.getHeader().getRightButton().performClick();
        // Runs the work that the header click posted to the main looper before the complete button
        // is pressed.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        choose.findViewById(R.id.ll_choose_colleague_complete).performClick();
        Intent result = Shadows.shadowOf(choose).getResultIntent();
        // With s_5701 chosen at the start, the header button and then the complete button leave
        // only s_5702 in the result. It comes back with RESULT_OK under the same FEEDIDS key.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(choose).getResultCode());
        assertEquals(Arrays.asList("s_5702"), result.getStringArrayListExtra(StaffChooseActivity.FEEDIDS));
    }
}
