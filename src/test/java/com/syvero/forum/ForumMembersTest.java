/*
 * Signs a test account in on the stub server and opens its encrypted database. The tests then
 * drive the forum screens against rows seeded in the server's "forums", "feeds" and
 * "forum_members" collections. ForumMembersActivity lists an invite row and then the members. The
 * tests call the long-press listener, find the menu's ListView inside the latest dialog, click
 * items, and await the change in the server's rows. The join-mode test checks that only a
 * manager's card saves enrollType. The invite test puts the user's card and two friends on the
 * device, opens the people picker from the invite row, and checks that only the friend outside the
 * forum is offered and then added.
 */
package com.syvero.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.view.ContactChoosePeopleActivity;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.view.ForumJoinModeActivity;
import com.syvero.forum.view.ForumMembersActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A forum's settings screens on the group service: its members (the moderator making the first
 * member a manager from its long-press menu, then removing it; a member inviting a friend through the
 * people picker) and its join mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumMembersTest {

    /**
     * Set in signIn and used by every test to seed rows and read them back.
     */
    private ToonServer mServer;
    /**
     * The signed-in account's id, used as the owner of the cards the tests act with.
     */
    private String mUserId;

    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000002", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        // Opened under the signed-in user's id, so feeds and contacts written during a test land
        // in that user's database.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Seeds two server rows: a card feed with title, subtitle and userId, and a membership row
     * tying that card to the forum with a permission type. In these tests "1" is the moderator's
     * card, "2" a manager and "3" a plain member.
     */
    private void member(String forumId, String cardFeedId, String userId, String title, String permission) {
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", cardFeedId);
        feed.addProperty("title", title);
        feed.addProperty("subtitle", title + " says hi");
        feed.addProperty("userId", userId);
        mServer.store().insert("feeds", feed);
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", forumId);
        member.addProperty("cardFeedId", cardFeedId);
        member.addProperty("userId", userId);
        member.addProperty("permissionType", permission);
        mServer.store().insert("forum_members", member);
    }

    private static String name(ListView list, int position) {
        // A ListView has children only after measure and layout; 1600 px of height fits the three
        // rows, so getChildAt finds the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void moderatorMakesAMemberAManager() throws Exception {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_m1");
        forum.addProperty("name", "Hiking");
        mServer.store().insert("forums", forum);
        member("g_m1", "c_bob", "90001", "Bob", "3");
        member("g_m1", "c_mod", mUserId, "Mod", "1");
        // The intent names the moderator's card and the forum, with permission "1".
        Intent intent = new Intent().putExtra("visitFeedId", "c_mod").putExtra("beVisitFeedId", "g_m1")
                .putExtra("permissionType", "1").putExtra("groupName", "Hiking");
        ForumMembersActivity activity = Robolectric.buildActivity(ForumMembersActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_member)).getRefreshableView();
        // the invite row, then the members
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Bob", name(list, 1));
        assertEquals("Mod", name(list, 2));

        // the first member (right after the invite row) has the menu too
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ListView items = findList(ShadowDialog.getLatestDialog());
        // The menu's first item is the make-manager entry.
        assertEquals("设为管理员", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        // The server row turns to manager ("2").
        StubBackend.await(() -> "2".equals(mServer.store().get("forum_members", "cardFeedId", "c_bob")
                .get("permissionType").getAsString()));
        // the app's answer reloads the list
        StubBackend.await(() -> "设置成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getCount() == 3);
        assertEquals("Bob", name(list, 1));

        // 移出小组: its 确定 is the dialog's left button
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Item 1 opens a confirm dialog whose confirm button is the negative one.
        findList(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The member's row is removed on the server.
        StubBackend.await(() -> mServer.store().get("forum_members", "cardFeedId", "c_bob") == null);
    }

    @Test
    public void aMemberWhoseCardHasNoUserIdIsMadeAManager() throws Exception {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_m2");
        mServer.store().insert("forums", forum);
        // A card with an empty userId, which the make-manager request still handles.
        member("g_m2", "c_ann", "", "Ann", "3");
        member("g_m2", "c_mod2", mUserId, "Mod", "1");
        ForumMembersActivity activity = Robolectric.buildActivity(ForumMembersActivity.class, new Intent()
                .putExtra("visitFeedId", "c_mod2").putExtra("beVisitFeedId", "g_m2").putExtra("permissionType", "1"))
                .setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_member)).getRefreshableView();
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Ann", name(list, 1));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        findList(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
        StubBackend.await(() -> "2".equals(mServer.store().get("forum_members", "cardFeedId", "c_ann")
                .get("permissionType").getAsString()));
    }

    @Test
    public void joinModeIsSavedByAManagerOnly() throws Exception {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_j1");
        forum.addProperty("name", "Chess");
        forum.addProperty("enrollType", "0");
        mServer.store().insert("forums", forum);
        member("g_j1", "c_man", mUserId, "Man", "2");
        // Both cards belong to the signed-in user; visitFeedId picks which one acts.
        member("g_j1", "c_joe", mUserId, "Joe", "3");

        ForumJoinModeActivity screen = Robolectric.buildActivity(ForumJoinModeActivity.class, new Intent()
                .putExtra("visitFeedId", "c_joe").putExtra("beVisitFeedId", "g_j1").putExtra("enrollType", "0"))
                .setup().get();
        // Choosing privacy shows its mark and hides the open mark.
        screen.findViewById(R.id.rl_join_mode_privacy).performClick();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.iv_privacy_mark).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.iv_open_mark).getVisibility());
        // a plain member's card is refused: the mode stays, the screen stays
        screen.getHeader().getRightButton().performClick();
        // A toast appears, the screen stays open and the server keeps "0".
        StubBackend.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(false, screen.isFinishing());
        assertEquals("0", mServer.store().get("forums", "feedId", "g_j1").get("enrollType").getAsString());

        ForumJoinModeActivity manager = Robolectric.buildActivity(ForumJoinModeActivity.class, new Intent()
                .putExtra("visitFeedId", "c_man").putExtra("beVisitFeedId", "g_j1").putExtra("enrollType", "0"))
                .setup().get();
        manager.findViewById(R.id.rl_join_mode_privacy).performClick();
        manager.getHeader().getRightButton().performClick();
        // The manager's save finishes the screen with RESULT_OK and sets the server's enrollType
        // to "2".
        StubBackend.await(manager::isFinishing);
        assertEquals("2", mServer.store().get("forums", "feedId", "g_j1").get("enrollType").getAsString());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(manager).getResultCode());
    }

    @Test
    public void aMemberInvitesAFriendWhoIsNotInTheForum() throws Exception {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_i1");
        forum.addProperty("name", "Reading");
        forum.addProperty("enrollType", "2");
        mServer.store().insert("forums", forum);
        member("g_i1", "c_inv_ben", "90001", "Ben", "3");
        member("g_i1", "c_inv", mUserId, "Inv", "3");
        // my card on the device, with two friends: Ben (in the forum) and Ann
        TNPFeed mine = new TNPFeed();
        mine.setFeedId("c_inv");
        mine.setTitle("Inv");
        mine.setUserId(mUserId);
        Map<String, Object> params = new HashMap<>();
        params.put("feed", mine);
        // The user's card is kept on the device so the friends below belong to it.
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
        params.clear();
        // Both friends hang off card c_inv; one of them is already a forum member.
        params.put("contactList", Arrays.asList(friend("c_inv_ben", "ben"), friend("c_inv_ann", "ann")));
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateFriend", params).call();

        Intent intent = new Intent().putExtra("visitFeedId", "c_inv").putExtra("beVisitFeedId", "g_i1")
                .putExtra("permissionType", "3").putExtra("groupName", "Reading");
        ForumMembersActivity activity = Robolectric.buildActivity(ForumMembersActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_member)).getRefreshableView();
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The invite row starts the picker for a result, and the picker is built from that intent.
        activity.findViewById(R.id.rl_member_invite).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        ContactChoosePeopleActivity picker = Robolectric.buildActivity(ContactChoosePeopleActivity.class, started.intent)
                .setup().get();
        // the forum's members are not offered
        final RecyclerView rows = ((ClassifyRecyclerView) picker.findViewById(com.syvero.toon.R.id.lv_contact_friend))
                .getListView();
        // The friend already in the forum is left out, so one row remains.
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        // Laid out so the row exists as a child view that can be clicked.
        rows.layout(0, 0, 480, 1600);
        rows.getChildAt(0).performClick();
        picker.getHeader().getRightButton().performClick();
        StubBackend.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // The invited friend joins as a plain member ("3").
        assertEquals("3", mServer.store().find("forum_members", "cardFeedId", "c_inv_ann").get(0)
                .get("permissionType").getAsString());
        // The forum now has three members.
        assertEquals(3, mServer.store().find("forum_members", "groupFeedId", "g_i1").size());
    }

    private static ContactFeed friend(String feedId, String title) {
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId("c_inv");
        feed.setFeedId(feedId);
        feed.setTitle(title);
        feed.setTitlePinYin(title);
        return feed;
    }

    /**
     * Searches the dialog's decor view for the menu list.
     */
    private static ListView findList(Dialog dialog) {
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        return find(content);
    }

    /**
     * Depth-first, in child order: returns the first ListView found without looking inside it, or
     * null if the tree holds none.
     */
    private static ListView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                ListView found = find((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
