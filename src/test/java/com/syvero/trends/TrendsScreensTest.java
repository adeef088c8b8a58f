package com.syvero.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.map.MapPickActivity;
import com.syvero.map.MapShowActivity;
import com.solbeto.router.Resolve;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.user.TestAccounts;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.view.CirclePhotoPreviewActivity;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.view.RichDetailActivity;
import com.syvero.trends.view.RichEditActivity;
import com.syvero.trends.view.TrendsMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubBackend.bootstrapped();
    }

    @Test
    public void trendsTabBuildsItsStreamsAndSubTabs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendsMainFragment fragment = new TrendsMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        assertNotNull(root);
        assertNotNull(root.findViewById(R.id.trends_home_page_list));
        assertEquals(host.getString(R.string.trends_tab_trends),
                ((TextView) root.findViewById(R.id.trends_tab_trends)).getText().toString());
    }

    @Test
    public void joiningAGroupRecommendedInTheStreamMakesMyCardAMember() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        TestAccounts.signIn(TestAccounts.insert(server, "13900002131", ""));
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("Li Lei");
        form.setSubtitle("hello");
        form.setSex("0");
        form.setCreateStatus(1);
        final AtomicReference<Object> done = new AtomicReference<>();
        new CardModel().createCard(form).subscribe(card -> done.set(card.getFeedId()));
        StubBackend.await(() -> done.get() != null);
        final String myCard = (String) done.getAndSet(null);
        AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds").call(new Resolve() {
            @Override
            public void call(Object result) {
                done.set("");
            }
        });
        StubBackend.await(() -> done.get() != null);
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
        JsonObject row = new JsonObject();
        row.addProperty("trendsId", Long.parseLong(server.store().newId()));
        row.addProperty("rssId", "r_trends_rec");
        row.addProperty("from", "g_trends_rec");
        row.addProperty("showType", 8);
        row.addProperty("channel", "0");
        row.addProperty("createTime", System.currentTimeMillis());
        server.store().insert("trends", row);

        // the main screen holds the tab in its content
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.widget.FrameLayout tab = new android.widget.FrameLayout(host);
        tab.setId(View.generateViewId());
        host.setContentView(tab);
        TrendsMainFragment fragment = new TrendsMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();
        final RecyclerView list = ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.trends_home_page_list))
                .getRefreshableView();
        StubBackend.await(() -> recommendRow(list) >= 0);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 8);
        list.getAdapter().bindViewHolder(holder, recommendRow(list));
        holder.itemView.findViewById(R.id.trends_recommend_join).performClick();
        StubBackend.await(() -> !server.store().find("forum_members", "cardFeedId", myCard).isEmpty());
        assertEquals("g_trends_rec", server.store().get("forum_members", "cardFeedId", myCard)
                .get("groupFeedId").getAsString());
        // the other tests' streams go on without the recommendation
        server.store().delete("trends", "rssId", "r_trends_rec");
    }

    private static int recommendRow(RecyclerView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 8) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void detailShowsThePublishedTrend() throws Exception {
        ContentBean place = new ContentBean();
        place.setType(2);
        place.setLocation("外滩");
        place.setLatitude("31.2304");
        place.setLongitude("121.4737");
        final String rssId = TrendsContentTest.publish("c_trends_detail", "详情里的文字", place);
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
        assertEquals("详情里的文字", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        Intent shown = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(31.2304, shown.getDoubleExtra(MapShowActivity.EXTRA_LATITUDE, 0), 1e-9);
    }

    @Test
    public void forumOpensTheEditorThroughTheProviderForItsGroup() throws Exception {
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> extra = new HashMap<>();
        extra.put("groupFeedId", "g_1");
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        params.put("feedId", "c_trends_writer");
        params.put("requestCode", -1);
        params.put("extra", extra);
        params.put("sourceCannel", 1);
        AndroidRouter.open("toon", "trendsProvider", "/openNativeRichEditActivity", params).call();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(RichEditActivity.class.getName(), started.getComponent().getClassName());
        RichEditConfig config = (RichEditConfig) started.getSerializableExtra("edit_config");
        assertEquals(1, config.getSourceCannel());
        assertEquals("g_1", config.getExtra().get("groupFeedId"));
        assertTrue(config.isAddTitle());

        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        locateAt(31.2304, 121.4737);
        RichEditActivity editor = Robolectric.buildActivity(RichEditActivity.class, started).setup().get();
        assertNotNull(editor.findViewById(R.id.lsv_content));
        final TextView location = (TextView) editor.findViewById(R.id.tv_location);
        StubBackend.await(() -> "31.230400, 121.473700".contentEquals(location.getText()));

        locateAt(39.9042, 116.4074);
        location.performClick();
        Intent pick = Shadows.shadowOf(editor).getNextStartedActivity();
        MapPickActivity picker = Robolectric.buildActivity(MapPickActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(editor).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        assertEquals("39.904200, 116.407400", location.getText().toString());
    }

    private static void locateAt(double latitude, double longitude) {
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
        AndroidRouter.open("toon", "trendsProvider", "/openCirclePhotoPreviewActivity", params).call();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CirclePhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(CirclePhotoPreviewActivity.EXTRA_SHOW_NUM, false));
    }
}
