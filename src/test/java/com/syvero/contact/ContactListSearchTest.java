/*
 * Seeds three friends of c_me, opens ContactListSearchActivity with the extras its presenter sends
 * (feedId and source 1) and types into its search field. Each query is awaited on a visible
 * effect: "ann" finds ann and annie, "zzz" shows the empty view, and "bob" finds one friend. The
 * last checks prove that the list after an empty result is the same adapter instance and is
 * visible again.
 */
package com.syvero.contact;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvero.contact.view.ContactListSearchActivity;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The search over a contact list, opened as the list's presenter opens it (feedId, source).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListSearchTest {

    @Before
    public void openDatabase() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // The database is opened before the route writes the friends into it.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_search");
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    @Test
    public void typingSearchesTheFriendsAndKeepsOneAdapter() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Arrays.asList(ContactMainTabTest.contact("c_me", "c_ann", "ann"),
                ContactMainTabTest.contact("c_me", "c_annie", "annie"), ContactMainTabTest.contact("c_me", "c_bob", "bob")));
        // The friends go through the same route the contacts tab test uses.
        ContactMainTabTest.route("/addOrUpdateFriend", params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactListSearchActivity.class);
        intent.putExtra("feedId", "c_me");
        intent.putExtra("source", 1);
        final ContactListSearchActivity screen = Robolectric.buildActivity(ContactListSearchActivity.class, intent).setup().get();
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rcv_result);
        TextView search = (TextView) screen.findViewById(R.id.et_contact_main_search);

        // Setting the text alone starts the search; no key or button is pressed.
        search.setText("ann");
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The first adapter is kept so that later queries can be checked to reuse it rather than
        // set a new one.
        RecyclerView.Adapter<?> first = rows.getAdapter();

        search.setText("zzz");
        // No friend matches "zzz", so the test waits for the empty view instead of a count.
        StubBackend.await(() -> screen.findViewById(R.id.ll_contact_main_search_empty_view).getVisibility() == View.VISIBLE);

        search.setText("bob");
        StubBackend.await(() -> rows.getAdapter().getItemCount() == 1);
        // assertSame compares references: the "bob" result must be shown by the adapter created
        // for "ann".
        assertSame(first, rows.getAdapter());
        // The result list, hidden behind the empty view, must be shown again once a query has
        // results.
        assertEquals(View.VISIBLE, rows.getVisibility());
    }
}
