/*
 * Drives the signed-in main screen under Robolectric against the stub backend and checks the home
 * tab's web view: it loads the home page with a code, links handed over the page's JS interface
 * and the search box open web screens carrying that code, and picking another card reloads with a
 * code the store maps to that card. The tests that build the main screen sign in an account
 * inserted into a freshly bootstrapped backend before building the activity. Pages are then
 * fetched over real HTTP from the URLs the app produced, so the served content is checked too.
 */
package com.syvero.toon.webH5.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.NetConfig;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.webH5.bean.WebToonNotify;
import com.syvero.toon.webH5.plugins.WebFeedCardSelect;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's default tab: the home page of the replacement backend, opened with the card's
 * code; a link of the page and the search open their pages with the code; choosing another card
 * loads the page with that card's code.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
    }

    @Test
    public void defaultTabShowsTheHomePageAndItsLinksWithTheCardsCode() throws Exception {
        // The account is inserted into the bootstrapped backend and signed in before the main
        // screen is built, so the screen starts with a signed-in user.
        TestAccounts.signIn(TestAccounts.insert(StubBackend.bootstrapped(), "13900001003", ""));
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // the home tab is looked up by the tag "tab2".
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        final WebviewSupportFragment home = (WebviewSupportFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab2");

        // The page loads asynchronously, so the test polls until the last loaded URL starts with
        // the default page plus "?code="; loaded() gives "" before any load, so the check can run
        // from the start.
        StubBackend.await(() -> loaded(home).startsWith(NetConfig.DEFAULT_URL + "?code="));
        String url = loaded(home);
        // The code must be exactly 32 lowercase hex characters followed by a fixed t parameter, as
        // in DEFAULT_URL?code=<32 hex>&t=127; a longer or upper-case code fails.
        assertTrue(url, url.matches(".*\\?code=[0-9a-f]{32}&t=127"));
        // The page is read from the stub backend for that code, so the check covers what the
        // server serves, including the script call to the getNotification interface.
        String html = fetch(url);
        assertTrue(html, html.contains("本周优惠") && html.contains("getNotification.getNotification("));

        // the page's link to the week's offers, as its script hands it to the app
        Matcher link = Pattern.compile("JSON.stringify\\((\\{[^)]*\\})\\)\\)\">本周优惠").matcher(html);
        // The regex captures the brace-delimited JSON object inside JSON.stringify(...) just
        // before the link text; [^)]* means the object may hold no closing parenthesis.
        assertTrue(html, link.find());
        // The shadow web view exposes the object the fragment registered under "getNotification";
        // calling it directly stands in for the page's script.
        WebToonNotify page = (WebToonNotify) Shadows.shadowOf(home.mrWebView).getJavascriptInterface("getNotification");
        // The captured argument sits in an HTML attribute, so the &quot; and &amp; entities are
        // turned back into quote and ampersand before the JSON reaches the app.
        page.getNotification(link.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent[] opened = new Intent[1];
        // The started screen is polled for rather than read once; the one-element array lets the
        // lambda store the intent it found.
        StubBackend.await(() -> (opened[0] = app.getNextStartedActivity()) != null);
        assertEquals(CommonWebActivity.class.getName(), opened[0].getComponent().getClassName());
        // The web screen gets its address in the "uri" extra, which must be the coupons page with
        // a code and must serve the offers text.
        String offers = opened[0].getStringExtra("uri");
        assertTrue(offers, offers.startsWith(NetConfig.COUPONS_URL + "?code="));
        assertTrue(fetch(offers).contains("午市套餐八折"));

        home.getView().findViewById(R.id.rl_search_input_bg).performClick();
        // The search screen is read at once, with no polling.
        String search = app.getNextStartedActivity().getStringExtra("uri");
        // The code is cut from the home URL by the regex, e.g. ...?code=ab12...&t=127 gives
        // ab12..., and the search URL must carry that same code.
        assertTrue(search, search.startsWith(NetConfig.SEARCH_URL + "?code=" + url.replaceAll(".*code=([0-9a-f]+).*", "$1")));
        // The key is URL-encoded as UTF-8 so the Chinese query survives the request; the result
        // must list the offers page.
        assertTrue(fetch(search + "&key=" + URLEncoder.encode("本周", "UTF-8")).contains("本周优惠"));
    }

    @Test
    public void switchingCardsLoadsThePageWithTheChosenCardsCode() throws Exception {
        // Two cards are saved through the router's feedCardProvider before the main screen is
        // built, so the card chooser offers a card besides the current one.
        ToonServer server = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(server, "13900001006", "");
        TestAccounts.signIn(user);
        for (String feedId : new String[]{"c_8001", "c_8002"}) {
            TNPCardFeed card = new TNPCardFeed();
            card.setFeedId(feedId);
            card.setUserId(user.get("userId").getAsString());
            card.setTitle(feedId);
            card.setUseStatus("1");
            card.setType("0");
            Map<String, Object> params = new HashMap<>();
            params.put("cardFeed", card);
            // getValue() takes the route's result before the loop goes on, so each card is stored
            // before the activity starts.
            AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).getValue();
        }
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        final WebviewSupportFragment home = (WebviewSupportFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab2");
        StubBackend.await(() -> loaded(home).startsWith(NetConfig.DEFAULT_URL + "?code="));
        // The first URL is kept so the reload after switching can be told apart from it.
        final String first = loaded(home);

        // Tapping the avatar opens the card chooser, which the application shadow records as the
        // latest popup window.
        home.getView().findViewById(R.id.rl_feed_avatar).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView cards = (GridView) popup.getContentView().findViewById(R.id.gv_myChoice_card);
        // other is 1 when the grid's first card is the current feed (mMyFeedId) and 0 otherwise,
        // so the chosen card always differs from the current one.
        int other = ((TNPFeed) cards.getAdapter().getItem(0)).getFeedId().equals(home.mMyFeedId) ? 1 : 0;
        String chosen = ((TNPFeed) cards.getAdapter().getItem(other)).getFeedId();
        // performItemClick with position and id both set to that index stands in for the user's
        // tap; no item view is passed.
        cards.performItemClick(null, other, other);
        // Waits for a URL that differs from the first and still carries a code, since the fragment
        // reloads asynchronously.
        StubBackend.await(() -> !first.equals(loaded(home)) && loaded(home).contains("?code="));
        String code = loaded(home).replaceAll(".*code=([0-9a-f]+).*", "$1");
        // The stub server's toonCodes table maps each code back to a feedId, which must be the
        // chosen card.
        assertEquals(chosen, server.store().get("toonCodes", "code", code).get("feedId").getAsString());
    }

    @Test
    public void cardPopupMadeWithoutCardsShowsTheCardsItIsOpenedWith() {
        // A plain Activity hosts the popup, since only a window and its decor view are needed to
        // show it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TNPFeed card = new TNPFeed();
        card.setFeedId("c_8003");
        // The chooser is built with null for its three other arguments, so the grid's content can
        // only come from the list passed to showPopupWindow.
        WebFeedCardSelect select = new WebFeedCardSelect(activity, null, null, null);
        select.showPopupWindow(activity, activity.getWindow().getDecorView(), Collections.singletonList(card), "c_8003");
        GridView cards = (GridView) select.getContentView().findViewById(R.id.gv_myChoice_card);
        assertEquals("c_8003", ((TNPFeed) cards.getAdapter().getItem(0)).getFeedId());
    }

    /**
     * Reads the whole response body through a 4096-byte buffer and decodes it as UTF-8; the loop
     * ends when read returns -1 at end of stream.
     */
    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            page.write(buffer, 0, n);
        }
        in.close();
        return new String(page.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Last URL the fragment's web view was asked to load, or "" before any load, so callers can
     * use startsWith and contains without a null check.
     */
    private static String loaded(WebviewSupportFragment home) {
        String url = Shadows.shadowOf(home.mrWebView).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}
