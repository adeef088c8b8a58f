/*
 * Tests the card operation menu that the router opens for a card seen from my card c_1. friend
 * seeds the local feed and a contact entry through FeedProvider and the contactProvider route, and
 * contact reads that entry back through the same provider. openMenu routes the menu open from a
 * bare activity and builds FrameOperateActivity from the started intent. rows renders every
 * adapter row and reads one TextView from each, so labels and values are checked as they would be
 * displayed. Effects on the server are read from the collections, switches and contacts tables
 * after waiting on the screen.
 */
package com.syvero.toon.business.frame;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.feed.provider.FeedProvider;
import com.syvero.frame.R;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.frame.view.FrameOperateActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.third.share.bean.ShareShowUIBean;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.frame.FrameOperateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A card's "more" menu, opened the way the other modules open it (frameProvider
 * /openFrameOperator): what it offers for a friend's card, collecting the card and the blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameOperateTest {

    /**
     * Taken afresh in every setUp; the tests read the menu's effects from its store.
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
     * The card feedId of user u2 is my card c_1's friend, with my remark name and blacklist
     * status.
     */
    private static void friend(String feedId, String remark, String blackStatus) {
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        feed.setUserId("u2");
        feed.setTitle("Wang Wu");
        new FeedProvider().addOrUpdateFeed(feed);
        ContactFeed contact = new ContactFeed();
        contact.setMyFeedId("c_1");
        contact.setFeedId(feedId);
        contact.setTitle("Wang Wu");
        contact.setTitlePinYin("wangwu");
        contact.setRemarkName(remark);
        contact.setBlackStatus(blackStatus);
        // The route takes a list, so the single contact goes in a one-element list.
        Map<String, Object> params = new HashMap<>();
        params.put("contactList", Collections.singletonList(contact));
        AndroidRouter.open("toon", "contactProvider", "/addOrUpdateFriend", params).call();
    }

    private static ContactFeed contact(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", "c_1");
        params.put("friendFeedId", feedId);
        // getValue returns the route's result at once; it is null once the friendship is gone,
        // which the delete test relies on.
        return (ContactFeed) AndroidRouter.open("toon", "contactProvider", "/getContactFeed", params).getValue();
    }

    private static FrameOperateActivity openMenu(String feedId) {
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", contacts);
        // The bean names the card the menu acts on and my card c_1, the card it is viewed from.
        params.put("bean", new FrameOperateBean(2, feedId, "c_1", "Wang Wu", "好友", null));
        params.put("requestCode", 1);
        AndroidRouter.open("toon", "frameProvider", "/openFrameOperator", params).call();
        Intent intent = Shadows.shadowOf(contacts).getNextStartedActivity();
        return Robolectric.buildActivity(FrameOperateActivity.class, intent).setup().get();
    }

    private static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Calling getView with no recycled view inflates a fresh row, so every index is
            // rendered and read whether or not the list shows it on screen.
            android.view.View row = list.getAdapter().getView(i, null, list);
            String value = ((TextView) row.findViewById(id)).getText().toString();
            rows.add(value);
        }
        return rows;
    }

    @Test
    public void friendsMenuCollectsTheCardAndPutsItOnTheBlacklist() throws Exception {
        // Blacklist status 0 leaves the box unchecked, and the remark becomes the value of the
        // first row.
        friend("c_7201", "老王", "0");
        final FrameOperateActivity menu = openMenu("c_7201");
        ListView first = (ListView) menu.findViewById(R.id.lv_frame_operate_first);
        final ListView second = (ListView) menu.findViewById(R.id.lv_frame_operate_second);
        assertEquals(Arrays.asList("备注名", "保存到手机通讯录", "标签"), rows(first, R.id.tv_frame_operate_name));
        assertEquals("老王", rows(first, R.id.tv_frame_operate_value).get(0));
        assertEquals(Arrays.asList("分享", "二维码名片", "收藏"), rows(second, R.id.tv_frame_operate_name));

        // Position 2 of the second list is collect; its value changes to the collected label only
        // after the service answers.
        second.performItemClick(null, 2, 2);
        StubBackend.await(() -> "已收藏".equals(rows(second, R.id.tv_frame_operate_value).get(2)));
        // Exactly one collection row must exist for the card, with objectType 1.
        List<JsonObject> collected = server.store().find("collections", "objectId", "c_7201");
        assertEquals(1, collected.size());
        assertEquals("1", collected.get(0).get("objectType").getAsString());

        final CheckBox blackList = (CheckBox) menu.findViewById(R.id.cb_frame_operate_black_list);
        // The click alone leaves the box unchecked. It opens a confirm popup, and the box is
        // checked only after the popup's right button is tapped and the service answers.
        blackList.performClick();
        assertFalse(blackList.isChecked());
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_select_two_right).performClick();
        StubBackend.await(blackList::isChecked);
        // The blacklist appears both as one switches row on the server and as blackStatus 1 on the
        // local contact.
        assertEquals(1, server.store().find("switches", "passiveFeedId", "c_7201").size());
        assertEquals("1", contact("c_7201").getBlackStatus());
    }

    /**
     * Taking a card off the blacklist where the service has it on none (107006) keeps it off, here
     * too.
     */
    @Test
    public void takingOffACardTheServiceHasNotOnTheBlacklistKeepsItOff() throws Exception {
        // Blacklist status 1 locally, so the box starts out checked.
        friend("c_7202", "", "1");
        FrameOperateActivity menu = openMenu("c_7202");
        final CheckBox blackList = (CheckBox) menu.findViewById(R.id.cb_frame_operate_black_list);
        assertTrue(blackList.isChecked());

        // No popup is confirmed in this case; the test waits for the local status to become 0,
        // after which the box must be unchecked.
        blackList.performClick();
        StubBackend.await(() -> "0".equals(contact("c_7202").getBlackStatus()));
        assertFalse(blackList.isChecked());
    }

    @Test
    public void deletingAFriendEndsTheFriendshipOnBothSidesAndClosesTheMenu() throws Exception {
        friend("c_7203", "", "0");
        // Both directions of the friendship are seeded, so the asserts can check that the delete
        // removes each of them.
        for (String[] pair : new String[][]{{"c_1", "c_7203"}, {"c_7203", "c_1"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("myFeedId", pair[0]);
            row.addProperty("feedId", pair[1]);
            server.store().insert("contacts", row);
        }
        final FrameOperateActivity menu = openMenu("c_7203");
        // Like the blacklist, the delete is confirmed through the popup's right button.
        menu.findViewById(R.id.tv_frame_operate_delete).performClick();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_select_two_right).performClick();

        // The menu finishing marks the delete as done. After that, neither direction remains on
        // the server and the local contact lookup returns null.
        StubBackend.await(menu::isFinishing);
        assertTrue(server.store().find("contacts", "feedId", "c_7203").isEmpty());
        assertTrue(server.store().find("contacts", "myFeedId", "c_7203").isEmpty());
        assertNull(contact("c_7203"));
    }

    /**
     * A company card shared outside the app links to its page with a code naming the card and its
     * company (looked up from the company service first).
     */
    @Test
    public void sharingACompanyCardOutsideLinksWithItsCompanyInTheCode() throws Exception {
        // The card is made a friend so the menu opens as it does for friends; the cards row
        // supplies type 2 and comId 7 for the share code.
        friend("o_7204", "", "0");
        JsonObject card = new JsonObject();
        card.addProperty("feedId", "o_7204");
        card.addProperty("type", "2");
        card.addProperty("comId", "7");
        card.addProperty("title", "Acme Ltd");
        card.addProperty("useStatus", "1");
        server.store().insert("cards", card);
        FrameOperateActivity menu = openMenu("o_7204");
        ListView first = (ListView) menu.findViewById(R.id.lv_frame_operate_first);
        ListView second = (ListView) menu.findViewById(R.id.lv_frame_operate_second);
        assertEquals(Arrays.asList("备注名", "保存到手机通讯录", "标签"), rows(first, R.id.tv_frame_operate_name));

        // Position 0 of the second list is share; the channel dialog opens asynchronously.
        second.performItemClick(null, 0, 0);
        StubBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView channels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_view_gridview);
        // Finds the WeChat channel by its share type rather than by position; weChat stays -1 when
        // no such channel is listed.
        int weChat = -1;
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            if ("shareWeChat".equals(((ShareShowUIBean) channels.getAdapter().getItem(i)).getShareType())) {
                weChat = i;
            }
        }
        channels.getOnItemClickListener().onItemClick(channels, null, weChat, weChat);
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does, so the
        // link text is read from that inner intent.
        Intent send = Shadows.shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the link as the message shows the whole link when an assert fails; the code
        // holds JSON naming the card and its company.
        assertTrue(link, link.contains("cardtype=2&scheme=toon&enter=wc&code="));
        assertTrue(link, link.contains("\"orgFeedIdStr\":\"o_7204\""));
        assertTrue(link, link.contains("\"comId\":\"7\""));
    }

}
