/*
 * A signed-in user u_col is seeded in company acme together with three staff cards (Me, Amy, Ben),
 * the company card Acme and one department Sales, of which only Amy is a member. The first test
 * opens the colleague list from the contacts tab, then expands Sales and searches. The second test
 * marks the colleague data as loaded before opening, so the list starts from the stored tree and
 * is then updated from the backend. Both read rows through name(), which expects Node items, and
 * close the per-user database after the test.
 */
package com.syvero.contact;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.contact.bean.Node;
import com.syvero.contact.view.ContactListColleagueActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My colleagues from the contacts home's colleagues row (companyContactProvider): the company,
 * its departments and colleagues from the replacement backend, as a tree; and the search in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueTreeTest {

    /**
     * Handle to the stub backend; setUp seeds the users, cards, orgGroups and orgGroupMembers
     * tables through it.
     */
    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // The users row and the stored id and token must agree ("t-u_col") before the database of
        // u_col is opened and any screen asks the backend.
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u_col");
        user.addProperty("token", "t-u_col");
        mServer.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId("u_col");
        SharedPreferencesUtil.getInstance().putToken("t-u_col");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_col");
        card("u_col", "s_me", "1", "Me");
        card("u_amy", "s_amy", "1", "Amy");
        card("u_ben", "s_ben", "1", "Ben");
        card("u_admin", "o_acme", "2", "Acme");
        // The department's orderValue of 1 is stored as a number, unlike the string fields of the
        // card rows.
        JsonObject group = new JsonObject();
        group.addProperty("comId", "acme");
        group.addProperty("groupId", "g_sales");
        group.addProperty("groupName", "Sales");
        group.addProperty("orderValue", 1);
        mServer.store().insert("orgGroups", group);
        // Only Amy is linked to g_sales; Ben has no membership, so the tree shows him directly
        // under the company.
        JsonObject member = new JsonObject();
        member.addProperty("groupId", "g_sales");
        member.addProperty("staffFeedId", "s_amy");
        member.addProperty("orderValue", 1);
        mServer.store().insert("orgGroupMembers", member);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Every card belongs to comId acme and has an empty subtitle and avatar id; type "1" is used
     * for the three people and "2" for the company card.
     */
    private void card(String userId, String feedId, String type, String title) {
        JsonObject row = new JsonObject();
        row.addProperty("feedId", feedId);
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("comId", "acme");
        row.addProperty("title", title);
        row.addProperty("subtitle", "");
        row.addProperty("avatarId", "");
        mServer.store().insert("cards", row);
    }

    /**
     * Reads a row's label through Node; an item of any other type throws ClassCastException.
     */
    private static String name(ListAdapter adapter, int position) {
        return ((Node) adapter.getItem(position)).getName();
    }

    /**
     * The tree starts with the company open and the department closed: three rows. Tapping the
     * department opens it and inserts Amy below it.
     */
    @Test
    public void colleaguesRowShowsTheCompanyTreeAndSearchFindsAColleague() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.mView.findViewById(R.id.rl_contact_main_colleague_item).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactListColleagueActivity.class.getName(), intent.getComponent().getClassName());

        ContactListColleagueActivity screen = Robolectric.buildActivity(ContactListColleagueActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact);
        // The wait is only for an adapter; the count is asserted at once, so the first adapter set
        // must already hold the whole tree.
        StubBackend.await(() -> list.getAdapter() != null);
        // the company open: its department (closed), then Ben in no department
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("Acme", name(rows, 0));
        assertEquals("Sales", name(rows, 1));
        assertEquals("Ben", name(rows, 2));
        // Position 1 is Sales; rows still refers to the same adapter, whose count becomes 4 with
        // Amy at 2 and Ben moved to 3.
        list.performItemClick(null, 1, 1);
        assertEquals(4, rows.getCount());
        assertEquals("Amy", name(rows, 2));

        screen.findViewById(R.id.search_hint_view).performClick();
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Am");
        // With "Am" three rows remain and Amy is the third.
        StubBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Amy", name(list.getAdapter(), 2));
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Zed");
        // "Zed" matches nobody, so the test waits for the empty page.
        StubBackend.await(() -> screen.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
    }

    /**
     * Here the user's local database holds no colleagues, while the stub backend still has the
     * four cards seeded in setUp.
     */
    @Test
    public void colleaguesAnsweredAfterAnEmptyStoredTreeHideTheEmptyPage() throws Exception {
        // an earlier sync stored nothing: the stored tree shows first, then the backend's answer
        SharedPreferencesUtil.getInstance().setIsColleagueDataLoad(true);
        // Opens the screen from the contacts tab through ContactMainTabTest's shared helper, which
        // taps the row and returns the started Intent.
        Intent intent = ContactMainTabTest.tapRow(R.id.rl_contact_main_colleague_item);
        ContactListColleagueActivity screen = Robolectric.buildActivity(ContactListColleagueActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact);
        StubBackend.await(() -> list.getAdapter() != null);
        assertEquals("Acme", name(list.getAdapter(), 0));
        // Once the backend's tree has arrived, the colleague empty page shown for the empty stored
        // tree must be hidden again.
        assertEquals(View.GONE, screen.findViewById(R.id.colleague_empty_page).getVisibility());
    }
}
