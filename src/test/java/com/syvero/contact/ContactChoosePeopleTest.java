/*
 * Seeds three friends of c_me into u1's database, then opens the picker through MessageModel
 * exactly as a group chat's settings do, with c_bob already a member. The started Intent is fed to
 * a real ContactChoosePeopleActivity, whose list must offer only the two friends outside the chat,
 * ann first. Picking ann and confirming from the header finishes the picker with a result that the
 * test reads back from its shadow.
 */
package com.syvero.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvero.contact.view.ContactChoosePeopleActivity;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.moudle.MessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The people picker as the chat screens open it (MessageModel, contactProvider
 * /openContactChoosePeople, operate type 3: add people to a group chat).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactChoosePeopleTest {

    @Before
    public void openDatabase() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // The database must be open before the friends are written through the route.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    @Test
    public void addingToAGroupChatOffersFriendsNotInItAndReturnsThosePicked() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Arrays.asList(ContactMainTabTest.contact("c_me", "c_zoe", "zoe"),
                ContactMainTabTest.contact("c_me", "c_bob", "bob"), ContactMainTabTest.contact("c_me", "c_ann", "ann")));
        // The three friends are stored in the order zoe, bob, ann; the picker's own order puts ann
        // first.
        ContactMainTabTest.route("/addOrUpdateFriend", params);

        Activity chat = Robolectric.setupActivity(Activity.class);
        // as the group chat's settings open it: its members, the group's id, the request code
        MessageModel.getInstance().openContactChoosePeopleActivity(chat, 3, "c_me",
                new ArrayList<>(Arrays.asList("c_bob")), null, "g_chat", 6, 7);
        // The request code 7 is the last argument passed to openContactChoosePeopleActivity.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        ContactChoosePeopleActivity picker = Robolectric.buildActivity(ContactChoosePeopleActivity.class, started.intent)
                .setup().get();
        final RecyclerView rows = ((ClassifyRecyclerView) picker.findViewById(R.id.lv_contact_friend)).getListView();
        // Two rows are expected: bob is left out because he is already in the chat's member list.
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Measured and laid out at 480 by 1600 so the RecyclerView creates the child views read
        // below.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals("ann", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_view_feed_contact_basic_name)).getText().toString());

        // Clicking the first row selects ann; the header's right button then finishes the picker.
        rows.getChildAt(0).performClick();
        picker.getHeader().getRightButton().performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // The test expects result code 13.
        assertEquals(13, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The result lists one picked member and its card id, "c_ann", as a plain string.
        assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("chat_group_members")).size());
        assertEquals("c_ann", result.getStringExtra("chat_group_member_feedIds"));
    }
}
