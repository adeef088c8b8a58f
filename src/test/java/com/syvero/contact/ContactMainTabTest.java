/*
 * Tests the contacts tab fragment, the friend list it opens and contactProvider's friend routes
 * over the local tables of user u1, whose ToonEncryDB is opened before and closed after every
 * test. Data is written the way other modules write it: friends through /addOrUpdateFriend,
 * requests through NewFriendDBModel, forums through MyForumDB. It is then read back through the
 * fragment's views, the Intents it starts and the routes. The static helpers contact, tapRow and
 * route are also used by the other tests of this package.
 */
package com.syvero.contact;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.contact.view.ContactListActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.model.MyForumDB;
import com.syvero.network.StubBackend;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.relationship.model.NewFriendDBModel;
import com.syvero.toon.R;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshIndicatorEvent;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The contacts tab over the local friend tables, filled and cleared through contactProvider's
 * routes as the other modules call them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMainTabTest {

    @Before
    public void openDatabase() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * The title is also the pinyin, so sorting follows the title, e.g. ann before zoe; myFeedId
     * may be null, as ContactBackendTest passes it.
     */
    public static ContactFeed contact(String myFeedId, String feedId, String title) {
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId(myFeedId);
        feed.setFeedId(feedId);
        feed.setTitle(title);
        feed.setTitlePinYin(title);
        return feed;
    }

    /**
     * Taps the row of the contacts tab; the screen it starts.
     */
    static Intent tapRow(int row) {
        // commitNow attaches the fragment at once so mView exists for the click; the returned
        // Intent is the next one Robolectric recorded, null if the click started nothing.
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.mView.findViewById(row).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /**
     * Calls a contactProvider route and returns its synchronous value; callers cast it to what the
     * path yields.
     */
    static Object route(String path, Map<String, Object> params) {
        return AndroidRouter.open("toon", "contactProvider", path, params).getValue();
    }

    /**
     * Seeds two friends and the service o_shop, a recent access of c_bob, one unconfirmed request
     * and two forums of c_me, then opens the tab and checks its badge, recent contacts and counts.
     */
    @Test
    public void tabShowsCountsRecentContactsAndNewFriends() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Arrays.asList(contact("c_me", "c_ann", "ann"), contact("c_me", "c_bob", "bob"),
                contact("c_me", "o_shop", "shop")));
        route("/addOrUpdateFriend", params);
        params.clear();
        params.put("myFeedId", "c_me");
        params.put("friendFeedId", "c_bob");
        // One access-time record for c_bob, so the recent row shows one entry.
        params.put("type", 1);
        route("/addAccessTime", params);
        FriendUnConfirmFeed request = new FriendUnConfirmFeed();
        request.setMyFeedId("c_me");
        request.setFeedId("c_cid");
        request.setStatus("0");
        // One request with status "0" for c_me is what the tab's new friend count of 1 and the
        // badge count of 1 come from.
        new NewFriendDBModel().save(Collections.singletonList(request));
        // the forums of my card, stored as the forum list stores them
        for (String forumId : new String[]{"g_tab1", "g_tab2"}) {
            MyForumBean forum = new MyForumBean();
            forum.setCardFeedId("c_me");
            forum.setGroupFeedId(forumId);
            forum.setGroupName("forum " + forumId);
            MyForumDB.getInstance().addOrUpdateMyForum(forum);
        }

        final List<RefreshIndicatorEvent> badges = new ArrayList<>();
        // Subscribed before the fragment is created so the badge events sent while it opens are
        // caught; only the last one is checked.
        RxBus.getInstance().toObservable(RefreshIndicatorEvent.class).subscribe(badges::add);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final ContactMainNewFragment fragment = new ContactMainNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final View view = fragment.mView;
        // The new friend count is filled asynchronously, so the test polls for "1" before checking
        // anything else.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(view, R.id.tv_contact_new_friend));
            }
        });
        // the contacts tab's badge: one request
        assertEquals(1, badges.get(badges.size() - 1).getCornerCount());
        // The test expects function type 2 on the last badge event.
        assertEquals(2, badges.get(badges.size() - 1).getFunctionType());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_contact_main_recent).getVisibility());
        assertEquals(1, ((LinearLayout) view.findViewById(R.id.rl_contact_main_recent_item2)).getChildCount());
        // the counts come 2 s after the tab opens
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(text(view, R.id.tv_contact_main_friend_num));
            }
        });
        // o_shop is counted as a service, not a friend: friends 2, services 1, and the two forums
        // give groups 2.
        assertEquals("1", text(view, R.id.tv_contact_main_service_num));
        assertEquals("2", text(view, R.id.tv_contact_main_group_num));

        // the main screen's upgrade clears the friend data; the tab shows no recent contacts then
        AndroidRouter.open("toon", "contactProvider", "/clearContactFriendData").call();
        // onResume is called by hand so the fragment rereads the cleared tables; afterwards the
        // recent row must be hidden.
        fragment.onResume();
        assertEquals(View.GONE, view.findViewById(R.id.rl_contact_main_recent).getVisibility());
    }

    /**
     * The friends zoe, ann and the service o_shop are stored; tapping the friends row must open
     * ContactListActivity with the friends sorted by title and a count footer.
     */
    @Test
    public void friendsRowOpensTheSortedFriendList() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Arrays.asList(contact("c_me", "c_zoe", "zoe"), contact("c_me", "c_ann", "ann"),
                contact("c_me", "o_shop", "shop")));
        route("/addOrUpdateFriend", params);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ContactMainNewFragment fragment = new ContactMainNewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.mView.findViewById(R.id.rl_contact_main_friend_item).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), intent.getComponent().getClassName());
        // Source 1 is the value this list is opened with; ContactListSearchTest opens the search
        // with the same extra.
        assertEquals(1, intent.getIntExtra("source", 0));

        final ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        final RecyclerView rows = ((ClassifyRecyclerView) list.findViewById(R.id.lv_contact_list_contact)).getListView();
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Measured and laid out at 480 by 1600 so the RecyclerView creates the child views read
        // below.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // the friends A-Z (the service is not one), then the count
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("ann", text(rows.getChildAt(0), R.id.tv_item_view_feed_contact_basic_name));
        // zoe is stored first but shown second: the list sorts by pinyin, which contact() sets to
        // the title.
        assertEquals("zoe", text(rows.getChildAt(1), R.id.tv_item_view_feed_contact_basic_name));
        assertEquals("2位好友", text(list.getWindow().getDecorView(), R.id.tv_contact_footer_number));
    }

    /**
     * The list opens with no friends and shows its empty page; a friend is then stored and the
     * screen paused and resumed, after which the rows appear and the empty page must be hidden.
     */
    @Test
    public void friendListFirstEmptyHidesItsEmptyPageWhenAFriendCameMeanwhile() throws Exception {
        ActivityController<ContactListActivity> screen = Robolectric.buildActivity(ContactListActivity.class,
                tapRow(R.id.rl_contact_main_friend_item)).setup();
        final View emptyPage = screen.get().findViewById(R.id.empty_page);
        StubBackend.await(() -> emptyPage.getVisibility() == View.VISIBLE);

        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Collections.singletonList(contact("c_me", "c_ann", "ann")));
        route("/addOrUpdateFriend", params);
        // Pausing and resuming the controller runs the activity's lifecycle so it reloads from the
        // database.
        screen.pause().resume();
        final RecyclerView rows = ((ClassifyRecyclerView) screen.get().findViewById(R.id.lv_contact_list_contact)).getListView();
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, emptyPage.getVisibility());
    }

    /**
     * Two requests for different cards: an empty feedId counts both (2), "c_me" counts only its
     * own (1); markRead clears c_me's.
     */
    @Test
    public void unreadNewFriendsAreThoseOfTheCardNotYetRead() {
        FriendUnConfirmFeed mine = new FriendUnConfirmFeed();
        mine.setMyFeedId("c_me");
        mine.setFeedId("c_a");
        FriendUnConfirmFeed other = new FriendUnConfirmFeed();
        other.setMyFeedId("c_work");
        other.setFeedId("c_b");
        NewFriendDBModel model = new NewFriendDBModel();
        model.save(Arrays.asList(mine, other));

        assertEquals(2, unread(""));
        assertEquals(1, unread("c_me"));
        model.markRead("c_me");
        assertEquals(0, unread("c_me"));
        // a request sent again stays read
        model.save(Collections.singletonList(mine));
        assertEquals(1, unread(""));
    }

    /**
     * Counts the unread requests that relationshipProvider returns for the card; an empty string
     * counts all cards.
     */
    private static int unread(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        List<?> list = (List<?>) AndroidRouter.open("toon", "relationshipProvider", "/getUnReadNewFriend", params).getValue();
        return list.size();
    }

    /**
     * c_ann is a friend of both c_me and c_work, o_shop a service of c_me; the routes must keep
     * the two cards apart and leave the service out.
     */
    @Test
    public void friendRoutesKeepCardsApartAndServicesOut() {
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Arrays.asList(contact("c_me", "c_ann", "ann"), contact("c_work", "c_ann", "ann"),
                contact("c_me", "o_shop", "shop")));
        route("/addOrUpdateFriend", params);
        params.clear();
        params.put("myFeedId", "c_me");
        params.put("friendFeedId", "c_ann");
        assertTrue((Boolean) route("/isFriend", params));
        params.put("friendFeedId", "c_bob");
        assertFalse((Boolean) route("/isFriend", params));
        params.clear();
        params.put("friendFeedId", "c_ann");
        // Both cards are listed, in the order c_me then c_work.
        assertEquals(Arrays.asList("c_me", "c_work"), route("/getContactMyFeedId", params));
        params.clear();
        params.put("friendCount", 0);
        // With friendCount 0 the list holds c_ann once although she is a friend of two cards, and
        // o_shop is left out.
        assertEquals(Collections.singletonList("c_ann"), route("/getFriendIdList", params));

        params.clear();
        params.put("myFeedId", "c_me");
        // Deleting by c_me removes only that card's friends, so c_work still has c_ann.
        route("/deleteContactByMyFeedId", params);
        params.clear();
        params.put("feedId", "c_me");
        assertFalse((Boolean) route("/hasFriend", params));
        params.put("feedId", "c_work");
        assertTrue((Boolean) route("/hasFriend", params));
    }

    /**
     * Reads a TextView's text under root; a view of another type throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
