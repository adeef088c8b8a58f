package com.syvero.companycontact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.companycontact.bean.PublicNode;
import com.syvero.companycontact.view.cooperative.CompanyContactCooperativeListActivity;
import com.syvero.companycontact.view.customer.CompanyContactCustomerListActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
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
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_me");
        SharedPreferencesUtil.getInstance().putUserId("u_me");
        SharedPreferencesUtil.getInstance().putToken("t-u_me");
        if (mServer.store().get("users", "userId", "u_me") != null) {
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u_me");
        user.addProperty("token", "t-u_me");
        mServer.store().insert("users", user);
        mServer.store().insert("cards", row("feedId", "s_me", "userId", "u_me", "type", "1", "comId", "acme", "title", "Me"));
        mServer.store().insert("cards", row("feedId", "o_acme", "userId", "u_boss", "type", "2", "comId", "acme", "title", "Acme"));
        mServer.store().insert("cards", row("feedId", "o_bolt", "userId", "u_bolt", "type", "2", "comId", "bolt", "title", "Bolt Ltd"));
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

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

    private Intent openFromContactsTab(int row) {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.mView.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void customersRowShowsTheCompanyTreeAndSearchFindsACustomer() throws Exception {
        mServer.store().insert("customerGroups", row("comId", "acme", "groupId", "g_vip", "groupName", "VIP"));
        mServer.store().insert("customers", row("comId", "acme", "type", "3", "feedId", "o_bolt", "groupId", "g_vip"));
        mServer.store().insert("customers", row("comId", "acme", "type", "6", "custName", "Zhang", "custPhone", "13800000000"));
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
        list.performItemClick(null, 2, 2);
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.search_hint_view).performClick();
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Zh");
        StubBackend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Zhang", name(list.getAdapter(), 1));
        ((TextView) screen.findViewById(R.id.search_input_et)).setText("Qq");
        StubBackend.await(() -> screen.findViewById(R.id.empty_page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void partnersRowShowsThePartnersAndOpensOne() throws Exception {
        mServer.store().insert("partners", row("comId", "acme", "feedId", "o_bolt", "partRemarks", "Bolt supplier"));
        Intent intent = openFromContactsTab(R.id.rl_contact_main_partners_item);
        assertEquals(CompanyContactCooperativeListActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(CompanyContactCooperativeListActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_contact_list_contact_customer);
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Acme", name(list.getAdapter(), 0));
        assertEquals("Bolt supplier", name(list.getAdapter(), 1));
        list.performItemClick(null, 1, 1);
        Intent frame = shadowOf(screen).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("o_bolt", frame.getStringExtra(FrameActivity.BE_VISIT_FEED_ID));
    }
}
