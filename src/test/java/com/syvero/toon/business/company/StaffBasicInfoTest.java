/*
 * Drives the staff basic-info editor against the stub backend. The open helper seeds the card if
 * absent, starts the editor through OpenCompanyAssist the way the settings screen does, builds it
 * from the started intent, and waits until six interest tags show. One test checks that the card's
 * data fills the fields and that a chosen tag and the introduction are stored on the card after
 * saving. The other checks the five-tag limit, and that leaving with unsaved changes shows a
 * dialog instead of closing.
 */
package com.syvero.toon.business.company;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.org.R;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.business.company.view.StaffBasicInfoActivity;
import com.syvero.toon.common.ui.view.tagListView.TagListView;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Editing my staff card's basic info (opened from its settings' "edit"): the company's tags, the
 * introduction and tags saved to the company service; the rules of the tags and of leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffBasicInfoTest {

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

    private StaffBasicInfoActivity open(String feedId) throws Exception {
        // The card is inserted only once per feed id, so opening the same id again reuses the
        // stored row. bloodType is stored as a code, and customFieldList as an empty array.
        if (server.store().get("cards", "feedId", feedId) == null) {
            JsonObject card = new JsonObject();
            card.addProperty("feedId", feedId);
            card.addProperty("userId", "u1");
            card.addProperty("type", "1");
            card.addProperty("comId", "c66");
            card.addProperty("title", "Sun Ba");
            card.addProperty("subtitle", "财务部");
            card.addProperty("cardNumber", feedId.substring(2));
            card.addProperty("useStatus", "1");
            card.addProperty("bloodType", "3");
            card.add("customFieldList", new JsonArray());
            server.store().insert("cards", card);
        }
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenCompanyAssist().openStaffBasicInfo(settings, feedId);
        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        final StaffBasicInfoActivity edit = Robolectric.buildActivity(StaffBasicInfoActivity.class, intent)
                .setup().get();
        final TagListView interests = (TagListView) edit.findViewById(R.id.tlv_personage_interest);
        // Returns only after the interest list has six children, so callers may index tags 0 to 5.
        StubBackend.await(() -> interests.getChildCount() == 6);
        return edit;
    }

    @Test
    public void introductionAndTagsAreSavedToTheCompanyService() throws Exception {
        StaffBasicInfoActivity edit = open("s_6601");
        assertEquals("财务部", ((TextView) edit.findViewById(R.id.tv_deparment)).getText().toString());
        // The stored bloodType code is expected to show as the text AB.
        assertEquals("AB", ((TextView) edit.findViewById(R.id.tv_blood_type)).getText().toString());

        ((TagListView) edit.findViewById(R.id.tlv_personage_interest)).getChildAt(1).performClick();
        ((EditText) edit.findViewById(R.id.et_introduce)).setText("做预算的");
        // With the tag at index 1 selected and an introduction typed, the header's right button
        // saves.
        edit.getHeader().getRightButton().performClick();

        // The store is read only after the screen finishes, so the row checked is the saved one.
        StubBackend.await(() -> edit.isFinishing());
        JsonObject card = server.store().get("cards", "feedId", "s_6601");
        assertEquals("做预算的", card.get("summary").getAsString());
        // The selected tag is expected as the first entry of interestList, stored by its tag name.
        assertEquals("旅行", card.getAsJsonArray("interestList").get(0).getAsJsonObject().get("tagName").getAsString());
    }

    @Test
    public void tagsStopAtFiveAndLeavingWithChangesAsksFirst() throws Exception {
        StaffBasicInfoActivity edit = open("s_6602");
        TagListView interests = (TagListView) edit.findViewById(R.id.tlv_personage_interest);
        // Clicks all six tags in order. Five may be selected, so the sixth click must be refused.
        for (int i = 0; i < 6; i++) {
            interests.getChildAt(i).performClick();
        }
        // The refused sixth click shows a dialog and leaves the tag at index 5 unchecked.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(((com.syvero.toon.common.ui.view.tagListView.TagListBean) interests.getChildAt(5).getTag()).isChecked());

        // Pressing back with unsaved tag changes must keep the screen open and show a dialog.
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
