/*
 * Builds a three-member group chat on the stub backend and drives its window, settings, member
 * screens and notices under Robolectric. setUp makes three users with one card each and signs in
 * the first. It syncs the cards through cardProvider /incrementUpdateCardFeeds, then creates the
 * group through messageProvider /obtainCreateChatGroup with the other two cards as the picked
 * heads, keeping the new group's id. openSettings opens the group window through the router, waits
 * until the device holds three members, then builds the settings screen from the Intent the
 * window's header starts. It keeps the window in mChat and the settings controller in mSettings.
 * Checks compare the device's member records with serverMembers, which reads the stub store
 * directly.
 */
package com.syvero.toon.message.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.syvero.contact.view.ContactChoosePeopleActivity;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.business.basicmodule.card.view.SingleFragmentActivity;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.view.ChatAtMemberActivity;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatGroupMembersActivity;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.user.TestAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A group chat of three (me, Bob, Carol) made as the people picker makes it
 * (messageProvider /obtainCreateChatGroup), its window and its settings. A text mentioning Bob that
 * failed is sent again from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    /**
     * The stub server used by setUp and the helpers. Its store holds users, cards, feeds, contacts
     * and group members.
     */
    private ToonServer mServer;
    /**
     * My card's feed id. It is null until card makes the first card, which is how card knows to
     * sign that user in.
     */
    private String mMyFeedId;
    /**
     * Taken from the group-creation result in setUp.
     */
    private String mGroupId;
    /**
     * Bob's feed id, used by the mention, removal, do-not-disturb and notice tests.
     */
    private String mBob;
    /**
     * Kept so tests can drive the settings screen's lifecycle later: destroy it, or stop and
     * restart it.
     */
    private ActivityController<SingleFragmentActivity> mSettings;
    /**
     * Set only by openSettings, so tests that read it call openSettings first.
     */
    private ChatActivity mChat;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        mMyFeedId = card("Ann");
        String bob = mBob = card("Bob");
        String carol = card("Carol");
        final AtomicReference<Object> synced = new AtomicReference<>();
        // Cards are synced to the device before the group is made. The callback only marks
        // completion, and its value is ignored.
        AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds").call(new Resolve() {
            @Override
            public void call(Object result) {
                synced.set("done");
            }
        });
        StubBackend.await(() -> synced.get() != null);

        final AtomicReference<Object> group = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        // The picked heads are Bob and Carol, each marked as belonging to my card. The settings
        // later show three members, me included.
        params.put("listHeadData", new ArrayList<>(Arrays.asList(head(bob), head(carol))));
        AndroidRouter.open("toon", "messageProvider", "/obtainCreateChatGroup", params).call(new Resolve<Object>() {
            @Override
            public void call(Object result) {
                group.set(result);
            }
        });
        StubBackend.await(() -> group.get() != null);
        // The route's result is cast to TNPFeedGroupChat to read the new group's id.
        mGroupId = ((TNPFeedGroupChat) group.get()).getGroupId();
    }

    /**
     * A new user with one card; the first one is me, signed in.
     */
    private String card(String title) {
        // The phone number is 13000000000 plus the nanosecond clock mod 1000000000, so it falls in
        // 13000000000..13999999999 and differs between calls made at different moments.
        JsonObject user = TestAccounts.insert(mServer, String.valueOf(13000000000L + System.nanoTime() % 1000000000L), "");
        if (mMyFeedId == null) {
            TestAccounts.signIn(user);
        }
        String userId = user.get("userId").getAsString();
        // Feed ids are "c_" plus a fresh store id. The card is written to "cards" with its full
        // fields and to "feeds" with only id, user and title.
        String feedId = "c_" + mServer.store().newId();
        JsonObject card = new JsonObject();
        card.addProperty("feedId", feedId);
        card.addProperty("userId", userId);
        card.addProperty("type", "0");
        card.addProperty("title", title);
        card.addProperty("subtitle", "");
        card.addProperty("avatarId", "");
        card.addProperty("useStatus", "1");
        card.addProperty("sex", 0);
        mServer.store().insert("cards", card);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", feedId);
        feed.addProperty("userId", userId);
        feed.addProperty("title", title);
        mServer.store().insert("feeds", feed);
        return feedId;
    }

    /**
     * A picker head for the given card, owned by my card.
     */
    private ContactHeadBean head(String feedId) {
        ContactHeadBean bean = new ContactHeadBean();
        bean.setFeedId(feedId);
        bean.setBelongWithFeedId(mMyFeedId);
        return bean;
    }

    /**
     * The window as the program opens it, its members synced, then its "more" icon: the settings.
     */
    private Activity openSettings() throws Exception {
        // A bare Activity is the router's caller, and the chat it starts is read from its shadow.
        Activity from = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        // Every group test here uses chatType 53, with the group id as the talker.
        params.put("chatType", 53);
        params.put("myFeedId", mMyFeedId);
        params.put("talker", mGroupId);
        AndroidRouter.open("toon", "messageProvider", "/openChatActivity", params).call();
        ChatActivity chat = mChat = Robolectric.buildActivity(ChatActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // A device member count of 3 means the window's member sync has finished.
        StubBackend.await(() -> new ChatGroupMemberModel().getGroupChatMemberCount(mGroupId) == 3);

        // The header's normal view starts the settings for a result. The started Intents are
        // cleared afterwards, so later started-activity reads in a test see only newer starts.
        chat.getHeader().getNormalView().performClick();
        Intent settings = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(chat).clearNextStartedActivities();
        mSettings = Robolectric.buildActivity(SingleFragmentActivity.class, settings).setup();
        return mSettings.get();
    }

    /**
     * The members the group service holds as present.
     */
    private List<String> serverMembers() {
        List<String> feedIds = new ArrayList<>();
        for (JsonObject member : mServer.store().find("group_chat_members", "groupId", mGroupId)) {
            // Only rows whose status is "1" are counted; rows with any other status are skipped.
            if ("1".equals(member.get("status").getAsString())) {
                feedIds.add(member.get("feedId").getAsString());
            }
        }
        return feedIds;
    }

    /**
     * Lets up to a second of delayed main-looper work run so the dialog can appear, then clicks
     * the latest dialog's positive button. The latest dialog must be an AlertDialog.
     */
    private static void confirm() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A RecyclerView makes its children only when laid out, so the grid is measured and laid out
     * at 480x1600 by hand. Child counts read afterwards depend on every cell fitting that size.
     */
    private static RecyclerView memberGrid(Activity settings) {
        RecyclerView grid = (RecyclerView) settings.findViewById(R.id.gv_chat_group_member);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        return grid;
    }

    @Test
    public void groupChatOpensAndItsSettingsShowTheGroupsMembers() throws Exception {
        RecyclerView grid = memberGrid(openSettings());
        // the three members, then add and remove
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("Ann", "Bob", "Carol").get(i),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
    }

    @Test
    public void settingsPinAndUnpinLeaveTheGroupListedAndShownUnpinned() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.cb_chat_operate_set_top).performClick();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.cb_chat_operate_set_top).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(new BusinessNoticeModel().getConversationList().get(0).getChatId().contains(mGroupId));
        // The first settings screen is destroyed before another opens, so the new box's state
        // cannot come from the old view.
        mSettings.pause().stop().destroy();
        assertFalse(((CheckBox) openSettings().findViewById(R.id.cb_chat_operate_set_top)).isChecked());
    }

    @Test
    public void aTextMentioningBobThatFailedIsSentAgain() throws Exception {
        openSettings();
        ((EditText) mChat.findViewById(R.id.et_chat_input)).append("@");
        Intent choose = Shadows.shadowOf(mChat).getNextStartedActivityForResult().intent;
        ChatAtMemberActivity picker = Robolectric.buildActivity(ChatAtMemberActivity.class, choose).setup().get();
        ListView names = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Bob is expected second to last in the list, and the name at that position is checked
        // before it is clicked.
        int bob = names.getCount() - 2;
        assertEquals("Bob", names.getItemAtPosition(bob));
        names.performItemClick(null, bob, bob);
        // The picker's result Intent is handed back to the window as RESULT_OK.
        Shadows.shadowOf(mChat).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        mChat.findViewById(R.id.tv_chat_input_send).performClick();
        ShadowLooper.idleMainLooper();
        // no IM connection here, so the text failed; its row's failure icon sends it again
        ChatMessageBean failed = new ChatBaseModel().getLastMsg(mGroupId, mMyFeedId, 53);
        assertEquals(2, failed.getSendStatus());

        // Clicking the failure icon on my row asks for confirmation, which confirm gives.
        mChat.findViewById(R.id.img_sendfail_right).performClick();
        confirm();
        ShadowLooper.idleMainLooper();
        ChatMessageBean again = new ChatBaseModel().getLastMsg(mGroupId, mMyFeedId, 53);
        // The resent text keeps the mention followed by a space, and its extra info keeps Bob's
        // feed id.
        assertEquals("@Bob ", again.getBodyContentBean().getText());
        assertTrue(again.getExtraInfo().contains(mBob));
    }

    @Test
    public void settingsAddThePickedFriendsAndShowTheGroupsQrCode() throws Exception {
        // my friends Cat, Dex and Eli on the contact service, synced as the friend list syncs them
        List<String> friends = new ArrayList<>();
        for (String title : new String[]{"Cat", "Dex", "Eli"}) {
            friends.add(card(title));
            JsonObject friend = new JsonObject();
            // ownerUserId and each friend's userId are copied as JSON elements from the matching
            // card rows.
            friend.add("ownerUserId", mServer.store().get("cards", "feedId", mMyFeedId).get("userId"));
            friend.addProperty("myFeedId", mMyFeedId);
            friend.addProperty("feedId", friends.get(friends.size() - 1));
            friend.addProperty("title", title);
            friend.add("userId", mServer.store().get("cards", "feedId", friends.get(friends.size() - 1)).get("userId"));
            mServer.store().insert("contacts", friend);
        }
        final AtomicReference<Object> synced = new AtomicReference<>();
        // The cast lets synced::set serve as the Resolve. The wait ends only once a non-null
        // result is set.
        AndroidRouter.open("toon", "contactProvider", "/updateAllContactFeed").call((Resolve<Object>) synced::set);
        StubBackend.await(() -> synced.get() != null);

        Activity settings = openSettings();
        // Child 3 of the member grid is the add cell, after the three members.
        memberGrid(settings).getChildAt(3).findViewById(R.id.img_icon).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        ContactChoosePeopleActivity picker = Robolectric.buildActivity(ContactChoosePeopleActivity.class, choose.intent)
                .setup().get();
        RecyclerView rows = ((ClassifyRecyclerView) picker.findViewById(com.syvero.toon.R.id.lv_contact_friend)).getListView();
        // Three rows, one per friend stored above.
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // a ticked friend leaves the list for the row of those chosen
        for (String name : new String[]{"Cat", "Eli"}) {
            // Measured and laid out again on each pass, since the previous tick changed the rows.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 1600);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (name.equals(((TextView) rows.getChildAt(i).findViewById(
                        com.syvero.toon.R.id.tv_item_view_feed_contact_basic_name)).getText().toString())) {
                    rows.getChildAt(i).performClick();
                }
            }
        }
        // The header's right button confirms the choice and sets the picker's result, which is
        // then handed to the settings.
        picker.getHeader().getRightButton().performClick();
        Shadows.shadowOf(settings).receiveResult(choose.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // the service holds Cat and Eli too, and so does the device
        StubBackend.await(() -> new ChatGroupMemberModel().getGroupChatMemberCount(mGroupId) == 5);
        // Five present members: the three from setUp plus the two picked friends. The unpicked
        // friend at index 1 is not among them.
        assertTrue(serverMembers().containsAll(Arrays.asList(friends.get(0), friends.get(2))));
        assertEquals(5, serverMembers().size());

        settings.findViewById(R.id.rl_operate_group_qrcode).performClick();
        Activity qrCode = Robolectric.buildActivity(SingleFragmentActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        // With no name set on the group, the QR screen is expected to show "Ann", my card's title.
        assertEquals("Ann", ((TextView) qrCode.findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void settingsRemoveCellRemovesThePickedMember() throws Exception {
        Activity settings = openSettings();
        // Child 4 of the member grid is the remove cell.
        memberGrid(settings).getChildAt(4).findViewById(R.id.img_icon).performClick();
        Activity remove = Robolectric.buildActivity(SingleFragmentActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) remove.findViewById(R.id.recy_chat_choose);
        // Two removable members: everyone except me.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Bob".equals(((TextView) list.getChildAt(i).findViewById(R.id.im_feed_title)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        ArrayList<View> delete = new ArrayList<>();
        // The delete button is found by its label, which carries the number of ticked members, one
        // here.
        remove.getWindow().getDecorView().findViewsWithText(delete, "删除(1)", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        confirm();

        // The remove screen finishing marks the end of the removal, so the checks below wait for
        // it.
        StubBackend.await(remove::isFinishing);
        assertEquals(2, serverMembers().size());
        assertFalse(serverMembers().contains(mBob));
        assertEquals(2, new ChatGroupMemberModel().getGroupChatMemberCount(mGroupId));
        // back on the settings: Ann, Carol, add and remove
        mSettings.pause().stop().restart().start().resume();
        RecyclerView grid = memberGrid(settings);
        assertEquals(4, grid.getChildCount());
        assertEquals("Carol", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        // and on its members screen
        settings.findViewById(R.id.chat_operate_more_member).performClick();
        ChatGroupMembersActivity members = Robolectric.buildActivity(ChatGroupMembersActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        // The member cells are the first child of view_group_choose.
        GridView memberCells = (GridView) ((ViewGroup) members.findViewById(R.id.view_group_choose)).getChildAt(0);
        // Ann, Carol, add and remove
        StubBackend.await(() -> memberCells.getAdapter() != null && memberCells.getAdapter().getCount() == 4);
        // The title carries the member count, 2 after the removal.
        assertEquals("群成员(2)", members.getHeader().getTitleView().getText().toString());
    }

    @Test
    public void settingsQuitLeavesTheGroupOnTheService() throws Exception {
        Activity settings = openSettings();
        RippleView quit = (RippleView) settings.findViewById(R.id.ripple_view_chat_operate_quit_group);
        // Only an ACTION_UP is delivered to the RippleView's onTouchEvent, and the confirmation
        // dialog it brings up is then accepted.
        quit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        confirm();

        StubBackend.await(settings::isFinishing);
        assertFalse(serverMembers().contains(mMyFeedId));
        // The group's record is also gone from the device.
        assertNull(new ChatGroupMemberModel().getChatGroupDesByIdFromDB(mGroupId));
        // the window, told so by the settings, closes
        Shadows.shadowOf(mChat).receiveResult(settings.getIntent(), Shadows.shadowOf(settings).getResultCode(),
                Shadows.shadowOf(settings).getResultIntent());
        assertTrue(mChat.isFinishing());
    }

    @Test
    public void doNotDisturbSavedForAnotherCardLeavesThisCardsGroupAsItWas() throws Exception {
        // Marks do-not-disturb for Bob's card in this group. The group record read from the device
        // must keep disturb status 0.
        GroupChatMemberRelationDBMgr.getmInstance().updateGroupVip(mGroupId, mBob, 1);
        assertEquals(0, new ChatGroupMemberModel().getChatGroupDesByIdFromDB(mGroupId).getDisturbStatus());
    }

    @Test
    public void joiningFromAQrCodeWithoutItsInviterSaysItFailed() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", from);
        params.put("groupId", mGroupId);
        // The inviter feed id is empty, so joining is expected to fail with the toast checked
        // below.
        params.put("inviteSourceFeedId", "");
        params.put("chatMemberCount", 3);
        AndroidRouter.open("toon", "messageProvider", "/openJoinChatGroupFromQrCodeFragment", params).call();
        Activity join = Robolectric.buildActivity(SingleFragmentActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        ArrayList<View> button = new ArrayList<>();
        join.getWindow().getDecorView().findViewsWithText(button, join.getString(R.string.join_chat_group),
                View.FIND_VIEWS_WITH_TEXT);
        // Toasts are reset first, so an earlier toast is not read as the answer.
        ShadowToast.reset();
        button.get(0).performClick();
        StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheSearchBeforeItsEmptyResultArrivesKeepsTheMembersShown() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.chat_operate_more_member).performClick();
        ChatGroupMembersActivity members = Robolectric.buildActivity(ChatGroupMembersActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        GridView memberCells = (GridView) ((ViewGroup) members.findViewById(R.id.view_group_choose)).getChildAt(0);
        // Five cells: three members plus the add and remove cells.
        StubBackend.await(() -> memberCells.getAdapter() != null && memberCells.getAdapter().getCount() == 5);
        searchNobodyThenClear(members);
        assertEquals(View.VISIBLE, memberCells.getVisibility());

        // and on the screen that removes members
        memberGrid(settings).getChildAt(4).findViewById(R.id.img_icon).performClick();
        Activity remove = Robolectric.buildActivity(SingleFragmentActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) remove.findViewById(R.id.recy_chat_choose);
        StubBackend.await(() -> list.getAdapter().getItemCount() == 2);
        searchNobodyThenClear(remove);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * Types a name no member has and clears the box before the search answers, then waits for it.
     */
    private static void searchNobodyThenClear(Activity screen) throws Exception {
        // The text is set and cleared back to back, with no idling between them. getLatestDialog
        // must return a dialog here or the wait throws. The final idle lets results posted after
        // the dialog hides reach the list before the caller checks its visibility.
        EditText search = (EditText) screen.findViewById(R.id.search_input_et);
        search.setText("zzz");
        search.setText("");
        StubBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGroupNoticeIsMarkedAsAboutMeOnlyWhenItListsMyCard() throws Exception {
        // A CopyOnWriteArrayList, because the listener may be called on a thread other than the
        // test's.
        final List<ChatMessageBean> received = new CopyOnWriteArrayList<>();
        MsgServiceManager.OnMessageListener listener = new MsgServiceManager.OnMessageListener() {
            @Override
            public void onReceiveMessages(List<ChatMessageBean> messages) {
                received.addAll(messages);
            }

            @Override
            public void onSendResult(String msgId, int chatType, int sendStatus, long seqId, int code) {
            }
        };
        MsgServiceManager.getInstance().addMessageListener(listener);
        // The listener is removed in finally, so it never outlives this test on the shared
        // MsgServiceManager instance.
        try {
            MsgServiceManager.getInstance().onPacket("c", groupNotice("n1", mMyFeedId));
            MsgServiceManager.getInstance().onPacket("c", groupNotice("n2", mBob));
            StubBackend.await(() -> received.size() == 2);
        } finally {
            MsgServiceManager.getInstance().removeMessageListener(listener);
        }
        for (ChatMessageBean bean : received) {
            // n1 lists my card and must be marked 1, and n2 lists Bob's card and must be 0. The
            // msg id is the assertion's message, so a failure names the notice.
            assertEquals(bean.getMsgId(), "n1".equals(bean.getMsgId()) ? 1 : 0, bean.getIsRelationMe());
        }
    }

    /**
     * Bob's notice to the group, shown to me, about the given card.
     */
    private PacketMsg groupNotice(String msgId, String aboutFeedId) {
        // A type 53 packet from Bob's user and card to the group, with a contentType 7 body. Its
        // showFeedIdList holds my card and its feedIdList holds the given card. seqId comes from
        // the nanosecond clock, so each packet gets a different value.
        PacketMsg packet = new PacketMsg();
        packet.setType(53);
        packet.setMsgId(msgId);
        packet.setSeqId(System.nanoTime());
        packet.setFromUserId(mServer.store().get("cards", "feedId", mBob).get("userId").getAsString());
        packet.setFromId(mBob);
        packet.setToId(mGroupId);
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setContent("{\"contentType\":7,\"content\":\"{\\\"text\\\":\\\"Bob renamed the group\\\","
                + "\\\"showFeedIdList\\\":[\\\"" + mMyFeedId + "\\\"],\\\"feedIdList\\\":[\\\"" + aboutFeedId
                + "\\\"]}\"}");
        return packet;
    }
}
