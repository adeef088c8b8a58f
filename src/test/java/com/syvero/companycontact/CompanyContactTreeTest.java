/*
 * Each test signs a user in against StubBackend's store and seeds customers or partners for that
 * user's company. It then opens the screen the way the contacts tab does: it clicks the row in a
 * hosted ContactMainNewFragment and builds the activity from the intent that click started.
 * Assertions wait on the list adapter through StubBackend.await, since loading is asynchronous.
 * Each test uses its own company id because the store keeps its rows between tests.
 */
package com.syvero.companycontact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.presenter.CompanyContactCooperativeListPresenter;
import com.syvero.companycontact.view.cooperative.CompanyContactCooperativeListActivity;
import com.syvero.companycontact.view.customer.CompanyContactCustomerListActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.search.bean.TNPCustomerCardItem;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.toon.R;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customers and partners of my company from the contacts home (companyContactProvider): the
 * company, its groups and entries from the replacement backend as a tree, the search in it and
 * what a tapped entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactTreeTest {

    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // The card is only inserted when it is absent, since the store outlives a single test.
        if (mServer.store().get("cards", "feedId", "o_bolt") == null) {
            // The shared card "o_bolt", titled "Bolt Ltd", that the customer and partner rows
            // point at.
            mServer.store().insert("cards", row("feedId", "o_bolt", "userId", "u_bolt", "type", "2", "comId", "bolt", "title", "Bolt Ltd"));
        }
    }

    /**
     * Signs in a user with a staff card (s_USER) in the company comId (named by its card).
     */
    private void signIn(String userId, String comId, String comName) {
        // The user's token matches the one put in preferences below.
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("token", "t-" + userId);
        mServer.store().insert("users", user);
        // The staff card's feed id is "s_" plus the user id, e.g. "s_u_sync", which the sync test
        // later expects as the customer's own feed.
        mServer.store().insert("cards", row("feedId", "s_" + userId, "userId", userId, "type", "1", "comId", comId, "title", "Me"));
        // The company's own card, "o_" plus the company id and owned by another user; its title
        // becomes the first row of the lists, e.g. "Acme".
        mServer.store().insert("cards", row("feedId", "o_" + comId, "userId", "u_boss", "type", "2", "comId", comId, "title", comName));
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken("t-" + userId);
        // Opens the per-user database that @After closes.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), userId);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Takes alternating keys and values: row("a", "1", "b", "2") gives {"a":"1","b":"2"}; an odd
     * count fails on the last key.
     */
    private static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static String name(ListAdapter adapter, int position) {
        return ((PublicNode<?>) adapter.getItem(position)).getName();
    }

    /**
     * Hosts the contacts fragment in a bare activity, clicks the given row and returns the intent
     * that the click started, without launching it.
     */
    private Intent openFromContactsTab(int row) {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        // commitNow attaches the fragment at once, so its view exists for the click below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.mView.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void customersRowShowsTheCompanyTreeAndSearchFindsACustomer() throws Exception {
        signIn("u_cust", "custco", "Acme");
        mServer.store().insert("customerGroups", row("comId", "custco", "groupId", "g_vip", "groupName", "VIP"));
        // A card customer (type "3") pointing at o_bolt and filed in the VIP group.
        mServer.store().insert("customers", row("comId", "custco", "type", "3", "feedId", "o_bolt", "groupId", "g_vip"));
        // A phone customer (type "6") with a name and a number but no card and no group.
        mServer.store().insert("customers", row("comId", "custco", "type", "6", "custName", "Zhang", "custPhone", "13800000000"));
        Intent intent = openFromContactsTab(R.id.rl_contact_main_customer_item);
        assertEquals(CompanyContactCustomerListActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(CompanyContactCustomerListActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact_customer);
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // company, its group with the card customer, then the phone customer in no group
        ListAdapter rows = list.getAdapter();
        assertEquals("Acme", name(rows, 0));
        assertEquals("VIP", name(rows, 1));
        assertEquals("Bolt Ltd", name(rows, 2));
        assertEquals("Zhang", name(rows, 3));
        // Position 2 is the Bolt Ltd card customer; a card row opens that card's profile in
        // FrameActivity.
        list.performItemClick(null, 2, 2);
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Tapping the hint reveals the search input that the next line types into.
        screen.findViewById(R.id.search_hint_view).performClick();
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Zh");
        // "Zh" leaves two rows, with the matching customer in second place.
        StubBackend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Zhang", name(list.getAdapter(), 1));
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Qq");
        // "Qq" matches no one, so the empty page shows instead of rows.
        StubBackend.await(() -> screen.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void partnersRowShowsThePartnersAndOpensOne() throws Exception {
        signIn("u_part", "partco", "Apex");
        // The partner row refers to the card o_bolt and carries its own remarks.
        mServer.store().insert("partners", row("comId", "partco", "feedId", "o_bolt", "partRemarks", "Bolt supplier"));
        Intent intent = openFromContactsTab(R.id.rl_contact_main_partners_item);
        assertEquals(CompanyContactCooperativeListActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(CompanyContactCooperativeListActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact_customer);
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Apex", name(list.getAdapter(), 0));
        // The partner is listed by its remarks, "Bolt supplier", not by the card's title "Bolt
        // Ltd".
        assertEquals("Bolt supplier", name(list.getAdapter(), 1));
        list.performItemClick(null, 1, 1);
        Intent frame = shadowOf(screen).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), frame.getComponent().getClassName());
        // The tapped partner's card is the one FrameActivity is asked to show.
        assertEquals("o_bolt", frame.getStringExtra(FrameActivity.BE_VISIT_FEED_ID));
    }

    @Test
    public void partnersListEmptiesOnSwitchingToAFeedWithoutPartners() throws Exception {
        signIn("u_swap", "swapco", "Apex");
        mServer.store().insert("partners", row("comId", "swapco", "feedId", "o_bolt", "partRemarks", "Bolt supplier"));
        Activity screen = Robolectric.buildActivity(CompanyContactCooperativeListActivity.class,
                openFromContactsTab(R.id.rl_contact_main_partners_item)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact_customer);
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The screen's presenter is read from its private field mPresenter, so the test can switch
        // feeds directly.
        CompanyContactCooperativeListPresenter presenter = ReflectionHelpers.getField(screen, "mPresenter");
        // a staff card of a company the partners' tree does not hold, then a personal card
        presenter.loadData("s_u_swap_new");
        StubBackend.await(() -> screen.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
        presenter.loadData("-1");
        StubBackend.await(() -> list.getVisibility() == View.VISIBLE);
        presenter.loadData("c_u_swap");
        // Checked with no wait: the empty page is visible right after loadData("c_u_swap").
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_page).getVisibility());
    }

    @Test
    public void customersSyncedThroughContactProviderReachTheGreatSearch() throws Exception {
        signIn("u_sync", "syncco", "Axis");
        // One phone customer (type "5") of the company, to be synced into the search data.
        mServer.store().insert("customers", row("comId", "syncco", "type", "5", "custName", "Li", "custPhone", "13900000000"));
        // An array, so that the anonymous callback can set the flag that the wait below polls.
        final boolean[] done = new boolean[1];
        // Asks the contactProvider module, through the router, to sync all customer feeds; the
        // callback marks the sync as done.
        AndroidRouter.open("toon", "contactProvider", "/updateAllCustomerFeed").call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                done[0] = true;
            }
        });
        StubBackend.await(() -> done[0]);
        List<TNPCustomerCardItem> found = GreatSearchRouter.getCustomerDataForSearch();
        assertEquals(1, found.size());
        assertEquals("Li", found.get(0).getCustName());
        // The synced customer is tied to the signed-in user's staff card.
        assertEquals("s_u_sync", found.get(0).getMyFeedId());
    }
}
