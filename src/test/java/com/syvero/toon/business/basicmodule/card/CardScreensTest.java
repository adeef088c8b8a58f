/*
 * Opens the card screens through the same router paths and helpers the app uses, against the stub
 * server. It checks both what the screens show and what ends up in the server's store. setUp opens
 * the local databases, bootstraps the server, initialises the image loader once and signs in a
 * user named by nanoTime, so every test starts with no cards. tearDown stops the IM connection
 * before closing the databases. createCard and syncMyCards are public and static, and waiting is
 * done throughout by polling StubBackend.await until a view, router result or stored row reaches
 * the expected state.
 */
package com.syvero.toon.business.basicmodule.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvotec.im.aidl.PacketMsg;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.card.R;
import com.syvero.card.router.GroupModuleRouter;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.contact.ContactSync;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.black.view.UserBlackListActivity;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardInputForm;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.CardBasicInfoActivity;
import com.syvero.toon.business.basicmodule.card.view.CardCompleteInformationActivity;
import com.syvero.toon.business.basicmodule.card.view.CardCustomFieldActivity;
import com.syvero.toon.business.basicmodule.card.view.CardSettingActivity;
import com.syvero.toon.business.basicmodule.card.view.MyCreateCardActivity;
import com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.business.workbench.view.CreateCardPageView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.CollectionModuleRouterFrame;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.user.login.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card screens, opened as the program opens them, with the replacement backend. Settings: the
 * card and its trends switches as stored, a switch changed on the server, the blacklist, the card
 * deleted (leaving its groups). Editing: the card's fields changed on the server, the custom-field
 * row. A custom field added. A scene's card creation from the workbench's create page, and the
 * scene's fields filled in. One of my cards chosen to exchange with another card (refused where that
 * card blacklisted mine), or to join a group.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        if (!ImageLoader.getInstance().isInited()) {
            ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        signIn(String.valueOf(System.nanoTime()));
    }

    /**
     * Always inserts a new users row, so each call needs a fresh id; the token is always t1. The
     * stored user id then decides whose requests follow.
     */
    private void signIn(String userId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("token", "t1");
        server.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Only onNext is subscribed, so this suits calls expected to succeed. Only a non-null item
     * ends the poll, and the result type comes through without a cast.
     */
    private static <T> T first(Observable<T> observable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(new rx.functions.Action1<T>() {
            @Override
            public void call(T t) {
                result.set(t);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        return result.get();
    }

    public static String createCard(String title) throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(title);
        form.setSubtitle("hello");
        form.setSex("0");
        form.setCreateStatus(1);
        return first(new CardModel().createCard(form)).getFeedId();
    }

    /**
     * Runs the card sync route and waits until Resolve fires; a null result is replaced by a new
     * Object so the poll can end. Cards created on the server are visible to the local lookups
     * only after this.
     */
    public static void syncMyCards() throws Exception {
        final AtomicReference<Object> done = new AtomicReference<>();
        AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds").call(new Resolve() {
            @Override
            public void call(Object result) {
                done.set(result == null ? new Object() : result);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() != null;
            }
        });
    }

    /**
     * The sign-in's sync: my cards and the vCard configuration.
     */
    private static void signInSync() throws Exception {
        // The login helper's card check runs on a throwaway activity, and its callback marks that
        // the work is done. The poll waits only for that callback.
        final AtomicReference<Object> signedIn = new AtomicReference<>();
        new LoginUtils().isExistCard(Robolectric.buildActivity(Activity.class).setup().get(),
                () -> signedIn.set(true));
        StubBackend.await(() -> signedIn.get() != null);
    }

    /**
     * Routes that open a card screen for result take the calling activity, the card's feedId and a
     * request code. The started intent is returned so the test can build the real screen from it
     * with Robolectric.
     */
    private static Intent openFromWorkbench(String path, String feedId) {
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", workbench);
        params.put("feedId", feedId);
        params.put("requestCode", 1);
        AndroidRouter.open("toon", "cardProvider", path, params).call();
        return shadowOf(workbench).getNextStartedActivity();
    }

    /**
     * Each settings row includes the same switch layout, so the checkbox is found by its id inside
     * the given row.
     */
    private static CheckBox switchOf(Activity screen, int row) {
        return (CheckBox) screen.findViewById(row).findViewById(R.id.cb_event_switch);
    }

    @Test
    public void settingsShowTheCardChangeASwitchAndDeleteTheCard() throws Exception {
        // A second card is made first so that deleting the first still leaves one type-0 card,
        // which the getMyCardsByType check near the end counts.
        String other = createCard("Han Meimei");
        final String feedId = createCard("Li Lei");
        syncMyCards();
        // A trendsSettings row with cardNotRecommendStatus 1 should show the card-recommend switch
        // checked once the screen has loaded.
        JsonObject switches = new JsonObject();
        switches.addProperty("feedId", feedId);
        switches.addProperty("cardNotRecommendStatus", "1");
        server.store().insert("trendsSettings", switches);

        Intent opened = openFromWorkbench("/openCardSettingActivity", feedId);
        final CardSettingActivity screen = Robolectric.buildActivity(CardSettingActivity.class, opened).setup().get();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the switch state and the name come in asynchronously, so the poll requires
                // both before the name is compared.
                return switchOf(screen, R.id.setting_dymic_not_receive_card_recommend).isChecked()
                        && ((TextView) screen.findViewById(R.id.setting_name)).length() > 0;
            }
        });
        assertEquals("Li Lei", ((TextView) screen.findViewById(R.id.setting_name)).getText().toString());

        // Clicking the group-recommend switch sends the change. The test waits for the box to read
        // checked, then expects the server row to hold groupNotRecommendStatus 1.
        final CheckBox groups = switchOf(screen, R.id.setting_dymic_not_receive_group_recommend);
        groups.performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.isChecked();
            }
        });
        JsonObject stored = server.store().get("trendsSettings", "feedId", feedId);
        assertEquals("1", stored.get("groupNotRecommendStatus").getAsString());

        // The relation status row must open the blacklist screen.
        screen.findViewById(R.id.setting_relation_status).performClick();
        assertEquals("the card's blacklist", UserBlackListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A chat message to the card is pushed through the IM entry point and awaited in local
        // chat storage. This lets the delete later be shown to clear it. getLastMsg is queried
        // with the same sender c_2 and type 52 set on the packet.
        MsgServiceManager.getInstance().onPacket("c", chatMessage(feedId));
        StubBackend.await(() -> new ChatBaseModel().getLastMsg("c_2", feedId, 52) != null);
        // a member of a group, the group stored on the device as the group list loads it
        forum("g_left", "0");
        // This member row puts the card in g_left with permission type 3. groupIncrement loads it
        // onto the device, after which the local search by the card finds one group.
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", "g_left");
        member.addProperty("cardFeedId", feedId);
        member.addProperty("userId", SharedPreferencesUtil.getInstance().getUserId());
        member.addProperty("permissionType", "3");
        server.store().insert("forum_members", member);
        final AtomicReference<Object> loaded = new AtomicReference<>();
        new GroupModuleRouter().groupIncrement().call(new Resolve() {
            @Override
            public void call(Object result) {
                loaded.set(result);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded.get() != null;
            }
        });
        assertEquals(1, new GroupModuleRouter().getMyGroupBySearch(feedId, "1", "").size());

        // a card each card collected (the card's "more" menu)
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        // c_kept is collected by the other card and c_gone by the card about to be deleted, so the
        // delete must remove only c_gone.
        first(new CollectionModuleRouterFrame().addMyCollection(userId, "c_kept", "1", "{}", "", "", other));
        first(new CollectionModuleRouterFrame().addMyCollection(userId, "c_gone", "1", "{}", "", "", feedId));

        // The delete asks for confirmation in a popup, and clicking its view with id reject goes
        // ahead. The screen is done once it has started its next activity.
        screen.findViewById(R.id.tv_delete_card).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.reject).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        // After the delete, g_left keeps only the moderator row that forum seeded, so its member
        // count is 1. The local group search finds nothing, and the other card is the one type-0
        // card left.
        assertNull("the card is gone from the card service", server.store().get("cards", "feedId", feedId));
        assertEquals("the card left its group", 1, server.store().find("forum_members", "groupFeedId", "g_left").size());
        assertEquals(0, new GroupModuleRouter().getMyGroupBySearch(feedId, "1", "").size());
        assertEquals(1, new FeedCardProvider().getMyCardsByType("0").size());
        assertEquals(MainFunctionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isDeleteCard", false));
        assertNull("the card's chat messages are gone", new ChatBaseModel().getLastMsg("c_2", feedId, 52));
        // The collection removal is polled, not asserted at once, since it may still be running
        // after the screen has moved on.
        StubBackend.await(() -> server.store().find("collections", "objectId", "c_gone").isEmpty());
        assertEquals("the other card's collection stays", 1, server.store().find("collections", "objectId", "c_kept").size());
    }

    @Test
    public void addingALinkSaysTheAppHasNoLinkScreen() throws Exception {
        final String feedId = createCard("Li Lei");
        syncMyCards();
        Intent opened = openFromWorkbench("/openCardSettingActivity", feedId);
        CardSettingActivity screen = Robolectric.buildActivity(CardSettingActivity.class, opened).setup().get();
        final ListView links = (ListView) screen.findViewById(R.id.sl_card_link_data);
        // The link list loads asynchronously, and at least one row is needed because the add row
        // is the last one.
        StubBackend.await(() -> links.getAdapter() != null && links.getAdapter().getCount() > 0);
        // the list's last row adds a link
        int add = links.getAdapter().getCount() - 1;
        // performItemClick needs a row view, so the adapter builds one for the last position.
        // Idling the main looper then lets the toast be posted before it is read.
        links.performItemClick(links.getAdapter().getView(add, null, links), add, add);
        ShadowLooper.idleMainLooper();
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A single chat message to the card, as the IM connection hands it over.
     */
    private static PacketMsg chatMessage(String feedId) {
        // Type 52, from card c_2 of user u2 to the given card, with a timestamp in seconds. The
        // content is JSON whose own content field is a JSON string holding the text.
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId("m1");
        packet.setSeqId(1L);
        packet.setFromUserId("u2");
        packet.setFromId("c_2");
        packet.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        packet.setToId(feedId);
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"hi\\\"}\"}");
        return packet;
    }

    @Test
    public void editingTheCardSavesItsFieldsOnTheServer() throws Exception {
        final String feedId = createCard("Li Lei");
        // The sync runs after the card exists, so it picks the card up before the edit screen
        // opens.
        signInSync();
        Intent opened = openFromWorkbench("/openCardBasicInfoActivity", feedId);
        final CardBasicInfoActivity screen = Robolectric.buildActivity(CardBasicInfoActivity.class, opened).setup().get();
        final EditText title = (EditText) screen.findViewById(R.id.setting_title);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the card's fields and its configured rows come by two requests
                return "Li Lei".equals(title.getText().toString())
                        && screen.findViewById(R.id.rl_card_config_customer_add) != null;
            }
        });
        // The save control is located by its text within the header view, since the test has no id
        // for it.
        View save = findText((ViewGroup) screen.findViewById(com.syvero.toon.R.id.rl_base_title_header),
                screen.getString(R.string.save));
        screen.findViewById(R.id.rl_card_config_customer_add).performClick();
        assertEquals("the custom-field row adds a field", CardCustomFieldActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The save is first tried with the digits-only title 12345 to check the refusal toast. It
        // is then tried with a valid title and a phone number, which must reach the server.
        title.setText("12345");
        save.performClick();
        assertEquals("a name of digits only is refused", screen.getString(R.string.mycard_617_003),
                ShadowToast.getTextOfLatestToast());

        title.setText("Han Meimei");
        // The phone field is the content edit text inside the other_link_call row.
        EditText phone = (EditText) screen.findViewById(R.id.other_link_call).findViewById(R.id.other_link_list_show_content);
        phone.setText("13800000000");
        save.performClick();
        // Waiting for the screen to finish keeps the store reads below from running before the
        // save has answered.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        JsonObject card = server.store().get("cards", "feedId", feedId);
        assertEquals("Han Meimei", card.get("title").getAsString());
        assertEquals("13800000000", card.get("phone").getAsString());
    }

    @Test
    public void aCustomFieldAddedIsKeptOnTheCard() throws Exception {
        String feedId = createCard("Li Lei");
        Activity edit = Robolectric.buildActivity(Activity.class).setup().get();
        // as the edit screen's "add a custom field" row opens it
        new OpenCardAssist().openCardCustomFieldActivity(edit, "自定义字段", 1, true, null, feedId, 0, 108);
        // The arguments after the activity include the card's feedId and request code 108. The
        // custom-field screen is then built from the intent that call started.
        final CardCustomFieldActivity screen = Robolectric.buildActivity(CardCustomFieldActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_custom_field_name)).setText("爱好");
        ((EditText) screen.findViewById(R.id.et_custom_field_value)).setText("跑步");
        // Finish in the header sends the field, and the screen finishing marks that the create
        // request has answered.
        findText((ViewGroup) screen.findViewById(com.syvero.toon.R.id.rl_base_title_header),
                screen.getString(R.string.finish)).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The server card's first custom field must be the one typed. The screen's result data
        // must carry the same field id the server assigned to it.
        JsonObject field = server.store().get("cards", "feedId", feedId).getAsJsonArray("customFieldList")
                .get(0).getAsJsonObject();
        assertEquals("爱好", field.get("fieldName").getAsString());
        TNPCustomFieldListBean result = (TNPCustomFieldListBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra("data");
        assertEquals(field.get("fieldId").getAsString(), result.getFieldId());
    }

    @Test
    public void aSceneChosenOnTheCreatePageOpensItsCardCreation() throws Exception {
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        // The create page is built on a plain activity, with three new views as its constructor
        // arguments.
        CreateCardPageView page = new CreateCardPageView(workbench, new TextView(workbench), new View(workbench),
                new ImageView(workbench));
        // Clicking the loading view starts the scene fetch, and the grid is expected to hold three
        // scenes. The scene at position 1 must put scene_id 2 into the intent started by the
        // create view.
        page.getView().findViewById(com.syvero.workbench.R.id.ll_loading).performClick();
        final GridView scenes = (GridView) page.getView().findViewById(com.syvero.workbench.R.id.gv_scene);
        StubBackend.await(() -> scenes.getAdapter() != null && scenes.getAdapter().getCount() == 3);
        scenes.getAdapter().getView(1, null, scenes).performClick();
        page.getView().findViewById(com.syvero.workbench.R.id.ll_create_view).performClick();
        Intent opened = shadowOf(workbench).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("scene_id"));

        MyCreateCardActivity screen = Robolectric.buildActivity(MyCreateCardActivity.class, opened).setup().get();
        // Idling the looper lets layout run, so a non-zero height on the create button shows it
        // was laid out.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(R.id.new_create_card_button).getHeight() > 0);
    }

    /**
     * The fields scene 2 asks for, loaded by the sign-in's sync, on the screen the scene's card
     * creation opens next: a required one left empty is asked for, typed in it is sent with the card.
     */
    @Test
    public void theScenesFieldsLoadedAtSignInAreFilledInAndMakeTheCard() throws Exception {
        // The sync runs before the screen is built, so the scene's fields are stored before the
        // screen lists them.
        signInSync();
        Activity creation = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenCardAssist().openCardCompleteInformationActivity(creation, "2", "a1", "0", "Li Lei", "hello", "");
        CardCompleteInformationActivity screen = Robolectric.buildActivity(CardCompleteInformationActivity.class,
                shadowOf(creation).getNextStartedActivity()).setup().get();
        ListView fields = (ListView) screen.findViewById(R.id.id_list_view);
        // The five adapter rows are a header, three fields and a footer, so position 1 is the
        // first field, the company.
        assertEquals("公司, 职位, 生日 between header and footer", 5, fields.getAdapter().getCount());
        // Pressing add with the required company field empty shows a toast asking for it, and no
        // card is made yet.
        screen.findViewById(R.id.add_button).performClick();
        assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());

        EditText company = (EditText) fields.getAdapter().getView(1, null, fields).findViewById(R.id.et_item_value);
        company.setText("Syvero");
        assertEquals("Syvero", company.getText().toString());
        screen.findViewById(R.id.add_button).performClick();
        // The new card is looked up by the signed-in user id. Its first vCard value must hold
        // field id 201 and the typed company.
        final String me = SharedPreferencesUtil.getInstance().getUserId();
        StubBackend.await(() -> !server.store().find("cards", "userId", me).isEmpty());
        JsonObject value = server.store().find("cards", "userId", me).get(0).getAsJsonArray("vCardValueList")
                .get(0).getAsJsonObject();
        assertEquals("201", value.get("fieldId").getAsString());
        assertEquals("Syvero", value.get("fieldValue").getAsString());
    }

    @Test
    public void choosingMyCardSendsTheExchangeToTheOtherCard() throws Exception {
        // Two fresh users are signed in in turn. The first makes the other card; the second, left
        // signed in, makes my card and syncs it.
        signIn(String.valueOf(System.nanoTime()));
        String otherCard = createCard("Han Meimei");
        String otherUser = SharedPreferencesUtil.getInstance().getUserId();
        signIn(String.valueOf(System.nanoTime()));
        final String myCard = createCard("Li Lei");
        syncMyCards();

        // Entry type 1 opens the exchange from my card to the other card, and my card must be the
        // grid's first item.
        RelationOfCardActivity screen = openRelationScreen(1, myCard, otherCard);
        GridView cards = (GridView) screen.findViewById(R.id.lv_card);
        assertEquals(myCard, ((TNPFeed) cards.getAdapter().getItem(0)).getFeedId());
        final String other = otherCard;
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the other card's feed, fetched from the feed service as the screen opened
                return new FeedModuleRouter().getFeedById(other) != null;
            }
        });

        // a card not among my contacts that put mine on its blacklist: the contact service refuses
        ContactSync.blacklist(otherCard, myCard);
        View ok = findText((ViewGroup) screen.findViewById(com.syvero.toon.R.id.rl_base_title_header),
                screen.getString(R.string.ok));
        ok.performClick();
        StubBackend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(ErrorCodeUtil.getMessage(107).userMessage, ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("friendRequests", "fromFeedId", myCard).isEmpty());

        // a friend of my card who put it on the blacklist (synced with my contacts) takes no exchange
        ContactSync.friend(SharedPreferencesUtil.getInstance().getUserId(), myCard, otherCard, otherUser, "Han Meimei");
        // Once the two cards are friends and contacts are synced, OK shows the
        // relation_of_black_list string as the toast, and again no friend request is stored.
        ContactSync.sync();
        ok.performClick();
        assertEquals(screen.getString(R.string.relation_of_black_list), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("friendRequests", "fromFeedId", myCard).isEmpty());

        // Deleting the switches row where the other card is active lifts the blacklist. After
        // another contact sync, OK goes through and the screen finishes.
        server.store().delete("switches", "activeFeedId", otherCard);
        ContactSync.sync();
        ok.performClick();
        StubBackend.await(screen::isFinishing);
        // the card takes direct exchanges: the request is accepted at once, each card the other's contact
        JsonObject request = server.store().find("friendRequests", "fromFeedId", myCard).get(0);
        assertEquals(otherCard, request.get("toFeedId").getAsString());
        assertEquals("1", request.get("status").getAsString());
        assertEquals(myCard, server.store().get("contacts", "ownerUserId", otherUser).get("feedId").getAsString());
    }

    @Test
    public void choosingMyCardJoinsAnOpenGroupAndAsksToJoinOneOnApplication() throws Exception {
        // g_open has enrollType 0 and g_apply has enrollType 1. Joining the first makes my card a
        // member with permission type 3, while the second only stores a join request, so my card
        // stays a member of one group.
        final String myCard = createCard("Li Lei");
        syncMyCards();
        forum("g_open", "0");
        forum("g_apply", "1");

        RelationOfCardActivity screen = joinFromRelationScreen(myCard, "g_open");
        assertEquals(screen.getString(R.string.relation_of_card_group_join_success), ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.store().find("forum_members", "cardFeedId", myCard).get(0).get("permissionType").getAsString());
        // the card's groups loaded again from the group service
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new GroupModuleRouter().getMyGroupBySearch(myCard, "1", "").size() == 1;
            }
        });

        screen = joinFromRelationScreen(myCard, "g_apply");
        assertEquals(screen.getString(R.string.relation_apply_success), ShadowToast.getTextOfLatestToast());
        assertEquals(myCard, server.store().get("forum_join_requests", "groupFeedId", "g_apply")
                .get("cardFeedId").getAsString());
        assertEquals(1, server.store().find("forum_members", "cardFeedId", myCard).size());
    }

    /**
     * Seeds a group plus its moderator row: user 90001, permission type 1, card c_mod_ followed by
     * the group id. Each group thus starts with one member, matching groupMemberCount 1.
     */
    private void forum(String forumId, String enrollType) {
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", forumId);
        forum.addProperty("name", "forum " + forumId);
        forum.addProperty("enrollType", enrollType);
        forum.addProperty("groupMemberCount", "1");
        server.store().insert("forums", forum);
        JsonObject moderator = new JsonObject();
        moderator.addProperty("groupFeedId", forumId);
        moderator.addProperty("cardFeedId", "c_mod_" + forumId);
        moderator.addProperty("userId", "90001");
        moderator.addProperty("permissionType", "1");
        server.store().insert("forum_members", moderator);
    }

    /**
     * The relation screen for a group (entry type 2), as a group's page opens it; OK with my card.
     */
    private static RelationOfCardActivity joinFromRelationScreen(String myCard, String forumId) throws Exception {
        // Entry type 2 targets a group. The screen is returned after OK once it is finishing, so
        // its toast can be read.
        final RelationOfCardActivity screen = openRelationScreen(2, myCard, forumId);
        findText((ViewGroup) screen.findViewById(com.syvero.toon.R.id.rl_base_title_header),
                screen.getString(R.string.ok)).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        return screen;
    }

    /**
     * cardProvider /openRelationOfCard from my card to another card (1) or a group (2); answers the
     * screen once it lists my two cards.
     */
    private static RelationOfCardActivity openRelationScreen(int entryType, String myCard, String toFeedId)
            throws Exception {
        // The route starts the screen from the application context, so the intent is read from the
        // application's shadow.
        RelationOfCardBean bean = new RelationOfCardBean();
        bean.setEntryType(entryType);
        bean.setFromFeedId(myCard);
        bean.setToFeedId(toFeedId);
        Map<String, Object> params = new HashMap<>();
        params.put("bean", bean);
        AndroidRouter.open("toon", "cardProvider", "/openRelationOfCard", params).call();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final RelationOfCardActivity screen = Robolectric.buildActivity(RelationOfCardActivity.class, opened).setup().get();
        final GridView cards = (GridView) screen.findViewById(R.id.lv_card);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter() != null && cards.getAdapter().getCount() == 2;
            }
        });
        return screen;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; it returns null when none matches. contentEquals compares against the view's
     * CharSequence, so styled text matches too.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
