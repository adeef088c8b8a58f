/*
 * Drives the notice tab through the main screen and through notices sent over a stub IM server.
 * setUp signs in a fresh account, opens its database and starts the IM server, and tearDown stops
 * the connection, the server and the database in reverse order. openMenu and clickable find and
 * tap the tab's "+" header and return the list of the popup it opens. notice() and accept() send a
 * relation notice from card c_asker and press the accept button of the first row.
 */
package com.syvero.toon.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.notification.view.BusinessNoticeFragment;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.ImServer;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

/**
 * The notices tab's "+" menu, and the buttons of a notice found by phone number or of a
 * colleague's staff card on the notice screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActionsTest {

    /**
     * The stub backend shared by the setup, the notice helper and the tests.
     */
    private ToonServer mServer;
    /**
     * The signed-in account's user id, which receives every notice.
     */
    private String mUserId;
    /**
     * The IM server that delivers the notices; it is stopped in tearDown.
     */
    private ImServer mIm;

    @Before
    public void signIn() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(mServer, "13900003601", "");
        mUserId = user.get("userId").getAsString();
        TestAccounts.signIn(user);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), mUserId);
        // The IM server starts only after the database is open, so delivered notices can be
        // stored.
        mIm = NoticeTab.startIm(mServer);
    }

    @After
    public void tearDown() {
        MsgServiceManager.getInstance().stopTMTP();
        mIm.stop();
        ToonEncryDB.close();
    }

    @Test
    public void plusMenuOpensTheAddFriendPageAndGroupCreationForTheCurrentCard() throws Exception {
        TNPFeed card = new TNPFeed();
        card.setFeedId("c_menu");
        // c_menu is saved as a person card, which makes it the current card that the group picker
        // receives.
        ToonCardDBMgr.getInstance().save(card, ToonCardDBMgr.TYPE_PERSON, "1");
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // The menu's titles are read from each adapter row's title view, in order; the next check
        // expects exactly three entries.
        ListView menu = openMenu(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((TextView) menu.getAdapter().getView(i, null, menu)
                    .findViewById(R.id.tv_right_menu_title)).getText().toString());
        }
        assertEquals(Arrays.asList("发起群聊", "添加朋友", "扫一扫"), titles);
        // Items are clicked by their index in the title list, so the test does not depend on the
        // menu's order.
        menu.performItemClick(null, titles.indexOf("添加朋友"), 0);
        assertEquals("com.syvero.relationship.view.FriendAddActivity",
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The menu is opened again for the second choice.
        openMenu(main).performItemClick(null, titles.indexOf("发起群聊"), 0);
        Intent picker = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.syvero.contact.view.ContactChoosePeopleActivity", picker.getComponent().getClassName());
        // The picker gets operate type 0, the group creation value 1001 and the current card
        // c_menu.
        assertEquals(0, picker.getIntExtra("operateType", -1));
        assertEquals(1001, picker.getIntExtra("is_create_group", -1));
        assertEquals("c_menu", picker.getStringExtra("choose_person_cardId"));
    }

    /**
     * A menu another module put (route /putRightMenuData) whose item names an icon this build
     * lacks still shows.
     */
    @Test
    public void plusMenuShowsAPutItemWhoseIconIsNotInTheBuild() throws Exception {
        // The put data is a JSON array with one item, whose icon name has no matching resource in
        // this build.
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", "[{\"title\":\"开锁\",\"icon\":\"icon_door_guard\"}]");
        AndroidRouter.open("toon", "messageProvider", "/putRightMenuData", params).call();
        MainFunctionActivity main = Robolectric.buildActivity(MainFunctionActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        ListView menu = openMenu(main);
        // The menu then has exactly one row, the put item, instead of the three titles seen in the
        // other test.
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("开锁", ((TextView) menu.getAdapter().getView(0, null, menu)
                .findViewById(R.id.tv_right_menu_title)).getText().toString());
    }

    /** Taps the notices tab's "+": the list of the menu it drops. */
    private static ListView openMenu(MainFunctionActivity main) {
        // The first view with a click listener inside the notice fragment's title header is
        // tapped; if there is none, clickable returns null and the call fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BusinessNoticeFragment) {
                clickable(fragment.getView().findViewById(R.id.rl_base_title_header)).performClick();
            }
        }
        // The popup that was shown last holds the menu list.
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_menu);
    }

    /**
     * Depth-first search: returns the view itself if it has a click listener, otherwise the first
     * such descendant in child order, or null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A relation notice of the sub catalog from the card c_asker to my card, over the IM server. */
    private void notice(int subCatalogId, JsonObject content) {
        // The business number is "biz_" plus the sub catalog; for example, 4 gives "biz_4". The
        // notice goes from card c_asker, named "Asker", to my card c_mine.
        ImServer.sendNotice(mServer.store(), mUserId, "a_friend", "c_mine",
                ImServer.relationNotice(subCatalogId, "名片", "c_asker", "biz_" + subCatalogId, "Asker"), content);
    }

    private static void accept(ListView notices) {
        // Builds the first row's view and clicks its accept button, so the notice to accept must
        // be first in the list.
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.tv_catalog_notice_accept).performClick();
    }

    @Test
    public void cardFoundByPhoneOpensTheRelationScreenForThePhoneRequest() throws Exception {
        JsonObject phones = new JsonObject();
        // The notice carries my phone number and the asking phone number; the relation screen
        // later receives the asking number.
        phones.addProperty("mobilePhone", "13900003601");
        phones.addProperty("reqMobilePhone", "13900003602");
        notice(4, phones);
        accept(NoticeTab.openOnlySession());
        // Accepting starts the relation screen on the application; the started intent carries the
        // bean.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity",
                opened.getComponent().getClassName());
        RelationOfCardBean bean = (RelationOfCardBean) opened.getSerializableExtra("bean");
        assertEquals("c_asker", bean.getToFeedId());
        // The bean targets c_asker, with entry type 9, from-where "1" and the asking number
        // 13900003602.
        assertEquals(9, bean.getEntryType());
        assertEquals("1", bean.getFromWhere());
        assertEquals("13900003602", bean.getReMobilePhone());
    }

    @Test
    public void acceptingAStaffCardNoServiceAnswersLeavesNoLoadingDialog() throws Exception {
        // Sub catalog 5 with empty content: no backend service answers the accept.
        notice(5, new JsonObject());
        accept(NoticeTab.openOnlySession());
        // The loading dialog is captured right after the click, before the failure can dismiss it.
        final Dialog loading = ShadowDialog.getLatestDialog();
        StubBackend.await(() -> !loading.isShowing());
        // The failure both dismisses the dialog and shows the toast "Failed (-1)".
        assertEquals("Failed (-1)", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An ordinary notice listed beside a friend request has no accept and refuse buttons; the
     * request has.
     */
    @Test
    public void onlyTheRelationRequestOfASessionShowsAcceptAndRefuse() throws Exception {
        // A relation notice with sub catalog 3 and an ordinary notice under catalog 30 both reach
        // my card.
        notice(3, new JsonObject());
        JsonObject ordinary = new JsonObject();
        ordinary.addProperty("catalogId", 30);
        ordinary.addProperty("catalog", "系统");
        ordinary.addProperty("headFeed", "c_asker");
        ordinary.addProperty("bizNo", "biz_news");
        ordinary.addProperty("summary", "Welcome");
        ImServer.sendNotice(mServer.store(), mUserId, "a_friend", "c_mine", ordinary, new JsonObject());
        ListView notices = NoticeTab.openOnlySession();
        // The test waits until both notices are listed before it checks the rows.
        StubBackend.await(() -> notices.getAdapter().getCount() == 2);

        for (int i = 0; i < 2; i++) {
            View row = notices.getAdapter().getView(i, null, notices);
            String summary = ((TextView) row.findViewById(R.id.tv_catalog_notice_summary)).getText().toString();
            // Only the row whose summary is "Asker" should show the buttons; the summary is also
            // passed as the assertion message, so a failure names the row.
            int shown = "Asker".equals(summary) ? View.VISIBLE : View.GONE;
            assertEquals(summary, shown, row.findViewById(R.id.tv_catalog_notice_accept).getVisibility());
            assertEquals(summary, shown, row.findViewById(R.id.tv_catalog_notice_refuse).getVisibility());
        }
    }
}
