/*
 * Drives a shared link's detail screen end to end under Robolectric. setUp starts the stub backend
 * and the image loader. share writes a trends row straight into the stub store, and open launches
 * the detail from a bare host activity through TrendsProvider, then builds the recorded intent
 * into a real LinkBodyActivity. The two tests differ only in the deleted flag. Each test polls the
 * stub backend before asserting, because the screen fills its views only after its request
 * answers.
 */
package com.syvero.trends;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.trends.provider.TrendsProvider;
import com.syvero.trends.view.LinkBodyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * A shared link's detail as the trends stream opens it: the sharer's words and the link, and a
 * deleted share shown as deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkBodyTest {

    /**
     * Server handed back by StubBackend.bootstrapped; share writes into its store, so setUp must
     * have run before any test seeds data.
     */
    private ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        // Registers the Robolectric application as the app context before anything else in setUp
        // runs.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // The image loader singleton is initialised with a default config, so the screens built
        // later find it ready.
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void sharedLinkShowsWhatWasShared() throws Exception {
        // The share is stored before the screen opens, so the screen's first request already finds
        // it. The returned trendsId is what the detail is opened by.
        long trendsId = share(mServer, "c_link_sharer", false);
        Activity detail = open(trendsId);
        TextView title = (TextView) detail.findViewById(R.id.link_body_link_title);
        // The title is taken from the title field of the JSON string held in rssContent. It shows
        // only after the screen's request answers, so the test polls rather than asserting at
        // once.
        StubBackend.await(() -> "一篇好文章".equals(title.getText().toString()));
        // The summary has no wait of its own. The test relies on it being filled by the same
        // answer as the title, and it must show commentContent, the sharer's own words.
        assertEquals("推荐大家看看", ((TextView) detail.findViewById(R.id.link_body_summary)).getText().toString());
    }

    @Test
    public void deletedShareShowsItWasDeleted() throws Exception {
        Activity detail = open(share(mServer, "c_link_sharer", true));
        TextView empty = (TextView) detail.findViewById(R.id.tv_base_empty_bg);
        // The empty-state container turning visible marks that the deleted answer has been
        // handled. Its text is then compared with the resource string, so the check does not
        // depend on the wording.
        StubBackend.await(() -> detail.findViewById(R.id.ll_base_no_data).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.myfocusandshare_rss_has_del), empty.getText().toString());
    }

    private Activity open(long trendsId) {
        // The caller is a bare FragmentActivity. openLinkBodyActivity only starts an intent from
        // it, which Robolectric records instead of launching.
        Activity stream = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendsProvider.openLinkBodyActivity(stream, "c_link_reader", trendsId, null, 0, 7);
        // Takes the intent the provider started. It is null if nothing was started, and the build
        // on the next line would then fail.
        Intent started = Shadows.shadowOf(stream).getNextStartedActivity();
        return Robolectric.buildActivity(LinkBodyActivity.class, started).setup().get();
    }

    /**
     * A link shared to the stream by the card from, as the share module stores it.
     */
    public static long share(ToonServer server, String from, boolean deleted) {
        // newId must give a numeric string, because it is parsed as a long for trendsId. The same
        // id is reused as the suffix of rssId, e.g. id 42 gives r_42.
        String id = server.store().newId();
        JsonObject trend = new JsonObject();
        trend.addProperty("trendsId", Long.parseLong(id));
        trend.addProperty("rssId", "r_" + id);
        trend.addProperty("from", from);
        trend.addProperty("showType", 3);
        trend.addProperty("channel", "0");
        trend.addProperty("createTime", System.currentTimeMillis());
        trend.addProperty("commentContent", "推荐大家看看");
        // rssContent is JSON stored as a string, not a nested object. The detail's title is read
        // from its title field.
        trend.addProperty("rssContent", "{\"title\":\"一篇好文章\",\"icon\":\"\"}");
        trend.addProperty("linkUrl", "http://localhost/article");
        // deleted is added only when asked for, so a live share has no such property at all rather
        // than a false one.
        if (deleted) {
            trend.addProperty("deleted", true);
        }
        server.store().insert("trends", trend);
        return Long.parseLong(id);
    }
}
