/*
 * Drives the search screen end to end under Robolectric against a stub backend. Each test signs in
 * a fresh account, seeds either the backend store (forums, trends) or the local contact tables
 * (friends, colleagues), and opens the search through a router the way a tab does. It then reads
 * rows from RecyclerViews that must first be measured and laid out by hand. The helpers
 * searchFriend and searchTrends follow the same path: capture the intent the router started, build
 * the screen from it, wait until the presenter holds the expected search type, then enter the key.
 * The per-user encrypted database opened in signIn is closed after every test.
 */
package com.syvero.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.contact.router.SearchModuleRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.view.activities.GreatSearchActivity;
import com.syvero.search.view.activities.GsSingleSearchActivity;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * The big search as the program opens it: from the contacts tab's search box (searchProvider
 * /openGreatSearchActivity) and the trends tab's, against the replacement backend; content rows
 * open the trend's detail (trendsProvider), and what was searched comes back as a hot word.
 */
@RunWith(RobolectricTestRunner.class)
public class GreatSearchTest {

    /**
     * Stub backend shared by the helpers; forum and trend write straight into its store, so the
     * rows exist on the server side before any search asks for them.
     */
    private ToonServer mServer;
    /**
     * Id of the account signed in for this test; "c_" + mUserId serves as the own card id, passed
     * as myFeedId to the routers and as owner of seeded friends and trends.
     */
    private String mUserId;

