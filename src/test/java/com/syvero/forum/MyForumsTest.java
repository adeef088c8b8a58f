/*
 * Tests the my-forums list screens in Robolectric against the stub backend. Each test signs in its
 * own user, seeds forums and memberships on the server, opens the screen through a module router
 * or an intent, and waits for the list to load. It then checks the rows, the search filter and
 * what each tap starts. Unlike the posts tests, forum() here seeds nothing locally, so the rows
 * must come from the backend. signIn must run first, as every helper uses the user id it sets.
 */
package com.syvero.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.router.ForumModuleRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.view.ContactForumActivity;
import com.syvero.forum.view.CreateForumActivity;
import com.syvero.forum.view.ForumFromWorkBenchActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * "My forums": the list the contacts tab and the workbench open through forumProvider, filled from
 * the group service, its search, and creating a forum.
 */
@RunWith(RobolectricTestRunner.class)
public class MyForumsTest {

    private ToonServer mServer;
    private String mUserId;
    /** The user's card; each test has its own user and card on the one backend. */
    private String mCard;

    /**
     * Initialises the app context, signs in a new user on the stub server, opens the encrypted
     * database under that user's id and stores the user's card.
     */
    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000001", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
        mCard = "c_" + mUserId;
        card(mCard);
    }

    /**
     * Closed after every test so the next signIn can open it for its own user.
     */
    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Stores a server card for the signed-in user with the given feed id; only signIn calls it,
     * with the user's own card.
     */
    private void card(String feedId) {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", feedId);
        card.addProperty("userId", mUserId);
        card.addProperty("title", "me");
        mServer.store().insert("cards", card);
    }

    /**
     * Seeds a forum and one membership for the given card, with the given permission type and
     * deletion flag. The member count is always "12", which the first test reads back in the row's
     * member text. An isDel of "1" gives a forum the list must leave out.
     */
    private void forum(String feedId, String name, String cardFeedId, String permission, String isDel) {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", feedId);
        forum.addProperty("name", name);
        forum.addProperty("groupMemberCount", "12");
        forum.addProperty("isDel", isDel);
        mServer.store().insert("forums", forum);
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", feedId);
        member.addProperty("cardFeedId", cardFeedId);
        member.addProperty("userId", mUserId);
        member.addProperty("permissionType", permission);
        member.addProperty("createTime", "1");
        mServer.store().insert("forum_members", member);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at 480 by 1600 before returning it, because a RecyclerView has no child
     * rows until it is laid out. Callers fetch it again after each change so they see the new
     * layout.
     */
    private static RecyclerView listOf(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_contact);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void contactsTabOpensMyForumsFromTheGroupService() throws Exception {
        forum("g_1", "Hiking", mCard, "1", "0");
        forum("g_2", "Chess", mCard, "3", "0");
        forum("g_3", "Closed", mCard, "3", "1");
        FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
        new ForumModuleRouter().openContactForumActivity(tab, mCard, 3, 0, "", 0);
        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(ContactForumActivity.class.getName(), intent.getComponent().getClassName());

        final ContactForumActivity activity = Robolectric.buildActivity(ContactForumActivity.class, intent).setup().get();
        // Waits for the first load from the backend; the rows are read only after the list is laid
        // out again below.
        StubBackend.await(() -> listOf(activity).getAdapter().getItemCount() > 0);
        RecyclerView list = listOf(activity);
        // the dissolved forum is left out
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Hiking", text(list.getChildAt(0), R.id.tv_item_feed_forum_title));
        assertEquals("12成员", text(list.getChildAt(0), R.id.tv_item_feed_forum_member));
        // Hiking's membership has permission 1 and its row shows the position icon, while Chess,
        // with permission 3, hides it.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_feed_forum_position).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_item_feed_forum_position).getVisibility());
        // the permission other modules ask forumProvider for is the stored one
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeedId", mCard);
        params.put("groupFeedId", "g_1");
        assertEquals(1, AndroidRouter.open("toon", "forumProvider", "/getPermissionType", params).getValue());
        params.put("groupFeedId", "g_9");
        // -1 stands for a forum with no stored membership for the card; g_9 was never seeded.
        assertEquals(-1, AndroidRouter.open("toon", "forumProvider", "/getPermissionType", params).getValue());

        // the search keeps the matching forums; none matching shows the empty search
        ((EditText) activity.findViewById(R.id.et_search)).setText("Chess");
        // Read straight after setText with no wait, so the filter runs synchronously on the text
        // change.
        assertEquals(1, listOf(activity).getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("zzz");
        // With nothing matching, the empty-search view replaces the list rather than showing an
        // empty one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_contact).getVisibility());

        // tapping a forum opens its home page with the card and forum
        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        // Clearing the search restores the full list, so child 0 is Hiking again.
        listOf(activity).getChildAt(0).performClick();
        ShadowActivity.IntentForResult home = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.syvero.forum.view.ForumMainChangeActivity", home.intent.getComponent().getClassName());
        assertEquals("g_1", home.intent.getStringExtra("forumId"));
        assertEquals(mCard, home.intent.getStringExtra("visitFeedId"));
        assertEquals(117, home.requestCode);
    }

    @Test
    public void noForumsShowsTheJoinPrompt() throws Exception {
        FragmentActivity workbench = Robolectric.setupActivity(FragmentActivity.class);
        // The workbench package's ForumModuleRouter is named in full because the contacts router
        // of the same simple name is already imported. No forum is seeded for this user, so the
        // page has to end on the no-data view.
        new com.syvero.toon.business.workbench.router.ForumModuleRouter().toForumRelationActivity(workbench, mCard, "me", 0);
        Intent intent = Shadows.shadowOf(workbench).getNextStartedActivity();
        assertEquals(ForumFromWorkBenchActivity.class.getName(), intent.getComponent().getClassName());
        final ForumFromWorkBenchActivity activity = Robolectric.buildActivity(ForumFromWorkBenchActivity.class, intent).setup().get();
        StubBackend.await(() -> activity.findViewById(R.id.nodataview).getVisibility() == View.VISIBLE);
        // The search is hidden when the user has no forums.
        assertEquals(View.GONE, activity.findViewById(R.id.search_container).getVisibility());
    }

    @Test
    public void createdForumIsInTheListWithTheCardAsModerator() throws Exception {
        // Started directly with an intent rather than through a router.
        final ContactForumActivity list = Robolectric.buildActivity(ContactForumActivity.class,
                new Intent().putExtra("feedId", "-1")).setup().get();
        list.getHeader().getRightButton().performClick();
        ShadowActivity.IntentForResult create = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CreateForumActivity.class.getName(), create.intent.getComponent().getClassName());

        final CreateForumActivity screen = Robolectric.buildActivity(CreateForumActivity.class, create.intent).setup().get();
        // an empty name is not sent
        screen.getHeader().getRightButton().performClick();
        assertEquals(0, mServer.store().list("forums").size());
        ((EditText) screen.findViewById(R.id.et_forum_name)).setText("Runners");
        screen.getHeader().getRightButton().performClick();
        // The create screen finishes after the server has answered, returning RESULT_OK with the
        // new forumId and the creating card as feedId.
        StubBackend.await(screen::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String forumId = shadow.getResultIntent().getStringExtra("forumId");
        assertNotNull(mServer.store().get("forums", "feedId", forumId));
        assertEquals(mCard, shadow.getResultIntent().getStringExtra("feedId"));

        // back on the list: the new forum's home page opens, and the list loads it
        Shadows.shadowOf(list).receiveResult(create.intent, Activity.RESULT_OK, shadow.getResultIntent());
        // Receiving the create result makes the list start the new forum's home page for a result.
        ShadowActivity.IntentForResult home = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(forumId, home.intent.getStringExtra("forumId"));
        // Returning from that home page is what the list answers by loading again; the await then
        // sees the new forum.
        Shadows.shadowOf(list).receiveResult(home.intent, Activity.RESULT_OK, new Intent());
        StubBackend.await(() -> listOf(list).getAdapter().getItemCount() == 1);
        assertEquals("Runners", text(listOf(list).getChildAt(0), R.id.tv_item_feed_forum_title));
        // The creator's row shows the position icon, like the permission-1 row in the first test.
        assertEquals(View.VISIBLE, listOf(list).getChildAt(0).findViewById(R.id.iv_item_feed_forum_position).getVisibility());
    }
}
