/*
 * Robolectric tests that drive the trends screens against the stub backend: the trends tab inside
 * the main screen with its sharing, liking, publishing and card switcher, recommended rows for
 * joining a group or adding a card, the detail screen, and the trends provider's routes to the
 * editor and the photo preview. setUp initialises the app context and the backend before every
 * test, and tearDown stops the IM connection and closes both databases afterwards. openTrendsTab
 * builds the shared starting point: a signed-in user with one card, three published trends, and a
 * tab that already lists them. listed and recommendRow read the stream by binding each adapter
 * position into a fresh holder, so rows outside the visible area count too. Each test uses its own
 * mobile number and ids, so rows it leaves in the store don't match another test's filters; the
 * recommendation tests delete their rows when they finish.
 */
package com.syvero.trends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.map.MapPickActivity;
import com.syvero.map.MapShowActivity;
import com.syvero.network.StubBackend;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.TrendsNoticeTest;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.view.CirclePhotoPreviewActivity;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.trends.view.RichEditActivity;
import com.syvero.trends.view.TrendsMainFragment;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The trends screens as the program reaches them: the tab's fragment, a trend's detail from the
 * stream, and the trends provider's routes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsScreensTest {

    /**
     * Runs before every test, in this order: the app helper receives the Robolectric application
     * first, and then the backend is brought up; tests that need the server call bootstrapped
     * again to get it.
     */
    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubBackend.bootstrapped();
    }

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
        // Both databases are closed after each test, because every test runs in a new application.
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void trendsTabBuildsItsStreamsAndSubTabs() throws Exception {
        // The mobile number becomes the tail of every trend text published for this test, so
        // listed counts only these three rows.
        View root = openTrendsTab("13900002301").getView();
        assertEquals(root.getContext().getString(R.string.trends_tab_trends),
                ((TextView) root.findViewById(R.id.trends_tab_trends)).getText().toString());
        // newest first, each once
        assertEquals(Arrays.asList("c_tab_cid 的动态 13900002301", "c_tab_bob 的动态 13900002301",
                "c_tab_ann 的动态 13900002301"), listed(list(root), "13900002301"));
    }

    @Test
    public void trendsTabOpenedOfflineShowsTheStreamKeptFromTheLastVisit() throws Exception {
        // The first visit happens online and leaves the stream on the device before the network is
        // removed.
        openTrendsTab("13900002311");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that the finally block can restore it for later tests.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info, any code that checks getActiveNetworkInfo treats the device
        // as offline.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        try {
            // A second main screen is built while offline; tab bar child 3 is the trends tab, and
            // its fragment is found by the tag "tab3".
            MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
            ((ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar)).getChildAt(3).performClick();
            ShadowLooper.idleMainLooper();
            TrendsMainFragment fragment = (TrendsMainFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
            RecyclerView list = list(fragment.getView());
            // The wait ends once three rows are listed; the exact order is then asserted, so a
            // duplicate or missing row from the kept stream would fail.
            StubBackend.await(() -> listed(list, "13900002311").size() >= 3);
            assertEquals(Arrays.asList("c_tab_cid 的动态 13900002311", "c_tab_bob 的动态 13900002311",
                    "c_tab_ann 的动态 13900002311"), listed(list, "13900002311"));
        } finally {
            // Runs even when an assertion fails, so later tests are not left offline.
            Shadows.shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void cardSwitcherShowsTheUnreadNoticesOfMyCard() throws Exception {
        TrendsMainFragment tab = openTrendsTab("13900002308");
        // A notice for this test's card "c_tab_" plus the mobile number is delivered as a packet
        // from the IM connection, as if it had been pushed.
        MsgServiceManager.getInstance().onPacket("c", TrendsNoticeTest.notice("n_tab", 121, "r_tab",
                SharedPreferencesUtil.getInstance().getUserId(), "c_tab_13900002308"));
        // Runs the work the packet posted to the main thread, so the unread count is set before
        // the switcher opens.
        ShadowLooper.idleMainLooper();
        ViewGroup bar = (ViewGroup) tab.getView().findViewById(com.syvero.toon.R.id.rl_base_title_header);
        ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // The switcher's rows are in the latest popup window; row 1 is the card made in
        // openTrendsTab, with title "Tab Reader", followed by "(1)" for the one notice above.
        ViewGroup rows = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Tab Reader (1)", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void shareButtonOpensTheSharePanel() throws Exception {
        // The share button is taken from the footer of the row at adapter position 1.
        RecyclerView list = list(openTrendsTab("13900002302").getView());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.trends_footer_share).performClick();
        // Another dialog could be the latest one, so the wait also requires that the dialog holds
        // the share grid.
        StubBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.syvero.toon.R.id.share_view_gridview) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // the channels but Weibo
        assertEquals(4, ((AdapterView<?>) panel.findViewById(com.syvero.toon.R.id.share_view_gridview)).getCount());
    }

    @Test
    public void footerShowsTheLikeCountAndALikeRaisesIt() throws Exception {
        // A fresh user, so the first row starts with no likes and one tap must give exactly "1".
        RecyclerView list = list(openTrendsTab("13900002312").getView());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView likes = (TextView) row.findViewById(R.id.trends_footer_praise_num);
        row.findViewById(R.id.trends_footer_praise).performClick();
        // Waits on the same text view until the like has gone through and its count shows "1".
        StubBackend.await(() -> "1".contentEquals(likes.getText()));
        // the row bound again, as when it is scrolled back into sight
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(holder, 1);
        // A fresh holder bound from the adapter still shows "1", so the count was stored in the
        // adapter's data and not only written to the visible view.
        assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.trends_footer_praise_num)).getText().toString());
    }

    @Test
    public void tabsEditorPublishesPicturesFromTheAlbum() throws Exception {
        TrendsMainFragment tab = openTrendsTab("13900002303");
        // The floating button starts the editor; the intent it started is captured so the editor
        // can be built from it.
        tab.getView().findViewById(R.id.trends_home_page_float_button).performClick();
        Intent started = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        // The image loader is set up before the editor exists, so it is ready when the editor
        // shows the picked pictures.
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        RichEditActivity editor = Robolectric.buildActivity(RichEditActivity.class, started).setup().get();
        // The picture button is found by its tag anywhere in the editor's window.
        editor.getWindow().getDecorView().findViewWithTag(RichEditActivity.TAG_IMAGE).performClick();
        // The source dialog's menu sits two levels below the dialog's content frame.
        ListView menu = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("从相册选择", menu.getAdapter().getItem(1).toString());
        // The second entry, the album option according to the text asserted above, is clicked with
        // position and id both 1.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        // The gallery is started for a result, so its request is taken from the results queue and
        // not from the plain started activities.
        Intent gallery = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Two real JPEG files are written with picture(), so the editor receives paths it can
        // decode.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("a.jpg"), picture("b.jpg")));
        // The gallery's answer is delivered by hand: RESULT_OK with the paths in the "PHOTOS"
        // string list.
        Shadows.shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", picked));
        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.lsv_content);
        StubBackend.await(() -> {
            int pictures = 0;
            for (int i = 0; i < blocks.getAdapter().getItemCount(); i++) {
                // This check treats blocks of view type 1 as picture blocks; the wait needs
                // exactly two, one for each file.
                pictures += blocks.getAdapter().getItemViewType(i) == 1 ? 1 : 0;
            }
            // the last picture, in sight, is shown
            ImageView last = (ImageView) blocks.getChildAt(0).findViewById(R.id.img_icon);
            return pictures == 2 && last != null && last.getDrawable() != null;
        });
        // The header's right button publishes the edited trend.
        editor.getHeader().getRightButton().performClick();
        // The server is fetched again to read what the editor sent.
        ToonServer server = StubBackend.bootstrapped();
        StubBackend.await(() -> !server.store().find("trends", "from", "c_tab_13900002303").isEmpty());
        // rssContent is stored as a JSON string inside the stored row, so it is parsed a second
        // time; its thumbnail total must be 2, one for each picked picture.
        JsonObject content = new Gson().fromJson(server.store().find("trends", "from", "c_tab_13900002303").get(0)
                .get("rssContent").getAsString(), JsonObject.class);
        assertEquals(2, content.getAsJsonObject("thumbnail").get("total").getAsInt());
    }

    /**
     * Writes a 300 by 200 bitmap as a JPEG at quality 80 into the cache directory and returns the
     * file's path.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file.getPath();
    }

    /**
     * Signs in with a card of mine, three cards publish a trend each, and the main screen's trends
     * tab opens; answers it once the three are listed and what else was asked has come.
     */
    private static TrendsMainFragment openTrendsTab(String mobile) throws Exception {
        // The account is created in the server store with the given mobile number and then signed
        // in on the device.
        JsonObject user = TestAccounts.insert(StubBackend.bootstrapped(), mobile, "");
        TestAccounts.signIn(user);
        TNPCardFeed card = new TNPCardFeed();
        // The card's feed id is "c_tab_" plus the mobile number, for example "c_tab_13900002308",
        // which is the card the notice test addresses.
        card.setFeedId("c_tab_" + mobile);
        card.setUserId(user.get("userId").getAsString());
        card.setTitle("Tab Reader");
        card.setUseStatus("1");
        card.setType("0");
        Map<String, Object> params = new HashMap<>();
        params.put("cardFeed", card);
        // The card is written through the feed card provider's route as one of my cards before the
        // tab opens, so the tab has a card of mine.
        AndroidRouter.open("toon", "feedCardProvider", "/insertOrUpdateMyCard", params).getValue();
        // The writers publish in the order ann, bob, cid; the tab lists the newest first, so cid
        // heads the stream. Each text, for example "c_tab_ann 的动态 13900002301", ends with the
        // mobile number.
        for (String writer : new String[]{"c_tab_ann", "c_tab_bob", "c_tab_cid"}) {
            TrendsContentTest.publish(writer, writer + " 的动态 " + mobile);
        }

        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.syvero.toon.R.id.main_tab_bar)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        TrendsMainFragment fragment = (TrendsMainFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        RecyclerView list = list(fragment.getView());
        StubBackend.await(() -> listed(list, mobile).size() >= 3);
        // a second answer to the same page would come with the first
        Thread.sleep(1000);
        // Runs whatever arrived during the pause, so that callers see the stream after every
        // answer.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static RecyclerView list(View root) {
        // The pull-to-refresh wrapper holds the RecyclerView that actually carries the stream.
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.trends_home_page_list)).getRefreshableView();
    }

    /**
     * The texts of the stream's rows that end with the tail, in the stream's order.
     */
    private static List<String> listed(RecyclerView list, String tail) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder of its own view type, independent of what
            // the list has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(R.id.trends_content_text);
            // Rows without a content text view, or whose text has another tail, are skipped; an
            // empty adapter gives an empty list.
            if (text != null && text.getText().toString().endsWith(tail)) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void joiningAGroupRecommendedInTheStreamMakesMyCardAMember() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        // My card's feed id is the key the forum membership is looked up by below.
        final String myCard = signInWithACard(server, "13900002131", "Li Lei");
        // an open group, recommended in the stream (a row of show type 8 from the group)
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_trends_rec");
        forum.addProperty("name", "Hiking");
        forum.addProperty("enrollType", "0");
        server.store().insert("forums", forum);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", "g_trends_rec");
        feed.addProperty("title", "Hiking");
        feed.addProperty("exchangeMode", 0);
        server.store().insert("feeds", feed);
        // Show type 8 also serves as the adapter view type that tapRecommended looks for.
        recommend(server, "r_trends_rec", "g_trends_rec", 8);

        // A bare FragmentActivity hosts the tab, so no main screen is needed for this test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapRecommended(host, 8);
        // Joining shows up in the store as a forum_members row whose cardFeedId is my card.
        StubBackend.await(() -> !server.store().find("forum_members", "cardFeedId", myCard).isEmpty());
        // the app's answer: joined, and the stream reloaded
        StubBackend.await(() -> host.getString(R.string.trends_relation_of_card_group_join_success)
                .equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // The membership must point at the recommended group and not at some other group.
        assertEquals("g_trends_rec", server.store().get("forum_members", "cardFeedId", myCard)
                .get("groupFeedId").getAsString());
        // the other tests' streams go on without the recommendation
        server.store().delete("trends", "rssId", "r_trends_rec");
    }

    @Test
    public void addingAStaffCardThatIsNotInUseFromTheStreamIsRefused() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        final String myCard = signInWithACard(server, "13900002132", "Han Mei");
        // a colleague's staff card its company no longer uses, open to exchange, recommended in the
        // stream (a row of show type 7 from the card)
        JsonObject staff = new JsonObject();
        staff.addProperty("feedId", "s_trends_rec");
        staff.addProperty("userId", "u_trends_rec");
        staff.addProperty("type", "1");
        staff.addProperty("comId", "c_trends_rec");
        staff.addProperty("title", "Wang Wu");
        staff.addProperty("useStatus", "0");
        staff.addProperty("exchangeMode", 1);
        server.store().insert("cards", staff);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", "s_trends_rec");
        feed.addProperty("title", "Wang Wu");
        feed.addProperty("userId", "u_trends_rec");
        server.store().insert("feeds", feed);
        // Show type 7 also serves as the adapter view type that tapRecommended looks for.
        recommend(server, "r_trends_staff", "s_trends_rec", 7);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapRecommended(host, 7);
        // Any toast ends the wait, and its text is checked on the next line.
        StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // the app's answer: the card can't be added, and no request went to it
        assertEquals(host.getString(R.string.relation_card_wrong), ShadowToast.getTextOfLatestToast());
        // Gives any request the tap might have sent time to arrive before the store is checked to
        // hold none from my card.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(server.store().find("friendRequests", "fromFeedId", myCard).isEmpty());
        // Removes the recommendation so the streams of other tests don't include it.
        server.store().delete("trends", "rssId", "r_trends_staff");
    }

    /**
     * Signs in a new account that makes one card, and brings the card to the device; answers its feed id.
     */
    private static String signInWithACard(ToonServer server, String mobile, String title) throws Exception {
        // The account is created in the server store and signed in before the card is made for it.
        TestAccounts.signIn(TestAccounts.insert(server, mobile, ""));
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(title);
        form.setSubtitle("hello");
        form.setSex("0");
        form.setCreateStatus(1);
        final AtomicReference<Object> done = new AtomicReference<>();
        // createCard answers asynchronously; its feed id is put into done, and the wait below ends
        // once that happens.
        new CardModel().createCard(form).subscribe(card -> done.set(card.getFeedId()));
        StubBackend.await(() -> done.get() != null);
        // done is cleared so the same reference can signal the end of the sync below.
        final String myCard = (String) done.getAndSet(null);
        // The incremental update route brings the new card onto the device; its callback sets ""
        // only so that done is no longer null.
        AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds").call(new Resolve() {
            @Override
            public void call(Object result) {
                done.set("");
            }
        });
        StubBackend.await(() -> done.get() != null);
        return myCard;
    }

    /**
     * Puts a row of the given show type from the given feed in the stream.
     */
    private static void recommend(ToonServer server, String rssId, String from, int showType) {
        JsonObject row = new JsonObject();
        // The store's new id is parsed as a long, so this needs an id made of digits; it becomes
        // the row's trendsId.
        row.addProperty("trendsId", Long.parseLong(server.store().newId()));
        row.addProperty("rssId", rssId);
        row.addProperty("from", from);
        row.addProperty("showType", showType);
        row.addProperty("channel", "0");
        // The creation time is the current time in milliseconds.
        row.addProperty("createTime", System.currentTimeMillis());
        server.store().insert("trends", row);
    }

    /**
     * Opens the trends tab in the host, as the main screen holds it in its content, and taps the
     * join button of the first row of the given show type once it is listed.
     */
    private static void tapRecommended(FragmentActivity host, int showType) throws Exception {
        // A FrameLayout with a generated id is the container, since the fragment needs a view id
        // to be added to.
        android.widget.FrameLayout tab = new android.widget.FrameLayout(host);
        tab.setId(View.generateViewId());
        host.setContentView(tab);
        TrendsMainFragment fragment = new TrendsMainFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();
        final RecyclerView list = list(fragment.getView());
        // recommendRow returns -1 until a row of that type is listed, so this waits for the stream
        // to load.
        StubBackend.await(() -> recommendRow(list, showType) >= 0);
        // The toasts are cleared so that a later toast check sees only the answer to this tap.
        ShadowToast.reset();
        // The show type is passed as the view type, which matches how recommendRow finds the row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, showType);
        list.getAdapter().bindViewHolder(holder, recommendRow(list, showType));
        holder.itemView.findViewById(R.id.trends_recommend_join).performClick();
    }

    private static int recommendRow(RecyclerView list, int showType) {
        // The null check makes the loop return -1 while the adapter is not yet set; otherwise the
        // first matching position is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == showType) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void detailShowsThePublishedTrend() throws Exception {
        // A content block with a place name and coordinates, published alongside the text.
        ContentBean place = new ContentBean();
        place.setType(2);
        place.setLocation("外滩");
        place.setLatitude("31.2304");
        place.setLongitude("121.4737");
        final String rssId = TrendsContentTest.publish("c_trends_detail", "详情里的文字", place);
        // The detail screen is opened by rssId, with a visiting card id as the reader.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichDetailActivity.class);
        intent.putExtra("rssId", rssId);
        intent.putExtra("visit_feedId", "c_trends_reader");
        final Activity detail = Robolectric.buildActivity(RichDetailActivity.class, intent).setup().get();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = (ViewGroup) detail.findViewById(R.id.rich_detail_content);
                return content.getChildCount() > 0;
            }
        });
        ViewGroup content = (ViewGroup) detail.findViewById(R.id.rich_detail_content);
        // Child 0 of the detail content is the text; child 1 is the place block, which is tapped
        // next.
        assertEquals("详情里的文字", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        Intent shown = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), shown.getComponent().getClassName());
        // The map receives the published latitude, compared with a tolerance of 1e-9.
        assertEquals(31.2304, shown.getDoubleExtra(MapShowActivity.EXTRA_LATITUDE, 0), 1e-9);
    }

    @Test
    public void detailOfATrendInAForumShowsTheForumAndOpensIt() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        TestAccounts.signIn(TestAccounts.insert(server, "13900002309", ""));
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_detail");
        forum.addProperty("name", "Rowing club");
        server.store().insert("forums", forum);
        String rssId = TrendsContentTest.publish("c_trends_forum", "论坛里的动态");
        JsonObject posted = new JsonObject();
        posted.addProperty("groupFeedId", "g_detail");
        // The stored trend row is updated by its id with groupFeedId, which ties the trend to the
        // forum inserted above.
        server.store().update("trends", server.store().get("trends", "rssId", rssId).get("id").getAsString(), posted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichDetailActivity.class);
        intent.putExtra("rssId", rssId);
        intent.putExtra("visit_feedId", "c_trends_reader");
        final Activity detail = Robolectric.buildActivity(RichDetailActivity.class, intent).setup().get();
        final TextView shown = (TextView) detail.findViewById(R.id.rich_detail_forum);
        // The forum label starts out hidden and becomes visible once the detail has loaded the
        // forum.
        StubBackend.await(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals("Rowing club", shown.getText().toString());
        shown.performClick();
        Intent home = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ForumMainChangeActivity.class.getName(), home.getComponent().getClassName());
        // Tapping the label opens the forum's home with the group id passed as forumId.
        assertEquals("g_detail", home.getStringExtra("forumId"));
    }

    @Test
    public void forumOpensTheEditorThroughTheProviderForItsGroup() throws Exception {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> extra = new HashMap<>();
        extra.put("groupFeedId", "g_1");
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        params.put("feedId", "c_trends_writer");
        // The provider receives the calling activity, the writing card, request code -1, the group
        // id in extra and the source channel 1.
        params.put("requestCode", -1);
        params.put("extra", extra);
        params.put("sourceCannel", 1);
        AndroidRouter.open("toon", "trendsProvider", "/openNativeRichEditActivity", params).call();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(RichEditActivity.class.getName(), started.getComponent().getClassName());
        // The whole editor setup travels in the intent as a serializable "edit_config".
        RichEditConfig config = (RichEditConfig) started.getSerializableExtra("edit_config");
        assertEquals(1, config.getSourceCannel());
        assertEquals("g_1", config.getExtra().get("groupFeedId"));
        assertTrue(config.isAddTitle());

        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // The location is simulated before the editor exists, so its first fix is the one shown.
        locateAt(31.2304, 121.4737);
        RichEditActivity editor = Robolectric.buildActivity(RichEditActivity.class, started).setup().get();
        assertNotNull(editor.findViewById(R.id.lsv_content));
        final TextView location = (TextView) editor.findViewById(R.id.tv_location);
        // Coordinates are shown as latitude and longitude with six decimals each, so 31.2304
        // becomes "31.230400".
        StubBackend.await(() -> "31.230400, 121.473700".contentEquals(location.getText()));

        // The device is moved, so the picker's answer can be told apart from the first fix.
        locateAt(39.9042, 116.4074);
        location.performClick();
        Intent pick = Shadows.shadowOf(editor).getNextStartedActivity();
        MapPickActivity picker = Robolectric.buildActivity(MapPickActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        // The picker's result code and intent are passed back to the editor by hand; the label
        // then shows the new fix, 39.9042 becoming "39.904200".
        Shadows.shadowOf(editor).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        assertEquals("39.904200, 116.407400", location.getText().toString());

        RecyclerView blocks = (RecyclerView) editor.findViewById(R.id.lsv_content);
        // The title block shows up among the content blocks only after the list has been laid out.
        StubBackend.await(() -> blocks.findViewById(R.id.tv_title) != null);
        EditText title = (EditText) blocks.findViewById(R.id.tv_title);
        title.setText("周末划船");
        // the soft keyboard's action button sends no key event
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        // The text typed before the done action is still in the field afterwards.
        assertEquals("周末划船", title.getText().toString());
    }

    private static void locateAt(double latitude, double longitude) {
        // A GPS fix stamped with the current time is simulated through the location manager's
        // shadow.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    @Test
    public void providerRouteOpensThePhotoPreview() {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageUrlBean image = new ImageUrlBean();
        image.setHttpUrl("http://localhost/a.jpg");
        ImageUrlListBean images = new ImageUrlListBean();
        images.setImageUrlBeans(new ArrayList<>(Collections.singletonList(image)));
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        params.put("imageListBean", images);
        params.put("index", 0);
        params.put("showNum", true);
        // The route receives one image at index 0 with showNum true; the flag must reach the
        // preview as EXTRA_SHOW_NUM.
        AndroidRouter.open("toon", "trendsProvider", "/openCirclePhotoPreviewActivity", params).call();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CirclePhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(CirclePhotoPreviewActivity.EXTRA_SHOW_NUM, false));
    }
}
