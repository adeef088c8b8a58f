/*
 * Switches between users with signIn, which rewrites the stored id and token and reopens
 * ToonEncryDB for that user, so every local check reads the signed-in user's tables. Requests go
 * through contactProvider's routes: run subscribes to a route's Observable and returns null on
 * completion or the error; sync calls /updateAllContactFeed and fails if it rejects; isFriend
 * queries the local friend table. Server-side effects are checked straight in mServer's store. The
 * notice test also starts an IM stub through NoticeTab and stops the message service and that
 * server at its end.
 */
package com.syvero.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.relationship.view.FriendNewActivity;
import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.NoticeTab;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Friend requests through contactProvider's routes and the replacement backend: asked by one
 * user, synced and accepted by the other, then friends on both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBackendTest {

    /**
     * Handle to the stub backend; tests read friendRequests and contacts rows from its store to
     * see what the app sent.
     */
    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Signs the user in as the app would have: its own database, its id and token sent.
     */
    private void signIn(String userId) {
        // A users row is added only the first time a user signs in, so switching back to u_ann or
        // u_bob reuses the existing row; its phone is "0086" + userId.
        if (mServer.store().get("users", "userId", userId) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("token", "t-" + userId);
            row.addProperty("phone", "0086" + userId);
            mServer.store().insert("users", row);
        }
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken("t-" + userId);
        // Reopening the database on every switch is what makes isFriend and the unread count read
        // the newly signed-in user's data.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), userId);
    }

    /**
     * Returns whatever the route yields synchronously; callers cast it to an Observable, a Boolean
     * or a list depending on the path.
     */
    private static Object value(String path, Map<String, Object> params) {
        return AndroidRouter.open("toon", "contactProvider", path, params).getValue();
    }

    /**
     * Subscribes to the route's observable and waits for its end: null, or the error.
     */
    private static Throwable run(String path, Object input) throws Exception {
        // The route reads its argument under the key "input".
        Map<String, Object> params = new HashMap<>();
        params.put("input", input);
        // Completion is recorded as a sentinel Throwable with the message "done", so one reference
        // holds either outcome; onNext values are ignored and the await ends on the first of error
        // or completion.
        final AtomicReference<Throwable> end = new AtomicReference<>();
        ((Observable<?>) value(path, params)).subscribe(o -> { }, end::set, () -> end.set(new Throwable("done")));
        StubBackend.await(() -> end.get() != null);
        // null means the Observable completed; an error whose own message is "done" would read as
        // success too.
        return "done".equals(end.get().getMessage()) ? null : end.get();
    }

    /**
     * Full contact sync through the router; the Reject branch stores the exception so the
     * assertion below fails with it instead of waiting on.
     */
    private static void sync() throws Exception {
        final AtomicReference<Object> end = new AtomicReference<>();
        AndroidRouter.open("toon", "contactProvider", "/updateAllContactFeed").call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                end.set("ok");
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                end.set(e);
            }
        });
        StubBackend.await(() -> end.get() != null);
        assertEquals("ok", end.get());
    }

    /**
     * Looks up the friendship in the signed-in user's local table only, so a friendship on the
     * server shows here only after a sync; a null route value would throw NullPointerException on
     * unboxing.
     */
    private static boolean isFriend(String mine, String friend) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", mine);
        params.put("friendFeedId", friend);
        return (Boolean) value("/isFriend", params);
    }

    /**
     * Ann asks Bob; Bob syncs and sees one unread request with Ann's comment, then answers it from
     * his new friends page; each side becomes a friend only after its own sync, and a second
     * accept of the answered request fails.
     */
    @Test
    public void askedRequestIsSyncedAcceptedFromNewFriendsAndMakesFriendsOnBothSides() throws Exception {
        signIn("u_ann");
        TNPAskForFriendInput ask = new TNPAskForFriendInput();
        ask.setFeedId("c_ann");
        ask.setTitle("Ann");
        ask.setFriendFeedId("c_bob");
        ask.setFriendUserId("u_bob");
        ask.setAddComment("hi");
        // null from run means the ask completed without an error.
        assertEquals(null, run("/askForFriend", ask));

        signIn("u_bob");
        sync();
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "c_bob");
        // Unread requests are looked up by Bob's card c_bob in the relationship module, which the
        // sync has filled.
        List<?> unread = (List<?>) AndroidRouter.open("toon", "relationshipProvider", "/getUnReadNewFriend", params).getValue();
        assertEquals(1, unread.size());
        assertEquals("hi", ((com.syvero.contact.bean.FriendUnConfirmFeed) unread.get(0)).getAddComment());
        assertFalse(isFriend("c_bob", "c_ann"));

        // Bob opens his new friends and taps the request's exchange button
        Activity home = Robolectric.setupActivity(Activity.class);
        Map<String, Object> open = new HashMap<>();
        open.put("activity", home);
        open.put("feedId", "c_bob");
        AndroidRouter.open("toon", "relationshipProvider", "/openFriendNewPage", open).call();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FriendNewActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_friend_new);
        // The RecyclerView is measured and laid out at a fixed 480 by 800 so it creates child
        // views that getChildAt(0) can return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("hi", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_feed_new_friend_comment)).getText().toString());
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_feed_new_friend_title)).getText().toString());
        // Opening the new friends page marks the request read, so the same query that returned one
        // item now returns none.
        assertEquals(0, ((List<?>) AndroidRouter.open("toon", "relationshipProvider", "/getUnReadNewFriend", params).getValue()).size());
        // Tapping the no-exchange button answers the request; the test waits until the server
        // stores a contact owned by u_bob.
        rows.getChildAt(0).findViewById(R.id.tv_item_feed_new_friend_no_exchange).performClick();
        StubBackend.await(() -> mServer.store().find("contacts", "ownerUserId", "u_bob").size() == 1);
        // The answer changes only the server, so Bob syncs before his local table can show the
        // friendship.
        sync();
        assertTrue(isFriend("c_bob", "c_ann"));

        // Ann needs her own sync to see Bob as a friend on her card.
        signIn("u_ann");
        sync();
        assertTrue(isFriend("c_ann", "c_bob"));
        // the request is answered: accepting it again is refused
        signIn("u_bob");
        // The second accept names the same pair of cards; the test expects an RxError whose
        // errorCode is 101.
        TNPAcceptContactFriendInput accept = new TNPAcceptContactFriendInput("c_bob", "c_ann", "Ann", "Bob", "", "u_ann");
        Throwable refused = run("/acceptFriendRequest", accept);
        assertEquals(101, ((RxError) refused).errorCode);
    }

    /**
     * The server holds 1000 contacts for c_many while the local table holds one friend, c_gone,
     * that the server lacks; after a sync c_gone must be gone and c_f999, the last seeded row,
     * present.
     */
    @Test
    public void aFullLoadOfManyFriendsDropsTheOnesNoLongerThere() throws Exception {
        signIn("u_many");
        for (int i = 0; i < 1000; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("ownerUserId", "u_many");
            row.addProperty("myFeedId", "c_many");
            row.addProperty("feedId", "c_f" + i);
            row.addProperty("title", "f" + i);
            mServer.store().insert("contacts", row);
        }
        Map<String, Object> params = new HashMap<>();
        // c_gone is written only locally through the route and never to the server's contacts
        // table.
        params.put("contactList", Collections.singletonList(ContactMainTabTest.contact("c_many", "c_gone", "gone")));
        value("/addOrUpdateFriend", params);

        sync();
        assertFalse(isFriend("c_many", "c_gone"));
        assertTrue(isFriend("c_many", "c_f999"));
    }

    private static TNPAskForFriendInput ask(String feedId, String title, String friendFeedId, String friendUserId) {
        TNPAskForFriendInput ask = new TNPAskForFriendInput();
        ask.setFeedId(feedId);
        ask.setTitle(title);
        ask.setFriendFeedId(friendFeedId);
        ask.setFriendUserId(friendUserId);
        return ask;
    }

    /**
     * Stores a feed for the card through feedProvider with its owning userId; contact() leaves
     * myFeedId null here.
     */
    private static void feed(String feedId, String title, String userId) {
        TNPFeed feed = ContactMainTabTest.contact(null, feedId, title);
        feed.setUserId(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("feed", feed);
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
    }

    /**
     * Status of the first friendRequests row sent from that card; with no such row get(0) throws
     * IndexOutOfBoundsException.
     */
    private String requestStatus(String fromFeedId) {
        return mServer.store().find("friendRequests", "fromFeedId", fromFeedId).get(0).get("status").getAsString();
    }

    /**
     * Dan and Eve each ask Fay; Fay refuses Dan's and accepts Eve's from the notices, and the
     * server's request rows show the two answers.
     */
    @Test
    public void requestsAreRefusedAndAcceptedFromTheirNotices() throws Exception {
        // The IM stub starts before anyone signs in, so the backend's notices of both requests can
        // reach Fay once she is connected.
        ImServer im = NoticeTab.startIm(mServer);
        signIn("u_dan");
        assertEquals(null, run("/askForFriend", ask("c_dan", "Dan", "c_fay", "u_fay")));
        signIn("u_eve");
        assertEquals(null, run("/askForFriend", ask("c_eve", "Eve", "c_fay", "u_fay")));

        // Fay signs in: the backend's notices of both requests wait for her IM connection
        signIn("u_fay");
        // Feeds for all three cards are stored locally so the notice rows can refer to them.
        feed("c_dan", "Dan", "u_dan");
        feed("c_eve", "Eve", "u_eve");
        feed("c_fay", "Fay", "u_fay");
        // the session is titled by the notification app it comes from
        ListView notices = NoticeTab.openOnlySession("好友通知");
        // Both requests arrive as two notices in the one session.
        assertEquals(2, notices.getAdapter().getCount());
        // The two notices may come in either order, so each is identified by its head feed: Dan's
        // gets the refuse button, Eve's the accept button.
        for (int i = 0; i < 2; i++) {
            boolean dan = "c_dan".equals(((NoticeMessageBean) notices.getAdapter().getItem(i)).getHeadFeed());
            // getView with a null convertView inflates a fresh row bound to notice i, and its
            // button is clicked directly.
            notices.getAdapter().getView(i, null, notices).findViewById(dan ? R.id.tv_catalog_notice_refuse
                    : R.id.tv_catalog_notice_accept).performClick();
        }
        // Both requests start at status "0"; the wait ends when both have changed.
        StubBackend.await(() -> !"0".equals(requestStatus("c_dan")) && !"0".equals(requestStatus("c_eve")));
        // The test expects "2" after a refusal and "1" after an acceptance.
        assertEquals("2", requestStatus("c_dan"));
        assertEquals("1", requestStatus("c_eve"));
        // The message service is stopped before the IM stub it is connected to.
        MsgServiceManager.getInstance().stopTMTP();
        im.stop();
    }
}
