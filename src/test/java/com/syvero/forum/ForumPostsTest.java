/*
 * Runs forum screens against a stub backend and asserts on both the rendered views and the records
 * the backend stored. Before each test signIn bootstraps the stub server, signs a fresh account
 * in, opens that user's encrypted database and stores the user's card; closeDatabase closes the
 * database after each test. The forum and post helpers seed the server store and, for forums, the
 * local MyForumDB record. Screens are opened either directly from an Intent or through a provider
 * or router call, whose started Intent is taken from the Robolectric shadow. Lists are polled with
 * StubBackend.await until loaded, then laid out by hand so their child rows exist.
 */
package com.syvero.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.bean.ContentShareLinkUrlViewBean;
import com.syvero.forum.adapter.ForumListAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.holder.TrendsHomePageActivityHolder;
import com.syvero.forum.holder.TrendsHomePageShareCardHolder;
import com.syvero.forum.holder.TrendsHomePageShareHtmlHolder;
import com.syvero.forum.model.MyForumDB;
import com.solbeto.router.AndroidRouter;
import com.syvero.forum.content.view.GroupTopicTypeActivity;
import com.syvero.forum.content.view.TopicTypeAddActivity;
import com.syvero.forum.content.view.TopicTypeManageActivity;
import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.forum.view.MyTopicActivity;
import com.syvero.forum.view.RichDetailActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.CardTest;
import com.syvero.toon.business.basicmodule.card.view.SettingImageActivity;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.user.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A forum's home page with its post list, a post's detail page, the forum's essence and its
 * topic types with their posts, on the forum's content service.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPostsTest {

    /**
     * Stub server shared by the helpers; its store() is both where tests seed data and where they
     * check what the screens wrote.
     */
    private ToonServer mServer;
    private String mUserId;
    /**
     * Card feed id of the signed-in user, built as "c_" plus the user id; used as author, member
     * and visitor in the helpers.
     */
    private String mCard;

    @Before
    public void signIn() throws Exception {
        // The app context is set up before the backend and the database are touched.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13800000003", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        // The encrypted database is opened per user id after sign-in, and is closed again after
        // each test.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
        mCard = "c_" + mUserId;
        JsonObject card = new JsonObject();
        card.addProperty("feedId", mCard);
        card.addProperty("userId", mUserId);
        card.addProperty("title", "me");
        card.addProperty("score", 0L);
        // Server-side card record for the user, with the same feedId as mCard.
        mServer.store().insert("cards", card);
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    /**
     * Creates a forum on the server, makes mCard a member with permissionType "1", and writes the
     * matching local MyForumBean; the local record is the one
     * cardWithoutPermissionTappingCommentStaysOnTheList later lowers to 0, so both stores are
     * written.
     */
    private void forum(String forumId, String name) {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", forumId);
        forum.addProperty("name", name);
        forum.addProperty("groupLogo", "");
        forum.addProperty("groupMemberCount", "1");
        forum.addProperty("isDel", "0");
        mServer.store().insert("forums", forum);
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", forumId);
        member.addProperty("cardFeedId", mCard);
        member.addProperty("userId", mUserId);
        member.addProperty("permissionType", "1");
        member.addProperty("createTime", "1");
        mServer.store().insert("forum_members", member);
        MyForumBean mine = new MyForumBean();
        mine.setCardFeedId(mCard);
        mine.setGroupFeedId(forumId);
        mine.setGroupName(name);
        mine.setGroupLogo("");
        mine.setLevel("");
        mine.setPermissionType(1);
        mine.setStatus(1);
        MyForumDB.getInstance().addOrUpdateMyForum(mine);
    }

    /**
     * Stores a post whose rssContent is a JSON string of the form {"list": [...]}: first a type-0
     * block holding body, then each extra block in order; the detail of a post with one extra
     * block is awaited at five rows, one more than a plain post's four.
     */
    private void post(String forumId, String contentId, String title, String body, JsonObject... more) {
        JsonObject text = new JsonObject();
        text.addProperty("type", 0);
        text.addProperty("text", body);
        JsonArray media = new JsonArray();
        media.add(text);
        for (JsonObject block : more) {
            media.add(block);
        }
        JsonObject social = new JsonObject();
        social.add("list", media);
        JsonObject post = new JsonObject();
        post.addProperty("contentId", contentId);
        post.addProperty("channel", "1");
        post.addProperty("groupFeedId", forumId);
        post.addProperty("from", mCard);
        post.addProperty("contentTitle", title);
        post.addProperty("rssContent", social.toString());
        // Creation time is the wall-clock millis at insert, so posts inserted later count as
        // newer; homeListsThePostsAndOpensOnesDetail expects Second trip above First trip.
        post.addProperty("createTime", System.currentTimeMillis());
        mServer.store().insert("trends", post);
    }

    /**
     * Returns the home page's post RecyclerView after measuring and laying it out at 480 by 4000
     * px, so getChildAt finds rows; it is called on every await poll, so the count is read fresh
     * each time.
     */
    private static RecyclerView posts(ForumMainChangeActivity home) {
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.forum_content_forum_list)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void homeListsThePostsAndOpensOnesDetail() throws Exception {
        forum("g_p1", "Hiking");
        post("g_p1", "c_old", "First trip", "We walked");
        post("g_p1", "c_new", "Second trip", "We climbed");
        // forumId, visitFeedId and mGroupSource are the extras the home page is started with in
        // these tests.
        Intent intent = new Intent().putExtra("forumId", "g_p1").putExtra("visitFeedId", mCard)
                .putExtra("mGroupSource", "");
        final ForumMainChangeActivity home = Robolectric.buildActivity(ForumMainChangeActivity.class, intent).setup().get();
        // the header and, below it, the posts newest first
        StubBackend.await(() -> posts(home).getAdapter() != null && posts(home).getAdapter().getItemCount() == 3);
        // An item count of 3 is the header at child 0 plus the two posts, so child 1 is the newer
        // post and child 2 the older one.
        RecyclerView list = posts(home);
        assertEquals("Second trip", ((TextView) list.getChildAt(1).findViewById(R.id.forum_content_title)).getText().toString());
        assertEquals("Hiking", ((TextView) home.findViewById(R.id.forum_main_info_name)).getText().toString());

        // Tapping the older post's row starts RichDetailActivity with its contentId; the shadow
        // only records the Intent, and the page is built from it below.
        list.getChildAt(2).performClick();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RichDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c_old", detail.getStringExtra("contentId"));

        // the detail: its title, author and body, the read counted
        final RichDetailActivity page = Robolectric.buildActivity(RichDetailActivity.class, detail).setup().get();
        final ListView body = (ListView) page.findViewById(R.id.lst_detail);
        // Four rows for this post; row 2 holds the body text, read through text().
        StubBackend.await(() -> body.getAdapter() != null && body.getAdapter().getCount() == 4);
        assertEquals("We walked", text(body, 2));
        // Opening the detail once has set the post's readNum to 1 on the server.
        assertEquals("1", mServer.store().get("trends", "contentId", "c_old").get("readNum").getAsString());

        // a member likes it from the comment bar
        StubBackend.await(() -> page.getCommentFrame() != null);
        page.getCommentFrame().getLikeBtn().performClick();
        // The like is checked on the server: one trendsLikes record for the post, whose feedId is
        // the signed-in card.
        StubBackend.await(() -> mServer.store().find("trendsLikes", "contentId", "c_old").size() == 1);
        assertEquals(mCard, mServer.store().find("trendsLikes", "contentId", "c_old").get(0).get("feedId").getAsString());

        // the top-right menu collects it, then cancels the collection
        tapMenu(page, "收藏");
        StubBackend.await(() -> mServer.store().find("collections", "objectId", "c_old").size() == 1);
        JsonObject collected = mServer.store().get("collections", "objectId", "c_old");
        // The collection record carries objectType "12" and the card as authorFeedId, as the
        // server stored them.
        assertEquals("12", collected.get("objectType").getAsString());
        assertEquals(mCard, collected.get("authorFeedId").getAsString());
        Thread.sleep(600); // the menu takes one tap each half second (OnItemClickListenerThrottle)
        tapMenu(page, "取消收藏");
        StubBackend.await(() -> mServer.store().find("collections", "objectId", "c_old").isEmpty());

        // collected again, left and reopened: the menu still offers to cancel it
        Thread.sleep(600);
        tapMenu(page, "收藏");
        StubBackend.await(() -> mServer.store().find("collections", "objectId", "c_old").size() == 1);
        // The first page is finished and a new one is built from the same Intent, so its menu
        // state comes from loading the post again.
        page.finish();
        RichDetailActivity reopened = Robolectric.buildActivity(RichDetailActivity.class, detail).setup().get();
        ListView reopenedBody = (ListView) reopened.findViewById(R.id.lst_detail);
        StubBackend.await(() -> reopenedBody.getAdapter() != null && reopenedBody.getAdapter().getCount() == 4);
        tapMenu(reopened, "取消收藏");
        StubBackend.await(() -> mServer.store().find("collections", "objectId", "c_old").isEmpty());
    }

    /**
     * Opens the detail's top-right menu until it lists the item, and taps that.
     */
    private static void tapMenu(RichDetailActivity page, String item) throws Exception {
        // Array so the lambda can set it; stays -1 until a poll finds the item, and if the item
        // appears twice the last position wins.
        final int[] position = {-1};
        StubBackend.await(() -> {
            // Each poll taps the header's right item 1 again, opening another menu dialog, and the
            // await retries until the latest dialog lists the item.
            page.getHeader().getRightItemHolder(1).getView().performClick();
            ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_select_sort_list_no_scroll);
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (item.equals(menu.getAdapter().getItem(i))) {
                    position[0] = i;
                }
            }
            // A found position ends the wait; the click below then goes to the latest dialog, the
            // one just scanned.
            return position[0] >= 0;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_select_sort_list_no_scroll))
                .performItemClick(null, position[0], 0);
    }

    @Test
    public void sharedLinkCardInAPostOpensTheWebPage() throws Exception {
        forum("g_p5", "Reading");
        JsonObject link = new JsonObject();
        // Link block appended after the body text, carrying linkUrl and title.
        link.addProperty("type", 5006);
        link.addProperty("linkUrl", "http://localhost/article");
        link.addProperty("title", "An article");
        post("g_p5", "c_link", "Worth reading", "See", link);
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        // Opens the detail through the provider; it starts RichDetailActivity for a result, so the
        // Intent is taken from getNextStartedActivityForResult.
        new ForumFeedProvider().openBbsDetailActivity(home, "c_link", "g_p5", mCard, 0, 1);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        RichDetailActivity page = Robolectric.buildActivity(RichDetailActivity.class, intent).setup().get();
        final ListView body = (ListView) page.findViewById(R.id.lst_detail);
        StubBackend.await(() -> body.getAdapter() != null && body.getAdapter().getCount() == 5);
        // Finds the link row by its item type rather than a fixed position, and clicks a freshly
        // built view for it, since getView gets no convertView.
        for (int i = 0; i < body.getAdapter().getCount(); i++) {
            if (body.getAdapter().getItem(i) instanceof ContentShareLinkUrlViewBean) {
                body.getAdapter().getView(i, null, body).performClick();
            }
        }
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives the block's linkUrl as its uri extra.
        assertEquals("http://localhost/article", web.getStringExtra("uri"));
    }

    @Test
    public void ownerSetsTheForumIconFromItsHome() throws Exception {
        forum("g_p6", "Sailing");
        Intent intent = new Intent().putExtra("forumId", "g_p6").putExtra("visitFeedId", mCard)
                .putExtra("mGroupSource", "");
        final ForumMainChangeActivity home = Robolectric.buildActivity(ForumMainChangeActivity.class, intent).setup().get();
        // Waits for the forum name to load before tapping the icon.
        StubBackend.await(() -> "Sailing".equals(((TextView) home.findViewById(R.id.forum_main_info_name)).getText().toString()));
        // Tapping the icon starts SettingImageActivity for a result.
        home.findViewById(R.id.forum_main_info_icon).performClick();
        ShadowActivity.IntentForResult setting = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // CardTest.pickFromGallery drives that screen and returns its result Intent, which
        // receiveResult then hands back to the home page as RESULT_OK.
        Intent picked = CardTest.pickFromGallery(Robolectric.buildActivity(SettingImageActivity.class, setting.intent).setup().get());
        Shadows.shadowOf(home).receiveResult(setting.intent, Activity.RESULT_OK, picked);
        // The avatarUrl in that result is the icon expected on the server's forum record and on
        // the local MyForumBean.
        String icon = picked.getStringExtra("avatarUrl");
        // the forum's icon on the backend and in its stored record
        assertEquals(icon, mServer.store().get("forums", "feedId", "g_p6").get("groupLogo").getAsString());
        assertEquals(icon, MyForumDB.getInstance().getMyForumByFeedId(mCard, "g_p6").getGroupLogo());
    }

    @Test
    public void essenceListsOnlyTheEssentialPosts() throws Exception {
        forum("g_p2", "Chess");
        post("g_p2", "c_plain", "Openings", "e4");
        post("g_p2", "c_best", "Endgames", "Kings");
        JsonObject essential = new JsonObject();
        essential.addProperty("isEssential", "1");
        // Flags only c_best with isEssential "1" by updating its server record through its id.
        mServer.store().update("trends", mServer.store().get("trends", "contentId", "c_best").get("id").getAsString(), essential);
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        // Starts MyTopicActivity with these arguments; the list it opens is expected to hold just
        // the flagged post.
        new ForumFeedProvider().toMyTopicViewer(home, 2, mCard, "g_p2", 0);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        final MyTopicActivity essence = Robolectric.buildActivity(MyTopicActivity.class, intent).setup().get();
        final RecyclerView list = ((PullToRefreshRecyclerView) essence.findViewById(R.id.content_act_my_topic_body_container))
                .getRefreshableView();
        // One item: the essential post only, not Openings.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("Endgames", ((TextView) list.getChildAt(0).findViewById(R.id.forum_content_title)).getText().toString());
    }

    @Test
    public void postListShowsActivitySharedCardAndLinkPostsInTheirOwnRows() throws Exception {
        // Uses the adapter on a bare activity with no backend data; the adapter is built with null
        // and 0 as its other arguments.
        FragmentActivity screen = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        ForumListAdapter adapter = new ForumListAdapter(screen, null, 0);
        list.setAdapter(adapter);
        List<TrendsHomePageListItem> items = new ArrayList<>();
        // Each showType in order yields one row; the assertions map 2, 19 and 21 to the activity,
        // shared-card and shared-html holders respectively.
        for (int showType : new int[]{2, 19, 21}) {
            ToonTrends trends = new ToonTrends();
            trends.setShowType(showType);
            trends.setContentTitle("kind " + showType);
            TrendsHomePageListItem item = new TrendsHomePageListItem();
            item.setTrends(trends);
            items.add(item);
        }
        // After update, the layout below creates the three rows so getChildViewHolder has views to
        // inspect.
        adapter.update(items);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(TrendsHomePageActivityHolder.class, list.getChildViewHolder(list.getChildAt(0)).getClass());
        assertEquals(TrendsHomePageShareCardHolder.class, list.getChildViewHolder(list.getChildAt(1)).getClass());
        assertEquals(TrendsHomePageShareHtmlHolder.class, list.getChildViewHolder(list.getChildAt(2)).getClass());
        // The third row still binds the item's contentTitle into forum_content_title.
        assertEquals("kind 21", ((TextView) list.getChildAt(2).findViewById(R.id.forum_content_title)).getText().toString());
    }

    @Test
    public void moderatorAddsATopicTypeThroughForumContentProvider() throws Exception {
        forum("g_p3", "Go");
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("feedId", mCard);
        params.put("groupFeedId", "g_p3");
        // The router opens the manage page from the plain activity; call() is used here without a
        // callback.
        AndroidRouter.open("toon", "forumContentProvider", "/openTopicTypeManageActivity", params).call();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        TopicTypeManageActivity manage = Robolectric.buildActivity(TopicTypeManageActivity.class, intent).setup().get();
        // The header's right button starts TopicTypeAddActivity for a result, whose Intent is
        // reused below for the refused attempt.
        manage.getHeader().getRightButton().performClick();
        Intent add = Shadows.shadowOf(manage).getNextStartedActivityForResult().intent;
        final TopicTypeAddActivity adding = Robolectric.buildActivity(TopicTypeAddActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.forum_content_topic_type_name)).setText("Tesuji");
        adding.getHeader().getRightButton().performClick();
        // The test waits for the add page to finish before checking the store.
        StubBackend.await(adding::isFinishing);
        assertEquals("Tesuji", mServer.store().find("forum_classifies", "forumId", "g_p3").get(0).get("classifyName").getAsString());

        // a member's card that is not a manager is refused
        JsonObject member = mServer.store().get("forum_members", "groupFeedId", "g_p3");
        JsonObject plain = new JsonObject();
        // permissionType "3" replaces the "1" set by forum(); the comment above treats such a card
        // as not a manager.
        plain.addProperty("permissionType", "3");
        mServer.store().update("forum_members", member.get("id").getAsString(), plain);
        // A new add page built from the same Intent, so only the changed permission differs from
        // the first attempt.
        final TopicTypeAddActivity refused = Robolectric.buildActivity(TopicTypeAddActivity.class, add).setup().get();
        ((EditText) refused.findViewById(R.id.forum_content_topic_type_name)).setText("Joseki");
        refused.getHeader().getRightButton().performClick();
        StubBackend.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // Still one classify for the forum: the refused name was not stored.
        assertEquals(1, mServer.store().find("forum_classifies", "forumId", "g_p3").size());
    }

    @Test
    public void topicTypePageListsThePostsOfTheType() throws Exception {
        forum("g_p4", "Climbing");
        post("g_p4", "c_knots", "Knots", "Figure eight");
        post("g_p4", "c_shoes", "Shoes", "Tight");
        // Only c_knots is filed under classify 74, so the page lists it alone.
        RecyclerView list = topicList(topicTypePage("g_p4", "74", "Ropes", "c_knots", 0));
        assertEquals("Knots", ((TextView) list.getChildAt(0).findViewById(R.id.forum_content_title)).getText().toString());
    }

    @Test
    public void cardWithoutPermissionTappingCommentStaysOnTheList() throws Exception {
        forum("g_p7", "Rowing");
        post("g_p7", "c_row", "Regatta", "Eights");
        MyForumBean mine = MyForumDB.getInstance().getMyForumByFeedId(mCard, "g_p7");
        // Lowers only the local record's permissionType to 0; the server membership keeps "1".
        mine.setPermissionType(0);
        MyForumDB.getInstance().addOrUpdateMyForum(mine);
        // sourceChannel is 1 here and 0 in the other topic-type test.
        GroupTopicTypeActivity page = topicTypePage("g_p7", "75", "Races", "c_row", 1);
        topicList(page).getChildAt(0).findViewById(R.id.trends_footer_comment).performClick();
        // the forum's lookup ends in the toast, and the post's comment page is not opened
        StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // null means the page started no activity.
        assertEquals(null, Shadows.shadowOf(page).getNextStartedActivity());
    }

    /**
     * Files one post of the forum under a new topic type and opens that type's page by its route,
     * laid out once it lists the post.
     */
    private GroupTopicTypeActivity topicTypePage(String forumId, String classifyId, String classifyName,
                                                 String contentId, int sourceChannel) throws Exception {
        // Writes the classify record for the forum, then sets that classifyId on the one post, so
        // the page is expected to list exactly one item.
        JsonObject type = new JsonObject();
        type.addProperty("classifyId", classifyId);
        type.addProperty("classifyName", classifyName);
        type.addProperty("forumId", forumId);
        mServer.store().insert("forum_classifies", type);
        JsonObject typed = new JsonObject();
        typed.addProperty("classifyId", classifyId);
        mServer.store().update("trends", mServer.store().get("trends", "contentId", contentId).get("id").getAsString(), typed);
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("feedId", mCard);
        params.put("groupFeedId", forumId);
        params.put("classifyId", classifyId);
        params.put("classifyName", classifyName);
        params.put("sourceChannel", sourceChannel);
        // The route starts GroupTopicTypeActivity from home; that Intent is taken from the shadow
        // and used to build the page.
        AndroidRouter.open("toon", "forumContentProvider", "/groupTopicTypeActivity", params).call();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        GroupTopicTypeActivity page = Robolectric.buildActivity(GroupTopicTypeActivity.class, intent).setup().get();
        final RecyclerView list = topicList(page);
        // the page shows a loaded page after a short delay
        StubBackend.await(() -> {
            // Each poll moves the main looper forward by 100 ms so delayed posts run; without
            // advancing it, a load posted with a delay would not run in the test.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // Laid out at 480 by 4000 px so getChildAt(0) returns the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return page;
    }

    /**
     * Unlike posts(), this does no layout; callers lay the list out first, as topicTypePage does.
     */
    private static RecyclerView topicList(GroupTopicTypeActivity page) {
        return ((PullToRefreshRecyclerView) page.findViewById(R.id.forum_content_pulltorefresh_recyclerview))
                .getRefreshableView();
    }

    /**
     * Builds a new row for the position, with no convertView, and reads its tv_content text; a row
     * without that view ends in a NullPointerException.
     */
    private static String text(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }
}