    /**
     * Order matters: the app context is set before anything uses it, and the account must exist
     * and be signed in before ToonEncryDB.open is keyed with its userId.
     */
    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000021", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
    }

    /**
     * Closing here means the next test's signIn opens the encrypted database from a closed state.
     */
    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Seeds one forum in the backend's "forums" collection; groupMemberCount decides the order of
     * the forums hot list, so "90000" is listed ahead of "40".
     */
    private void forum(String feedId, String name, String members) {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", feedId);
        forum.addProperty("name", name);
        forum.addProperty("groupMemberCount", members);
        forum.addProperty("isDel", "0");
        mServer.store().insert("forums", forum);
    }

    /**
     * Puts a friend on the device, opens the contacts scene's search and types the key there;
     * answers the search once it lists a row.
     */
    private GreatSearchActivity searchFriend(String feedId, String title, String pinyin, String key) throws Exception {
        // myFeedId ties the friend to this account's own card, which is the card the contacts
        // scene searches from.
        ContactFeed friend = new ContactFeed();
        friend.setMyFeedId("c_" + mUserId);
        friend.setFeedId(feedId);
        friend.setTitle(title);
        friend.setTitlePinYin(pinyin);
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", new ArrayList<>(Arrays.asList(friend)));
        // The friend enters through the contactProvider route rather than a direct table write, so
        // the search reads it in the form the app stores it.
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateFriend", params).call();

        // A plain FragmentActivity is enough as the caller: the router only needs an activity to
        // start from, and the started intent is read back from its shadow.
        FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
        new SearchModuleRouter().openGreatSearchActivity(tab, "c_" + mUserId);
        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        // Building the screen from the captured intent carries the router's extras, such as the
        // scene, into it.
        final GreatSearchActivity activity = Robolectric.buildActivity(GreatSearchActivity.class, intent).setup().get();
        // the contacts scene searches the local types the backend names for it
        StubBackend.await(() -> "card_local,group_chat_local,chatLog_local".equals(activity.getPresenter().getSearchType()));

        // The key goes into the header's edit box at Constant.searchEdtRlPosition; advancing the
        // main looper by 10 ms then lets the delayed hand-off of the text run.
        activity.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView().setText(key);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // Returns only once at least one row is listed, so callers may read row 0 right away.
        StubBackend.await(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * A list built off-screen has no child views until it is measured and laid out, so getChildAt
     * would return null. EXACTLY specs of 480 x 1600 px give it a fixed area. The helper is called
     * again before each read so that adapter changes get a fresh layout pass.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Reads the text of view id inside the first laid-out row; the cast assumes id is a TextView
     * in that row.
     */
    private static String firstText(RecyclerView list, int id) {
        return ((TextView) laidOut(list).getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void contactsSearchBoxFindsForumsOnTheBackend() throws Exception {
        forum("g_31", "Kayak club", "40");
        forum("g_32", "Chess masters", "90000");
        FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
        new SearchModuleRouter().openGreatSearchActivity(tab, "c_" + mUserId);
        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(GreatSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The contacts entry hands the screen the scene "booksHome_v3.1", which selects the types
        // shown below.
        assertEquals("booksHome_v3.1", intent.getStringExtra("scene"));

        final GreatSearchActivity activity = Robolectric.buildActivity(GreatSearchActivity.class, intent).setup().get();
        final RecyclerView types = (RecyclerView) activity.findViewById(R.id.recommendRv);
        // Waits until exactly three type rows are laid out in recommendRv, then checks the label
        // of the first one.
        StubBackend.await(() -> laidOut(types).getChildCount() == 3);
        assertEquals("小组", firstText(types, R.id.searchType));

        // the "forums" type: the forums with the most members first
        laidOut(types).getChildAt(0).performClick();
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.hotRv);
        StubBackend.await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() >= 2);
        // Chess masters (90000 members) comes before Kayak club (40).
        assertEquals("Chess masters", firstText(hot, R.id.name));

        EditText box = activity.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        // The lower-case key "kayak" matches "Kayak club" and not "Chess masters", hence exactly
        // one result below.
        box.setText("kayak");
        // the box hands its text on after a short delay
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        StubBackend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kayak club", firstText(list, R.id.bbsNameTv));
    }

    /**
     * A friend whose name holds a dotted capital I (two chars once lowercased) is listed, the key
     * highlighted where it stands.
     */
    @Test
    public void friendWhoseNameHoldsADottedCapitalIIsListedWithTheKeyHighlighted() throws Exception {
        // U+0130 lowercases to two chars, so a lowercased copy of "İzmir kayak" is one char longer
        // than the title. In the title itself, "kayak" starts at index 6: İ at 0, zmir at 1–4, the
        // space at 5.
        GreatSearchActivity activity = searchFriend("c_79", "\u0130zmir kayak", "izmirkayak", "kayak");
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        TextView name = (TextView) laidOut(list).getChildAt(0).findViewById(R.id.name);
        assertEquals("\u0130zmir kayak", name.getText().toString());
        Spanned text = (Spanned) name.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one coloured span, starting at 6 in the title as shown rather than at 7 in the
        // lowercased copy.
        assertEquals(1, spans.length);
        assertEquals(6, text.getSpanStart(spans[0]));
    }

    @Test
    public void contactsSearchFindsFriendsThenOneOtherType() throws Exception {
        // The pinyin "zhangwei" is what lets the Latin key "zhang" reach the Chinese title.
        final GreatSearchActivity activity = searchFriend("c_77", "张伟", "zhangwei", "zhang");
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        assertEquals("张伟", firstText(list, R.id.name));

        // the last row offers the other types: "search forums" opens the single-type search
        forum("g_78", "zhang's choir", "5");
        // The footer is the last adapter position; reading it with getChildAt relies on every row
        // fitting in the 1600 px area laid out by firstText above.
        View footer = list.getChildAt(list.getAdapter().getItemCount() - 1);
        ((ViewGroup) footer.findViewById(R.id.contentLL)).getChildAt(0).performClick();
        Intent more = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GsSingleSearchActivity.class.getName(), more.getComponent().getClassName());
        final GsSingleSearchActivity single = Robolectric.buildActivity(GsSingleSearchActivity.class, more).setup().get();
        // Advancing the looper lets the single-type screen send its query for the carried key.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        final RecyclerView forums = ((PullToRefreshRecyclerView) single.findViewById(R.id.pullToRefresh)).getRefreshableView();
        StubBackend.await(() -> forums.getAdapter().getItemCount() > 0);
        assertEquals("zhang's choir", firstText(forums, R.id.name));
    }

    /**
     * A colleague met through two of my staff cards is stored once for each of them; the contacts
     * search lists his card once.
     */
    @Test
    public void colleagueUnderTwoOfMyCardsIsListedOnce() throws Exception {
        // Two records share feedId s_83 but differ in myFeedId, one per own staff card.
        List<TNPStaffCardItem> colleagues = new ArrayList<>();
        for (String myStaffCard : new String[]{"s_" + mUserId + "_1", "s_" + mUserId + "_2"}) {
            TNPStaffCardItem colleague = new TNPStaffCardItem();
            colleague.setMyFeedId(myStaffCard);
            colleague.setFeedId("s_83");
            colleague.setTitle("张敏");
            colleague.setTitlePinYin("zhangmin");
            colleagues.add(colleague);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("feedList", colleagues);
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateColleague", params).call();

        // The key "zhang" matches both the friend's pinyin "zhangwei" and the colleague's
        // "zhangmin".
        GreatSearchActivity activity = searchFriend("c_84", "张伟", "zhangwei", "zhang");
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // the friend, the colleague, and the row offering the other types
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void noticeSearchRouteOpensTheNoticeScene() {
        FragmentActivity notices = Robolectric.setupActivity(FragmentActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", notices);
        params.put("myFeedId", "c_" + mUserId);
        params.put("chatSingleType", 1);
        params.put("requestCode", -1);
        AndroidRouter.open("toon", "searchProvider", "/openSearchNoticeActivity", params).call();
        Intent intent = Shadows.shadowOf(notices).getNextStartedActivity();
        assertEquals("noticeHome_v3.1", intent.getStringExtra("scene"));
    }

    /**
     * Seeds one trend authored from the user's own card; createTime is the current time, so a
     * trend seeded later is never older than one seeded before it.
     */
    private void trend(String rssId, String channel, String text) {
        JsonObject trend = new JsonObject();
        trend.addProperty("rssId", rssId);
        trend.addProperty("channel", channel);
        trend.addProperty("contentTitle", text);
        trend.addProperty("authorId", "c_" + mUserId);
        trend.addProperty("from", "c_" + mUserId);
        trend.addProperty("createTime", System.currentTimeMillis());
        mServer.store().insert("trends", trend);
    }

    /**
     * Opens the search screen from the trends tab, as its search box does, and searches the key.
     */
    private GreatSearchActivity searchTrends(FragmentActivity tab, String key) throws Exception {
        // The trends module's own router is written out in full because the contacts
        // SearchModuleRouter is already imported under the same simple name.
        new com.syvero.trends.router.SearchModuleRouter().openSearchActivity(tab, "c_" + mUserId, -1);
        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        final GreatSearchActivity activity = Robolectric.buildActivity(GreatSearchActivity.class, intent).setup().get();
        // The trends entry searches the single type "content".
        StubBackend.await(() -> "content".equals(activity.getPresenter().getSearchType()));
        EditText box = activity.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        box.setText(key);
        // Unlike the contacts box, this search fires on the IME search action; the looper is not
        // advanced here, so callers wait for rows themselves.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void trendsSearchRowsOpenTheTrendsDetail() throws Exception {
        // r_82 is seeded second, so it is the newer one.
        trend("r_81", "0", "Sunset at the lake");
        trend("r_82", "2", "Lake team lunch");
        FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
        GreatSearchActivity activity = searchTrends(tab, "lake");
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        StubBackend.await(() -> list.getAdapter().getItemCount() >= 2);
        // the newest first: the colleague circle's trend, then the own trend
        laidOut(list).getChildAt(0).performClick();
        Intent workmate = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RichDetailActivity.class.getName(), workmate.getComponent().getClassName());
        // The row for r_82 opens the detail with entry_type "1".
        assertEquals("r_82", workmate.getStringExtra("rssId"));
        assertEquals("1", workmate.getStringExtra("entry_type"));
        laidOut(list).getChildAt(1).performClick();
        Intent own = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("r_81", own.getStringExtra("rssId"));
        // The own trend's row passes the user's own card as visit_feedId.
        assertEquals("c_" + mUserId, own.getStringExtra("visit_feedId"));

        // the search counts: the next search screen offers it among the content's hot words
        new com.syvero.trends.router.SearchModuleRouter().openSearchActivity(tab, "c_" + mUserId, -1);
        GreatSearchActivity again = Robolectric.buildActivity(GreatSearchActivity.class,
                Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        final RecyclerView hot = (RecyclerView) again.findViewById(R.id.hotRv);
        StubBackend.await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        // A hot-word row is itself a TextView, so it is read without findViewById.
        assertEquals("lake", ((TextView) laidOut(hot).getChildAt(0)).getText().toString());
    }

    /**
     * Picking a content type's tab and then "all" again lists every row in its old place in the
     * result group.
     */
    @Test
    public void allTabAfterATypeTabKeepsTheRowsPlaces() throws Exception {
        // The same two-channel pair as in the test above, under a key no other test uses.
        trend("r_85", "0", "Harbor walk");
        trend("r_86", "2", "Harbor meeting");
        GreatSearchActivity activity = searchTrends(Robolectric.setupActivity(FragmentActivity.class), "harbor");
        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        StubBackend.await(() -> list.getAdapter().getItemCount() == 2);

        // The filter views are found by their tags "personalTrends" and "all".
        activity.getContentFilter().findViewWithTag("personalTrends").performClick();
        // The own-trends tab narrows the list to one row.
        assertEquals(1, list.getAdapter().getItemCount());
        activity.getContentFilter().findViewWithTag("all").performClick();
        // Going back to "all" must restore both rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // the colleague circle's trend first, then the own trend: the second of a group of two
        GsResultCommonBeanImpl own = activity.getPresenter().getKeyWordResultList().get(1);
        assertEquals(1, own.getIndexInGroup());
        assertEquals(2, own.getGroupSize());
        // the search was counted as a content hot word: take it back for the tests after this one
        mServer.store().delete("searchWords", "keyword", "harbor");
    }
}
