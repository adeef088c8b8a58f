/*
 * Checks an app instance's recommendation list as RecommendListPresenter builds it from the stub
 * backend's "recommends" rows and the locally kept feeds, reporting through the recording
 * ListView. setUp signs in a test account and gives instance 7 three rows sorted c_a, c_b, c_c,
 * each with a feed titled "name of <id>" added through the router. Each test then calls the
 * presenter and waits until the view has received data, because loading is asynchronous. A save is
 * checked by reloading with a fresh view and presenter, and a delete by reading the store's rows.
 */
package com.syvero.toon.business.recommend;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.recommend.contract.RecommendListContract;
import com.syvero.toon.business.recommend.presenter.RecommendListPresenter;
import com.syvero.toon.router.provider.app.TNPRecommendOutput;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * An app instance's recommendation list (RecommendListPresenter over appProvider and the app
 * service): shown in the saved order with the cards' names (a group's with its member count), a
 * changed order saved, a deleted recommendation gone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendListTest {

    /**
     * The stub backend's store. Tests write rows into it before loading and read rows back from it
     * after a save or a delete.
     */
    private Store mStore;
    private ListView mView;

    @Before
    public void setUp() throws Exception {
        // A signed-in account is needed before the presenter's requests are made, so it is
        // inserted and signed in first.
        JsonObject user = TestAccounts.insert(StubBackend.bootstrapped(), "13900001201", "");
        TestAccounts.signIn(user);
        mStore = StubBackend.bootstrapped().store();
        // Rows already kept for instance 7 are removed, so the list starts with exactly the three
        // rows inserted below, whatever an earlier test left behind.
        mStore.delete("recommends", "instanceId", "7");
        String[] feedIds = {"c_a", "c_b", "c_c"};
        // Each row's sort equals its index (c_a 0, c_b 1, c_c 2), which is the order the first
        // assertion expects.
        for (int i = 0; i < feedIds.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("instanceId", "7");
            row.addProperty("feedId", feedIds[i]);
            row.addProperty("sort", i);
            mStore.insert("recommends", row);
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(feedIds[i]);
            feed.setTitle("name of " + feedIds[i]);
            Map<String, Object> params = new HashMap<>();
            params.put("feed", feed);
            // The feed record gives the title the list shows, for example "name of c_b" for the
            // second row.
            AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();
        }
        // The activity supplies the Context that the view's getContext returns to the presenter.
        mView = new ListView(Robolectric.setupActivity(Activity.class));
    }

    @After
    public void tearDown() {
        // Both databases are closed after every test, releasing them before the next test's setUp
        // runs.
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void listShowsTheSavedOrderAndAChangedOrderIsSaved() throws Exception {
        // The 7 matches the instanceId of the rows inserted in setUp.
        RecommendListPresenter presenter = new RecommendListPresenter(mView, 7, 3);
        presenter.getRecommendData();
        // getRecommendData returns before the data arrives, so the test polls until setData has
        // filled data.
        StubBackend.await(() -> mView.data != null);
        assertEquals(Arrays.asList("c_a", "c_b", "c_c"), mView.feedIds());
        assertEquals("name of c_b", mView.data.get(1).getTitle());
        // With rows present, the presenter has called setRightButtonVisible(true). The field stays
        // null if that call never happens.
        assertEquals(Boolean.TRUE, mView.rightButton);

        // The shown list is copied and reversed to c_c, c_b, c_a. completeRecommend reads the new
        // order through getCurrentDataList, so current must be set before the call.
        List<TNPRecommendOutput> moved = new ArrayList<>(mView.data);
        Collections.reverse(moved);
        mView.current = moved;
        presenter.completeRecommend();
        // The single toast marks that the save has finished. Without waiting for it, the reload
        // below could run before the new order is stored.
        StubBackend.await(() -> mView.toasts.size() == 1);

        // A new view and presenter read from the service again, so the reversed order must come
        // from the stored sort and not from memory.
        ListView again = new ListView(mView.getContext());
        new RecommendListPresenter(again, 7, 3).getRecommendData();
        StubBackend.await(() -> again.data != null);
        assertEquals(Arrays.asList("c_c", "c_b", "c_a"), again.feedIds());
    }

    @Test
    public void deletedRecommendationLeavesTheListAndTheService() throws Exception {
        RecommendListPresenter presenter = new RecommendListPresenter(mView, 7, 3);
        presenter.getRecommendData();
        StubBackend.await(() -> mView.data != null);
        // Index 0 and its item remove c_a. The wait is on size 2 because setData replaces data
        // with a new copy once the delete is done.
        presenter.deleteRecommend(0, mView.data.get(0));
        StubBackend.await(() -> mView.data.size() == 2);
        assertEquals(Arrays.asList("c_b", "c_c"), mView.feedIds());
        // Two rows remain in the store, so the delete reached the service and did not only change
        // the screen.
        assertEquals(2, mStore.find("recommends", "instanceId", "7").size());
    }

    @Test
    public void aRecommendedGroupShowsItsMemberCount() throws Exception {
        // Instance 8 keeps these rows apart from instance 7's. c_a's feed already exists from
        // setUp, so only g_rec needs a feed record here.
        mStore.delete("recommends", "instanceId", "8");
        String[] feedIds = {"c_a", "g_rec"};
        for (int i = 0; i < feedIds.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("instanceId", "8");
            row.addProperty("feedId", feedIds[i]);
            row.addProperty("sort", i);
            mStore.insert("recommends", row);
        }
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_rec");
        forum.addProperty("name", "Hiking");
        // The member count is stored as a string and comes back unchanged from getCount as "5".
        forum.addProperty("groupMemberCount", "5");
        mStore.insert("forums", forum);
        TNPFeed feed = new TNPFeed();
        feed.setFeedId("g_rec");
        feed.setTitle("Hiking");
        Map<String, Object> params = new HashMap<>();
        params.put("feed", feed);
        AndroidRouter.open("toon", "feedProvider", "/addOrUpdateFeed", params).call();

        new RecommendListPresenter(mView, 8, 3).getRecommendData();
        StubBackend.await(() -> mView.data != null);
        assertEquals(Arrays.asList("c_a", "g_rec"), mView.feedIds());
        assertEquals("5", mView.data.get(1).getCount());
    }

    /**
     * The list screen is not in the first commit: this view keeps what the presenter shows.
     */
    static class ListView implements RecommendListContract.View {
        /**
         * The recording view keeps the presenter's calls. data stays null until the first setData,
         * and the tests' waits rely on that. current is returned to the presenter only after a
         * test sets it. rightButton stays null until a visibility call arrives.
         */
        private final Context mContext;
        List<TNPRecommendOutput> data;
        List<TNPRecommendOutput> current;
        Boolean rightButton;
        final List<String> toasts = new ArrayList<>();

        ListView(Context context) {
            mContext = context;
        }

        /**
         * Maps the shown items to their feed ids in order. It reads data directly, so it is only
         * called after waiting for data.
         */
        List<String> feedIds() {
            List<String> ids = new ArrayList<>();
            for (TNPRecommendOutput item : data) {
                ids.add(item.getFeedId());
            }
            return ids;
        }

        @Override
        public void showToast(String message) {
            toasts.add(message);
        }

        @Override
        public void setNoDataView() {
        }

        @Override
        public void setDataView() {
        }

        @Override
        public void setData(List<TNPRecommendOutput> list) {
            // The list is copied, so later changes the presenter makes to its own list do not
            // alter what the test checks until setData is called again.
            data = new ArrayList<>(list);
        }

        @Override
        public void setRightButtonVisible(boolean visible) {
            rightButton = visible;
        }

        @Override
        public List<TNPRecommendOutput> getCurrentDataList() {
            return current;
        }

        @Override
        public void showLoadingDialog(boolean cancelable) {
        }

        @Override
        public void dismissLoadingDialog() {
        }

        @Override
        public void setPresenter(RecommendListContract.Presenter presenter) {
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    }
}
