/*
 * Robolectric tests of the add-friend page reached through the relationship provider's
 * /openFriendAddPage route: card search against cards seeded on the stub backend, and the invite
 * flow through this app's own invite screen. A bare activity launches every page, and each next
 * screen is built from the intent the previous one started. The search test signs in a user first,
 * so the server can leave that user's own card out of the results.
 */
package com.syvero.relationship;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.network.StubBackend;
import com.syvero.relationship.view.FriendAddActivity;
import com.syvero.relationship.view.RelationshipCardSearchActivity;
import com.syvero.relationship.view.SSFriendInviteActivity;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts home's add-friend page (relationshipProvider /openFriendAddPage): searching cards
 * on the replacement backend, and inviting friends through this app's variant of the invite
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {

    private stubserver.ToonServer mServer;

    /**
     * Bare activity used only as the launcher passed to the router; its started intents lead to
     * the pages under test.
     */
    private Activity mHome;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        mHome = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Opens the add page through the router and builds the activity from the intent it started.
     */
    private FriendAddActivity openAddPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", mHome);
        AndroidRouter.open("toon", "relationshipProvider", "/openFriendAddPage", params).call();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        return Robolectric.buildActivity(FriendAddActivity.class, intent).setup().get();
    }

    /**
     * Seeds one card row on the server for userId, with an empty subtitle and avatarId.
     */
    private void card(String userId, String feedId, String title, String number) {
        JsonObject row = new JsonObject();
        row.addProperty("feedId", feedId);
        row.addProperty("userId", userId);
        row.addProperty("title", title);
        row.addProperty("subtitle", "");
        row.addProperty("avatarId", "");
        row.addProperty("cardNumber", number);
        mServer.store().insert("cards", row);
    }

    @Test
    public void searchFindsOtherUsersCardsByNameOrNumber() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u_sea");
        user.addProperty("token", "t-u_sea");
        mServer.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId("u_sea");
        SharedPreferencesUtil.getInstance().putToken("t-u_sea");
        // "Ocean" matches two titles, but one card belongs to the signed-in user u_sea, and
        // "90003" is Lin's card number.
        card("u_sea", "c_sea_own", "Ocean me", "90001");
        card("u_kai", "c_kai", "Ocean Kai", "90002");
        card("u_lin", "c_lin", "Lin", "90003");

        FriendAddActivity page = openAddPage();
        page.findViewById(R.id.rl_friend_add_search).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        RelationshipCardSearchActivity search = Robolectric.buildActivity(RelationshipCardSearchActivity.class, intent).setup().get();
        final PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.lv_add_friend_search_result_view);
        final ListView list = results.getRefreshableView();

        ((TextView) search.findViewById(R.id.search_et)).setText("Ocean");
        search.findViewById(R.id.rl_search_card).performClick();
        // Results arrive asynchronously; waiting for a non-empty adapter avoids reading the count
        // too early.
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // my own card is not offered
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_add_friend_empty_view).getVisibility());

        ((TextView) search.findViewById(R.id.search_et)).setText("90003");
        search.findViewById(R.id.rl_search_card).performClick();
        StubBackend.await(() -> results.getVisibility() == View.VISIBLE);
        // A search by card number finds the card whose cardNumber is "90003", and its first row is
        // that feed.
        assertEquals("c_lin", ((com.syvero.toon.router.provider.feed.TNPFeed) list.getAdapter().getItem(0)).getFeedId());

        ((TextView) search.findViewById(R.id.search_et)).setText("nobody");
        search.findViewById(R.id.rl_search_card).performClick();
        StubBackend.await(() -> results.getVisibility() == View.VISIBLE);
        // A query that matches no card shows the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_add_friend_empty_view).getVisibility());
    }

    @Test
    public void inviteOpensThisAppsVariantWhichSharesItsLink() {
        FriendAddActivity page = openAddPage();
        page.findViewById(R.id.rl_friend_add_invite).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The add page starts SSFriendInviteActivity rather than another invite screen.
        assertEquals(SSFriendInviteActivity.class.getName(), intent.getComponent().getClassName());

        SSFriendInviteActivity invite = Robolectric.buildActivity(SSFriendInviteActivity.class, intent).setup().get();
        ListView channels = (ListView) invite.findViewById(R.id.lv_relationship_invite);
        // The invite list offers two channels; pressing the first opens the share panel as a
        // dialog.
        assertEquals(2, channels.getAdapter().getCount());
        channels.performItemClick(null, 0, 0);

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        GridView grid = (GridView) panel.findViewById(R.id.share_view_gridview);
        // The panel offers one share target; its listener is called directly with a null view.
        assertEquals(1, grid.getAdapter().getCount());
        AdapterView.OnItemClickListener tap = grid.getOnItemClickListener();
        tap.onItemClick(grid, null, 0, 0);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The started activity is a chooser; the send intent it wraps must carry text that ends
        // with the app's share link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/app/"));
    }
}
