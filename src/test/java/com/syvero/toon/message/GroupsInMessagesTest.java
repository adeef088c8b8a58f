/*
 * Exercises the group (forum) data that the message screens reach through groupProvider. Each test
 * signs in a fresh account on the bootstrapped stub backend and opens its encrypted database. The
 * helper forum() stores a group row on the backend. The first test combines a locally stored
 * membership with the backend's member count in the card chooser and its search. The second test
 * lets a second account apply to join a moderated group, then switches back to the moderator and
 * accepts the request from its IM notice.
 */
package com.syvero.toon.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.model.MyForumDB;
import com.syvero.network.StubBackend;
import com.solvotec.im.R;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.chat.contract.ChatChooseSendCardFragmentContract;
import com.syvero.toon.message.chat.presenter.ChooseCardFragmentPresenter;
import com.syvero.toon.message.chat.view.ChatChooseCardSearchActivity;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.ImServer;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The groups (forums) as the message screens use them through groupProvider: my card's groups
 * with their member counts in the card chooser and its search, and a request to join a group
 * accepted from its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsInMessagesTest {

    /**
     * The stub backend whose store the tests seed and inspect.
     */
    private ToonServer mServer;
    /**
     * The user id of the first signed-in account, who also acts as the moderator in the join test.
     */
    private String mUserId;

    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // Inserts an account with this phone number and an empty second argument, then signs it
        // in; its database is opened under the same user id.
        JsonObject user = TestAccounts.insert(mServer, "13900002101", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * The member count is stored as a string, so it comes back as the string "5" or "1" rather
     * than a number.
     */
    private void forum(String forumId, String name, String enrollType, String memberCount) {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", forumId);
        forum.addProperty("name", name);
        forum.addProperty("enrollType", enrollType);
        forum.addProperty("groupMemberCount", memberCount);
        mServer.store().insert("forums", forum);
    }

    @Test
    public void cardChooserAndItsSearchShowMyGroupsWithTheirMemberCounts() throws Exception {
        forum("g_msg1", "Hiking club", "0", "5");
        // My card c_msg is linked to group g_msg1 in the local forum database only. The member
        // count is not stored here; it is taken from the backend row.
        MyForumBean stored = new MyForumBean();
        stored.setCardFeedId("c_msg");
        stored.setGroupFeedId("g_msg1");
        stored.setGroupName("Hiking club");
        MyForumDB.getInstance().addOrUpdateMyForum(stored);

        final List<TNPFeed> shown = new ArrayList<>();
        // The presenter reports its list through the ChooserView below, and the test waits until
        // at least one row arrives.
        new ChooseCardFragmentPresenter(new ChooserView(shown)).loadListData(3, "c_msg", 0, 0);
        StubBackend.await(() -> !shown.isEmpty());
        assertEquals("Hiking club", shown.get(0).getTitle());
        // "5" is the groupMemberCount of the backend's forum row.
        assertEquals("5", shown.get(0).getCount());

        ChatChooseCardSearchActivity search = Robolectric.setupActivity(ChatChooseCardSearchActivity.class);
        // Typing "Hik" makes the search fill the results list with two items: a header row and the
        // group.
        search.getClearEditText().setText("Hik");
        final RecyclerView rows = (RecyclerView) search.findViewById(R.id.rcv_result);
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out, so both calls
        // are needed before getChildAt returns rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals("群组", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Hiking club", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void joinRequestAcceptedFromItsNoticeMakesTheCardAMember() throws Exception {
        // Only this test starts an IM server, so it also stops it at the end.
        ImServer im = NoticeTab.startIm(mServer);
        forum("g_msg2", "Poets", "1", "1");
        JsonObject moderator = new JsonObject();
        moderator.addProperty("groupFeedId", "g_msg2");
        moderator.addProperty("cardFeedId", "c_msg_mod");
        moderator.addProperty("userId", mUserId);
        // The signed-in user holds the card c_msg_mod with permission type "1" on group g_msg2,
        // whose enroll type is "1".
        moderator.addProperty("permissionType", "1");
        mServer.store().insert("forum_members", moderator);
        // Mia is the account signed in by signIn(). Her row is read now so that she can be signed
        // in again later.
        JsonObject mia = mServer.store().get("users", "userId", mUserId);
        // Ned's card is stored on the backend as a card and then, with a title added, as a feed.
        JsonObject ned = TestAccounts.insert(mServer, "13900002102", "");
        JsonObject card = new JsonObject();
        card.addProperty("feedId", "c_msg_app");
        card.addProperty("userId", ned.get("userId").getAsString());
        mServer.store().insert("cards", card);
        card.addProperty("title", "Ned");
        mServer.store().insert("feeds", card);

        // Ned applies to join through groupProvider
        TestAccounts.signIn(ned);
        // The join request carries the group, the asking card and its name, and is sent under the
        // route's "input" key.
        TNPApplyJoinGroupInputForm apply = new TNPApplyJoinGroupInputForm();
        apply.setFeedId("g_msg2");
        apply.setCardFeedId("c_msg_app");
        apply.setCardName("Ned");
        Map<String, Object> params = new HashMap<>();
        params.put("input", apply);
        final AtomicReference<Object> answer = new AtomicReference<>();
        ((Observable<?>) AndroidRouter.open("toon", "groupProvider", "/applyJoinGroup", params).getValue())
                .subscribe(answer::set, answer::set);
        // The answer slot takes either the emitted value or the error, so the wait ends as soon as
        // the call finishes either way.
        StubBackend.await(() -> answer.get() != null);

        // Mia, the moderator, signs in: the notice waits for her IM connection
        TestAccounts.signIn(mia);
        // After switching back to Mia, her database is opened again so that the notice lands in
        // it.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
        ListView notices = NoticeTab.openOnlySession();
        // the notice screen fetches the asking card, which accepting reads from the device
        params.clear();
        params.put("feedId", "c_msg_app");
        // Polls until the device can return the asking card c_msg_app, because accepting reads
        // that card locally.
        StubBackend.await(() -> AndroidRouter.open("toon", "feedProvider", "/getFeedById", params).getValue() != null);
        // The accept button is in the first notice row.
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.tv_catalog_notice_accept).performClick();
        StubBackend.await(() -> mServer.store().find("forum_members", "cardFeedId", "c_msg_app").size() == 1);
        // Accepting creates exactly one membership row for c_msg_app, with permission type "3",
        // and deletes the join request.
        assertEquals("3", mServer.store().get("forum_members", "cardFeedId", "c_msg_app")
                .get("permissionType").getAsString());
        assertNull(mServer.store().get("forum_join_requests", "cardFeedId", "c_msg_app"));
        MsgServiceManager.getInstance().stopTMTP();
        im.stop();
    }

    /**
     * The card chooser's fragment is not in the first commit: this view keeps the list shown.
     */
    private static class ChooserView implements ChatChooseSendCardFragmentContract.View {
        /**
         * The list that the test reads; it is the same object as the caller's list.
         */
        private final List<TNPFeed> mShown;

        ChooserView(List<TNPFeed> shown) {
            mShown = shown;
        }

        @Override
        public void showLoadDialog(boolean cancelable) {
        }

        @Override
        public void dismissLoadDialog() {
        }

        /**
         * The only callback that records anything: each call appends the rows it is given.
         */
        @Override
        public void setListAdapter(List<TNPFeed> list, int source) {
            mShown.addAll(list);
        }

        @Override
        public void changeHeadIcon(android.view.View view) {
        }

        @Override
        public void doFilter(android.view.View view) {
        }

        @Override
        public void setPresenter(ChatChooseSendCardFragmentContract.Presenter presenter) {
        }

        @Override
        public Context getContext() {
            // The application context stands in for a fragment's context.
            return RuntimeEnvironment.getApplication();
        }
    }
}
