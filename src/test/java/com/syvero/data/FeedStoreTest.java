/*
 * Drives AndroidRouter's "feedProvider" routes with u1's encrypted database open and the stub
 * server booted. The first test writes a feed twice, reads it back by id, checks it exists, reads
 * one column by name, gets null for a name that isn't a column, and deletes the feed. The second
 * seeds one feed on the server and one locally, asks obtainFeedList_1 for both plus an unknown id,
 * and waits for the Observable to emit. It then expects the known feeds in request order and the
 * fetched feed stored locally.
 */
package com.syvero.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.db.dao.entity.FeedDao;
import com.syvero.feed.provider.FeedProvider;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import stubserver.ToonServer;

/**
 * The feed store through its routes: kept feeds, and feeds it lacks fetched from the feed service.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {

    /**
     * Set in setUp and used to seed the server's "feeds" collection.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // The routes store feeds in this database, so it is open before any test and closed in
        // tearDown.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    private static Object route(String path, Map<String, Object> params) {
        // getValue returns the route's result directly, and callers cast it to the type each path
        // gives.
        return AndroidRouter.open("toon", "feedProvider", path, params).getValue();
    }

    private static TNPFeed feed(String feedId, String title) {
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        feed.setTitle(title);
        feed.setUserId("100");
        return feed;
    }

    @Test
    public void keptFeedsAreReadBackByRoute() {
        Map<String, Object> params = new HashMap<>();
        params.put("feed", feed("c_1", "Li Lei"));
        route("/addOrUpdateFeed", params);
        params.put("feed", feed("c_1", "Li Lei 2"));
        // The same id written twice leaves one feed, carrying the second title.
        route("/addOrUpdateFeed", params);

        params.clear();
        params.put("feedId", "c_1");
        assertEquals("Li Lei 2", ((TNPFeed) route("/getFeedById", params)).getTitle());
        assertTrue((Boolean) route("/isFeedExist", params));
        params.put("columnName", FeedDao.Properties.UserId.columnName);
        // Returns that column's value, here the "100" that feed() set.
        assertEquals("100", route("/getFeedByColumnName", params));
        // A string that is not a column name, containing a quote and more SQL: the route answers
        // null for it.
        params.put("columnName", "TITLE\" FROM feed; --");
        assertNull(route("/getFeedByColumnName", params));

        params.clear();
        // The delete route takes an array of ids, while the other routes here take a single id
        // string.
        params.put("feedId", new String[]{"c_1"});
        route("/deleteFeedById", params);
        params.put("feedId", "c_1");
        assertFalse((Boolean) route("/isFeedExist", params));
    }

    @Test
    public void missingFeedsComeFromTheFeedServiceAndAreKept() throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("feedId", "s_2");
        row.addProperty("title", "Han Meimei");
        server.store().insert("feeds", row);
        new FeedProvider().addOrUpdateFeed(feed("c_1", "Li Lei"));

        Map<String, Object> params = new HashMap<>();
        // Ordered as server-only, local and unknown.
        params.put("feedList", Arrays.asList("s_2", "c_1", "g_unknown"));
        params.put("isSort", true);
        @SuppressWarnings("unchecked")
        Observable<List<TNPFeed>> answer = (Observable<List<TNPFeed>>) route("/obtainFeedList_1", params);
        // A one-element array lets the anonymous callback hand its list to the polling await.
        final Object[] result = new Object[1];
        answer.subscribe(new Action1<List<TNPFeed>>() {
            @Override
            public void call(List<TNPFeed> feeds) {
                result[0] = feeds;
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        List<TNPFeed> feeds = (List<TNPFeed>) result[0];
        // The unknown id is dropped: two feeds remain, in the order they were asked for.
        assertEquals(2, feeds.size());
        assertEquals("Han Meimei", feeds.get(0).getTitle());
        assertEquals("c_1", feeds.get(1).getFeedId());
        // The feed fetched from the server is now answered locally.
        assertEquals("Han Meimei", new FeedProvider().getFeedById("s_2").getTitle());
        assertEquals("3", new FeedProvider().getCardType("s_2", null));
    }
}
