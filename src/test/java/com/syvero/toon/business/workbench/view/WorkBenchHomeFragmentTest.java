/*
 * Drives the main screen's fifth tab under Robolectric against a stub backend and checks the
 * workbench fragment's pager: how many pages it has, its dots, which card is current, which page
 * type sits at each position and which tiles the app grid holds. Each test signs in the user made
 * in setUp, stores cards through the router's feedCardProvider, builds MainFunctionActivity,
 * clicks the tab at index 4 and finds the fragment by its "tab4" tag. Later changes reach the
 * fragment over RxBus, either as a RefreshWorkBenchEvent or as a scene-refresh Intent. The tests
 * then wait on the fragment's fields reaching the expected state.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The workbench tab of the main screen: one page a card of mine, then the "create a card" page;
 * a card made elsewhere joins the pager and is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeFragmentTest {

    /**
     * The stub backend's user record for the current test. Its userId is stamped on each card
     * keepMyCard stores, and the tests sign this user in.
     */
    private JsonObject mUser;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test gets its own user record inserted on the
        // bootstrapped stub server.
        mUser = TestAccounts.insert(StubBackend.bootstrapped(), "13900001004", "");
    }

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
        // Both the plain and the encrypted database are closed after each test, once the IM
        // connection above is stopped.
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Stores a card of the signed-in user on the device through the router's /insertOrUpdateMyCard
     * route, with useStatus "1" and type "0". getValue is called so the route runs and its result
     * is taken before the test goes on.
     */
    private void keepMyCard(String feedId, String title) {
        TNPCardFeed card = new TNPCardFeed();
        card.setFeedId(feedId);
        card.setUserId(mUser.get("userId").getAsString());
        card.setTitle(title);
        card.setUseStatus("1");
        card.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", card);
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).getValue();
    }

    /**
     * One stored card gives two pages, that card's PersonalCardPageView and then the create page,
     * with one dot per page. A RefreshWorkBenchEvent for a second stored card grows the pager to
     * three pages and makes the new card current.
     */
    @Test
    public void pagesAreMyCardsThenCreate() throws Exception {
        TestAccounts.signIn(mUser);
        keepMyCard("c_7001", "Li Lei");
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar);
        // Tab index 4 is the workbench tab. The click only commits a fragment transaction, which
        // runs later, so the main looper is idled before the fragment is looked up by its tag.
        tabs.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        final WorkBenchHomeFragment fragment = (WorkBenchHomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab4");

        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The presenter check keeps the condition false until the fragment is set up. A
                // count of 2 is the one stored card plus the create page.
                return fragment.mPresenter != null && fragment.mAdapter.getCount() == 2;
            }
        });
        // mPoint holds one dot per page, so its child count follows the adapter count.
        assertEquals(2, fragment.mPoint.getChildCount());
        assertEquals("c_7001", fragment.getCurrentFeedId());
        assertTrue(fragment.mAdapter.getPrimaryItem(0) instanceof PersonalCardPageView);
        // the server has no such card, so the card request brings nothing: the apps still show
        StubBackend.await(() -> fragment.gvMoreAppList.getAdapter() != null);

        // The second card is stored on the device first, so the rebuild the event triggers can
        // find it.
        keepMyCard("c_7002", "Han Meimei");
        RefreshWorkBenchEvent made = new RefreshWorkBenchEvent();
        made.setVisitFeedId("c_7002");
        made.setBeVisitFeedId("c_7002");
        made.setRefresh(true);
        // Both visit ids name the new card and refreshType is 2. The test expects the fragment to
        // answer this event by rebuilding the pager and selecting that card.
        made.setRefreshType(2);
        RxBus.getInstance().send(made);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three pages: two card pages and the create page, with the new card current.
                return fragment.mAdapter.getCount() == 3 && "c_7002".equals(fragment.getCurrentFeedId());
            }
        });
        assertEquals(3, fragment.mPoint.getChildCount());
    }

    /**
     * After the pager is rebuilt, the old create page's scene title is detached from it. A
     * scene-refresh broadcast must make only the create page now in the pager show its title
     * again.
     */
    @Test
    public void createPageDroppedByARebuildNoLongerReloadsItsScenes() throws Exception {
        TestAccounts.signIn(mUser);
        keepMyCard("c_7003", "Li Lei");
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        final WorkBenchHomeFragment fragment = (WorkBenchHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        // The mAdapter null check is needed because the condition can run before the fragment
        // builds its adapter. With one card, position 1 is the create page.
        StubBackend.await(() -> fragment.mAdapter != null && fragment.mAdapter.getPrimaryItem(1) instanceof CreateCardPageView);
        // Kept so it can be checked after the rebuild drops this page.
        View dropped = fragment.mAdapter.getPrimaryItem(1).getView().findViewById(com.syvero.toon.R.id.tv_scene_title);

        // a card made elsewhere rebuilds the pager, with a new "create a card" page
        keepMyCard("c_7004", "Han Meimei");
        RefreshWorkBenchEvent made = new RefreshWorkBenchEvent();
        made.setVisitFeedId("c_7004");
        made.setBeVisitFeedId("c_7004");
        made.setRefresh(true);
        made.setRefreshType(2);
        RxBus.getInstance().send(made);
        // With two cards the create page moves to position 2.
        StubBackend.await(() -> fragment.mAdapter.getPrimaryItem(2) instanceof CreateCardPageView);
        View shown = fragment.mAdapter.getPrimaryItem(2).getView().findViewById(com.syvero.toon.R.id.tv_scene_title);

        // the scenes change: only the page in the pager shows them again
        dropped.setVisibility(View.INVISIBLE);
        shown.setVisibility(View.INVISIBLE);
        // The refresh is sent on RxBus as an Intent that carries this action.
        RxBus.getInstance().send(new Intent("card_broadcast_scene_refresh"));
        StubBackend.await(() -> shown.getVisibility() != View.INVISIBLE);
        // Idling again after the shown page has reacted lets any pending work for the dropped page
        // run too. Without it, the check below could pass only because it ran too early.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, dropped.getVisibility());
    }

    /**
     * A card created through CardModel, plus an app registered for that card on the stub server,
     * must show the app among the grid tiles after the first four.
     */
    @Test
    public void firstCardsPageShowsItsRegisteredApps() throws Exception {
        TestAccounts.signIn(mUser);
        // the card made at sign-up has no scene
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("Li Lei");
        form.setSex("0");
        form.setCreateStatus(1);
        final AtomicReference<String> made = new AtomicReference<>();
        // createCard returns an observable. The subscriber records the new card's feedId, and the
        // wait below ends once it is set.
        new CardModel().createCard(form).subscribe(result -> made.set(result.getFeedId()));
        StubBackend.await(() -> made.get() != null);
        String feedId = made.get();
        // The created card is also stored on the device, so the workbench lists it as a page.
        keepMyCard(feedId, "Li Lei");
        JsonObject app = new JsonObject();
        app.addProperty("feedId", feedId);
        app.addProperty("appId", 716);
        app.addProperty("sfTitle", "读书会");
        // The app is written straight into the stub server's "registeredApps" store, keyed by the
        // new card's feedId, with appId 716.
        StubBackend.bootstrapped().store().insert("registeredApps", app);

        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        final WorkBenchHomeFragment fragment = (WorkBenchHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        // the page shows four tiles; its arrow (shown again as the apps come) opens the grid of all, the registered app after those
        StubBackend.await(() -> {
            // Each pass of the wait re-reads page 0 and clicks its arrow whenever it is visible. A
            // single click could come before the arrow appears.
            BasePageView page = fragment.mAdapter == null ? null : fragment.mAdapter.getPrimaryItem(0);
            View arrow = page instanceof PersonalCardPageView ? page.getView().findViewById(com.syvero.toon.R.id.ll_arrow) : null;
            if (arrow != null && arrow.getVisibility() == View.VISIBLE) {
                arrow.performClick();
            }
            return tilesFromTheFifth(fragment).contains("读书会");
        });
    }

    /**
     * Collects the titles of the grid's tiles from position 4 onward, skipping the first four. The
     * list is empty while the grid has no adapter or has four or fewer items. Each tile is built
     * fresh through getView with no view to reuse.
     */
    private static List<String> tilesFromTheFifth(WorkBenchHomeFragment fragment) {
        List<String> tiles = new ArrayList<>();
        ListAdapter grid = fragment.gvMoreAppList.getAdapter();
        for (int i = 4; grid != null && i < grid.getCount(); i++) {
            tiles.add(((TextView) grid.getView(i, null, fragment.gvMoreAppList)
                    .findViewById(com.syvero.toon.R.id.tv_app_title)).getText().toString());
        }
        return tiles;
    }
}
