/*
 * Checks that the frame route opens the profile page that fits the card's type. card seeds a card
 * for user u2 in the cards table and its feed in the feeds table. openFrame routes /openFrame from
 * a bare activity, as seen from c_1, and builds FrameActivity from the captured intent. page waits
 * until the first fragment's header shows the card title, and only then is the fragment's class
 * checked. The personal-card test goes on from the page to the avatar preview and the operation
 * menu, and collects the card.
 */
package com.syvero.toon.business.frame;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.frame.R;
import com.syvero.network.StubBackend;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.business.frame.view.FrameActivity;
import com.syvero.toon.business.frame.view.FrameOperateActivity;
import com.syvero.toon.business.frame.view.frame.FrameCardFragment;
import com.syvero.toon.business.frame.view.frame.FrameCompanyFragment;
import com.syvero.toon.business.frame.view.frame.FrameStaffFragment;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.provider.frame.FrameOperateBean;
import com.syvero.trends.view.CirclePhotoPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A card's profile page opened the way the other modules open it (frameProvider /openFrame): the
 * page of the card's type (personal, staff, company) shows the card from the services.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameProviderTest {

    /**
     * Taken afresh in every setUp; card seeds it, and the collect check reads it.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // Inserted only when absent, because the store can outlive a single test.
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * A card of user u2 in the card service (type "0" personal, "1" staff, "2" company), with its
     * feed in the feed service.
     */
    private void card(String feedId, String type, String title) {
        JsonObject card = new JsonObject();
        card.addProperty("feedId", feedId);
        card.addProperty("userId", "u2");
        card.addProperty("type", type);
        card.addProperty("title", title);
        card.addProperty("subtitle", "Sales");
        card.addProperty("cardNumber", "9301");
        card.addProperty("comId", "7");
        card.addProperty("joinMethod", 1);
        card.addProperty("useStatus", "1");
        // The avatar URL is built from the feedId; for example, c_9301 gives the URL that the
        // preview assert expects.
        card.addProperty("avatarId", "http://localhost/avatar_" + feedId + ".png");
        server.store().insert("cards", card);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", feedId);
        feed.addProperty("userId", "u2");
        feed.addProperty("title", title);
        server.store().insert("feeds", feed);
    }

    /**
     * Opens the profile page of the card beVisitFeedId seen from my card c_1.
     */
    private static FrameActivity openFrame(String beVisitFeedId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("visitFeedId", "c_1");
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", "首页");
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // Fails early if the route started a different screen.
        assertEquals(FrameActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
    }

    private static Fragment page(FrameActivity frame, final String title) throws Exception {
        // The first fragment is taken as the card page; waiting for its header title to match
        // means the card has loaded before callers check anything else.
        final Fragment page = frame.getSupportFragmentManager().getFragments().get(0);
        StubBackend.await(() -> title.equals(((TextView) page.getView().findViewById(R.id.tv_head_title)).getText().toString()));
        return page;
    }

    @Test
    public void personalCardOpensItsPageWhoseMoreIconOpensTheMenu() throws Exception {
        card("c_9301", "0", "Wang Wu");
        FrameActivity frame = openFrame("c_9301");
        Fragment page = page(frame, "Wang Wu");
        assertTrue(page instanceof FrameCardFragment);

        // the avatar opens big in the picture preview
        page.getView().findViewById(R.id.lv_card_person_avatar).performClick();
        Intent big = Shadows.shadowOf(frame).getNextStartedActivity();
        assertEquals(CirclePhotoPreviewActivity.class.getName(), big.getComponent().getClassName());
        // The preview receives an ImageUrlListBean whose first entry is the avatar URL.
        ImageUrlListBean pictures = (ImageUrlListBean) big.getSerializableExtra(CirclePhotoPreviewActivity.EXTRA_LIST);
        assertEquals("http://localhost/avatar_c_9301.png", pictures.getImageUrlBeans().get(0).getHttpUrl());

        page.getView().findViewById(R.id.v_more).performClick();
        Intent menu = Shadows.shadowOf(frame).getNextStartedActivity();
        assertEquals(FrameOperateActivity.class.getName(), menu.getComponent().getClassName());
        // The menu bean carries the visited card and the visiting card c_1, both passed to
        // openFrame.
        FrameOperateBean bean = (FrameOperateBean) menu.getSerializableExtra(FrameOperateActivity.BEAN);
        assertEquals("c_9301", bean.getFeedId());
        assertEquals("c_1", bean.getFromFeedId());

        // the stranger's card is collected from the menu (its feed, fetched as the page opened)
        StubBackend.await(() -> new FeedModuleRouterFrame().getFeedById("c_9301") != null);
        FrameOperateActivity operate = Robolectric.buildActivity(FrameOperateActivity.class, menu).setup().get();
        ListView rows = (ListView) operate.findViewById(R.id.lv_frame_operate_first);
        // The collect row is found by its adapter item rather than by a fixed position. For this
        // stranger's card it sits in the first list, while a friend's menu has it in the second.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("收藏".equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        // Success means a collections row for the card appears on the server.
        StubBackend.await(() -> !server.store().find("collections", "objectId", "c_9301").isEmpty());
    }

    @Test
    public void staffCardOpensTheStaffPage() throws Exception {
        card("s_9302", "1", "Zhao Liu");
        // The card data matches the personal test in everything but type and feedId, so the staff
        // fragment here follows from type 1 alone.
        assertTrue(page(openFrame("s_9302"), "Zhao Liu") instanceof FrameStaffFragment);
    }

    @Test
    public void companyCardOpensTheCompanyPage() throws Exception {
        card("o_9303", "2", "Acme Ltd");
        assertTrue(page(openFrame("o_9303"), "Acme Ltd") instanceof FrameCompanyFragment);
    }
}
