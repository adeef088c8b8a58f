/*
 * Covers the entries into search other than the big search box: the voice popup opened by the
 * trends router, the post search inside one forum, and the forums' search reached from the
 * workbench or the forums router. Each test seeds the stub backend or local databases, triggers
 * the entry, captures the started intent and builds the next activity from it, then waits for
 * result rows. The result screens build their lists inside pagers, so posts and results lay out
 * the whole window and find the first RecyclerView depth-first with find, returning null until the
 * pager has made one. signIn and closeDatabase bracket every test as in the big search test.
 */
package com.syvero.search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.search.model.Constant;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.model.MyForumDB;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.forum.router.SearchModelsRouter;
import com.syvero.forum.view.ForumFromWorkBenchActivity;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.forum.view.RichDetailActivity;
import com.syvero.search.view.activities.BbsGreatSearchActivity;
import com.syvero.search.view.activities.BbsResultActivity;
import com.syvero.search.view.activities.BbsSearchActivity;
import com.syvero.search.view.activities.GreatSearchActivity;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.router.SearchModuleRouter;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The other ways into search: the voice window (trends' microphone), a forum's post search
 * (searchProvider /openBbsSearchActivity) and the forums' search from the workbench's forums, against
 * the replacement backend; their result rows open the forum's pages (forumProvider).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEntriesTest {

    /**
     * Stub backend seeded by post and myForumLoaded.
     */
    private ToonServer mServer;
    private String mUserId;

    /**
     * Same order as the big search test: app context, backend, account, sign-in, then the user's
     * database; it inserts a different account value.
     */
    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000022", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Builds a bare touch event at (0, 0) with time 0 and hands it straight to the view, enough to
     * drive press and release handling.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void voiceWindowSearchesTheSpokenWords() {
        BaseActivity tab = Robolectric.setupActivity(BaseActivity.class);
        new SearchModuleRouter().openSearchVoiceActivity(tab);
        // The voice entry shows a popup window rather than starting an activity, so the window is
        // taken from the application's shadow.
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View talk = window.getContentView().findViewById(R.id.startSpeechRl);

        touch(talk, MotionEvent.ACTION_DOWN);
        // The words are given between press and release, as while the talk button is held.
        SpeechRecognizer.speak("hiking");
        touch(talk, MotionEvent.ACTION_UP);
        // Runs whatever the release posted to the main looper, so the search intent has been
        // started before it is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(GreatSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The recognized words are passed to the big search as its searchKey extra.
        assertEquals("hiking", intent.getStringExtra("searchKey"));
    }

    @Test
    public void forumPostSearchListsThatForumsPosts() throws Exception {
        // Two matching posts in different forums; only the one in g_51, the forum the search is
        // opened for, may be listed.
        post("r_51", "g_51", "Trail map for May");
        post("r_52", "g_52", "Trail in another forum");
        FragmentActivity forum = Robolectric.setupActivity(FragmentActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", forum);
        params.put("bbsFeedId", "g_51");
        AndroidRouter.open("toon", "searchProvider", "/openBbsSearchActivity", params).call();
        Intent intent = Shadows.shadowOf(forum).getNextStartedActivity();
        BbsSearchActivity search = Robolectric.buildActivity(BbsSearchActivity.class, intent).setup().get();

        EditText box = search.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        box.setText("trail");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting from the post search starts a separate result activity instead of listing in
        // place.
        Intent result = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(BbsResultActivity.class.getName(), result.getComponent().getClassName());

        // visible() attaches the window, which posts needs to lay out the decor view.
        final BbsResultActivity page = Robolectric.buildActivity(BbsResultActivity.class, result).setup().visible().get();
        // posts is null until the pager has made its list, hence the null check before the count.
        StubBackend.await(() -> posts(page) != null && posts(page).getAdapter().getItemCount() > 0);
        RecyclerView list = posts(page);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.thirdTitleTv)).getText().toString();
        // Contains rather than equals, since the row may show more than the title.
        assertTrue(shown, shown.contains("Trail map for May"));
        // the row opens the post's detail page
        list.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(RichDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r_51", detail.getStringExtra("contentId"));
    }

    @Test
    public void workbenchJoinOpensForumSearchThatFindsMyForums() throws Exception {
        // The own card joined to g_61, loaded into the local forum store.
        myForumLoaded("g_61", "Hiking club");
        // a forum stored for a card that is no longer the user's
        MyForumBean stale = new MyForumBean();
        stale.setCardFeedId("c_gone");
        stale.setGroupFeedId("g_62");
        stale.setGroupName("Hiking old");
        stale.setStatus(1);
        MyForumDB.getInstance().addOrUpdateMyForum(stale);

        // the workbench's forums of a card with none: "join a forum" opens the forums' search
        Intent workbenchIntent = new Intent(RuntimeEnvironment.getApplication(), ForumFromWorkBenchActivity.class);
        // "c_none" is a card with no forums, for which the workbench shows the "join a forum" text
        // clicked next.
        workbenchIntent.putExtra("feedId", "c_none");
        ForumFromWorkBenchActivity workbench = Robolectric.buildActivity(ForumFromWorkBenchActivity.class, workbenchIntent).setup().get();
        workbench.findViewById(com.syvero.forum.R.id.joinforumtext).performClick();
        Intent intent = Shadows.shadowOf(workbench).getNextStartedActivity();
        assertEquals(BbsGreatSearchActivity.class.getName(), intent.getComponent().getClassName());

        final BbsGreatSearchActivity search = Robolectric.buildActivity(BbsGreatSearchActivity.class, intent).setup().visible().get();
        // the "my forums" type, then the key
        final RecyclerView types = (RecyclerView) search.findViewById(R.id.recommendRv);
        // Before any key is submitted there is no result pager list, so results must be null while
        // the three type rows show.
        StubBackend.await(() -> results(search) == null && types.getChildCount() == 3);
        // The first type row is "my forums"; choosing it before searching limits the search to
        // that type.
        types.getChildAt(0).performClick();
        EditText box = search.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        box.setText("hiking");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubBackend.await(() -> results(search) != null && results(search).getAdapter() != null
                && results(search).getAdapter().getItemCount() > 0);
        RecyclerView found = results(search);
        // Only "Hiking club" is listed; the stale "Hiking old" also contains the key but belongs
        // to another card.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Hiking club", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertNull(MyForumDB.getInstance().getMyForumByFeedId("c_gone", "g_62"));

        found.getChildAt(0).performClick();
        Intent home = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ForumMainChangeActivity.class.getName(), home.getComponent().getClassName());
        // The row opens the forum's home page with the forum id as "forumId".
        assertEquals("g_61", home.getStringExtra("forumId"));
    }

    @Test
    public void forumSearchWithNoTypeChosenAlsoListsMyForums() throws Exception {
        // The returned card is passed to the forums router so the search runs for it.
        String card = myForumLoaded("g_71", "Rowing club");

        // the forums' search, searched straight away: every type, the own forums among them
        FragmentActivity forums = Robolectric.setupActivity(FragmentActivity.class);
        new SearchModelsRouter().openBbsGreatSearchActivity(forums, card);
        Intent intent = Shadows.shadowOf(forums).getNextStartedActivity();
        final BbsGreatSearchActivity search = Robolectric.buildActivity(BbsGreatSearchActivity.class, intent).setup().visible().get();
        final RecyclerView types = (RecyclerView) search.findViewById(R.id.recommendRv);
        StubBackend.await(() -> types.getChildCount() == 3);
        EditText box = search.getHeader().getSearchHolder(Constant.searchEdtRlPosition).getView();
        box.setText("rowing");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tabs appear only after the search with no type chosen returns; the own forums come
        // first, labelled "我的小组".
        StubBackend.await(() -> search.getTabLayout().getTabCount() > 0);
        assertEquals("我的小组", search.getTabLayout().getTabAt(0).getText().toString());
    }

    /**
     * The user's card joined to a forum on the backend, and the user's forums loaded from there;
     * returns the card.
     */
    private String myForumLoaded(String forumFeedId, String name) throws Exception {
        // The card saved locally as a person card, joined on the backend to the given forum, then
        // the forum list fetched so the local store holds it.
        String card = "c_" + mUserId;
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(card);
        ToonCardDBMgr.getInstance().save(feed, ToonCardDBMgr.TYPE_PERSON, "1");
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", forumFeedId);
        forum.addProperty("name", name);
        forum.addProperty("isDel", "0");
        mServer.store().insert("forums", forum);
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", forumFeedId);
        member.addProperty("cardFeedId", card);
        member.addProperty("userId", mUserId);
        // Member row tying the own card and account to the forum.
        member.addProperty("permissionType", "3");
        mServer.store().insert("forum_members", member);
        // One-element array so the anonymous listener can set the flag the await lambda reads.
        final boolean[] loaded = {false};
        ForumOperation.getInstance().getMyForumList(card, new ModelListener<List<MyForumBean>>() {
            @Override
            public void onSuccess(List<MyForumBean> list) {
                loaded[0] = true;
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        StubBackend.await(() -> loaded[0]);
        return card;
    }

    /**
     * Stores a post as a trend on channel "1", tied to its forum by groupFeedId and authored by
     * "c_1".
     */
    private void post(String rssId, String forumFeedId, String title) {
        JsonObject trend = new JsonObject();
        trend.addProperty("rssId", rssId);
        trend.addProperty("channel", "1");
        trend.addProperty("groupFeedId", forumFeedId);
        trend.addProperty("contentTitle", title);
        trend.addProperty("authorId", "c_1");
        trend.addProperty("createTime", System.currentTimeMillis());
        mServer.store().insert("trends", trend);
    }

    /**
     * The list of the posts page, once the pager has made it.
     */
    private static RecyclerView posts(BbsResultActivity page) {
        // The decor view is laid out at exactly 480 by 1600 so the pager and its list exist with
        // children before searching.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return find(root);
    }

    /**
     * The list of the forums' search's first result tab.
     */
    private static RecyclerView results(BbsGreatSearchActivity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // Searches only under the viewPager, giving the first result tab's list; if that view does
        // not exist yet find gets null and returns null.
        return find(page.findViewById(R.id.viewPager));
    }

    /**
     * Depth-first, pre-order: returns the view itself if it is a RecyclerView, else the first one
     * found among its children in order; null when there is none, including for a null view.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
