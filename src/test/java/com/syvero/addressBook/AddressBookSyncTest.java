/*
 * Drives the address book's routes in Robolectric against a stub backend. The device contacts come
 * from PhoneBook, which is registered under the contacts authority, while the users added with
 * addUser are what the backend knows. A contact therefore counts as signed up when its number
 * matches a stored user's phone. Tests call routes through AndroidRouter, take the intent each
 * route started from the launching activity's shadow, build that screen with Robolectric, and lay
 * out its list so the rows exist before clicking. setUp signs in u_me and clears both the rows and
 * the contacts-loaded flag, so every test's first sync is a first import.
 */
package com.syvero.addressBook;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.addressBook.view.AddressBookDetailFromImActivity;
import com.syvero.addressBook.view.AddressBookInviteActivity;
import com.syvero.addressBook.view.AddressBookListActivity;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.R;
import com.syvero.relationship.view.FriendNewActivity;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.basicmodule.card.CardScreensTest;
import com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * The main screen's /updateAddressBookData: the device's contacts copied, the numbers looked up
 * on the replacement backend, new sign-ups counted for the contacts tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookSyncTest {

    /**
     * The device's contacts: rows of contact id, name, number.
     */
    public static class PhoneBook extends ContentProvider {
        /**
         * The list is static, so the registered provider instance and the tests share it. It
         * outlives each test, and setUp clears it.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, selection and sort order are ignored, so every query returns all rows. Each
            // row's id, name and number fill the projection's columns in that order. MatrixCursor
            // rejects a row whose length differs from its column count, so a caller must ask for
            // exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(new Object[]{row[0], row[1], row[2]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * This is the stub backend bootstrapped in setUp. Its store holds the users and contacts that
     * the tests add and inspect.
     */
    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        // u_me is stored on the backend before signing in, so the token written two lines down
        // matches the "t-" plus id token that addUser gives it.
        addUser("u_me", "13800000010");
        SharedPreferencesUtil.getInstance().putUserId("u_me");
        SharedPreferencesUtil.getInstance().putToken("t-u_me");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_me");
        PhoneBook.ROWS.clear();
        // Clearing the flag makes the next sync a first import, and a first import counts no
        // sign-ups as new.
        SharedPreferencesUtil.getInstance().setContactsLoaded(false);
        // Registering under ContactsContract.AUTHORITY sends the app's contact queries to
        // PhoneBook instead of to the device's provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
    }

    @After
    public void closeDatabase() {
        // Both databases are closed, so a test that switched users with signIn leaves nothing open
        // for the next test.
        ToonEncryDB.close();
        ToonDB.close();
    }

    private void addUser(String userId, String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("token", "t-" + userId);
        // The backend stores phones with a 0086 prefix, while contacts may be written in other
        // forms such as "+86 138-0000-0011", so matching has to bring numbers to one form.
        row.addProperty("phone", "0086" + mobile);
        mServer.store().insert("users", row);
    }

    /**
     * The main presenter calls it on a background thread; the answers come on the main looper.
     */
    private static void update() throws Exception {
        // The route is called off the main thread, as the presenter calls it; its answers to the
        // UI land on the main looper.
        final Thread thread = new Thread(() ->
                AndroidRouter.open("toon", "addressBookProvider", "/updateAddressBookData").call());
        thread.start();
        // The wait ends only when the thread has ended, so the whole sync has finished before the
        // caller asserts on it.
        StubBackend.await(() -> !thread.isAlive());
    }

    private static String status(String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        StringBuilder names = new StringBuilder();
        // The names are joined in the order the route returns them, with no separator: Gus and Ivy
        // give "GusIvy", and no match gives "".
        for (Object bean : (List<?>) AndroidRouter.open("toon", "addressBookProvider", "/getDataByStatus", params).getValue()) {
            names.append(((AddressBookBean) bean).getName());
        }
        return names.toString();
    }

    @Test
    public void newSignUpsAreCountedAfterTheFirstImport() throws Exception {
        addUser("u_ann", "13800000011");
        // Ann's number is written with +86, spaces and dashes, yet it must match the backend's
        // 0086 13800000011.
        PhoneBook.ROWS.add(new String[]{"1", "Ann", "+86 138-0000-0011"});
        PhoneBook.ROWS.add(new String[]{"2", "Carl", "13800000012"});

        update();
        // Status "1" holds the contacts found on the backend, and status "0" holds those not
        // found.
        assertEquals("Ann", status("1"));
        assertEquals("Carl", status("0"));
        // Ann had already signed up at the first import, so she is not news and the unread count
        // stays "0".
        assertEquals("0", SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class));

        addUser("u_carl", "13800000012");
        // Carl signs up between the two syncs. The second sync moves him to status "4", counts one
        // unread, and records his number among the new phones.
        update();
        assertEquals("Carl", status("4"));
        assertEquals("1", SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class));
        assertEquals(Collections.singletonList("13800000012"),
                SharedPreferencesUtil.getInstance().getObject("address_book_unread_new_phones", ArrayList.class));

        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", "0086 13800000011");
        // The lookup must find Ann by a number in yet another form, "0086 " followed by a space.
        assertEquals("Ann", AndroidRouter.open("toon", "addressBookProvider", "/getNameByNumber", params).getValue());
    }

    @Test
    public void listOpenedFromTheRouteShowsTheContactsBySignUp() throws Exception {
        addUser("u_dan", "13800000021");
        PhoneBook.ROWS.add(new String[]{"1", "Dan", "13800000021"});
        PhoneBook.ROWS.add(new String[]{"2", "Eve", "13800000022"});
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // as the application does at start
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());

        Activity list = openList();
        final RecyclerView rows = ((ClassifyRecyclerView) list.findViewById(R.id.lv_address_book_list)).getListView();
        // The list is filled asynchronously, so the wait holds until both contacts are bound.
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out creates the row views; until then getChildAt has no children to
        // return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // first import: Dan signed up before, so he is no news; Eve can be invited
        assertEquals("Dan", name(rows, 0));
        assertEquals("Eve", name(rows, 1));
        // The same view shows the exchange button on Dan's row, since he has signed up, and the
        // install button on Eve's row, since she has not.
        assertEquals(list.getString(R.string.address_book_exchange), text(rows.getChildAt(0), R.id.tv_item_feed_address_book_exchange));
        assertEquals(list.getString(R.string.address_book_install_button), text(rows.getChildAt(1), R.id.tv_item_feed_address_book_exchange));
    }

    @Test
    public void contactSharedInAChatOpensItsDetailWhichDials() {
        Activity chat = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", chat);
        params.put("name", "Fay");
        params.put("phoneNumber", "13800000031");
        // The route starts the detail screen from the given activity, so the intent is taken from
        // that activity's shadow and used to build the screen.
        AndroidRouter.open("toon", "addressBookProvider", "/openAddressBookDetailFromIm", params).call();
        Intent intent = Shadows.shadowOf(chat).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(AddressBookDetailFromImActivity.class, intent).setup().get();

        assertEquals("Fay", text(detail.getWindow().getDecorView(), R.id.phone_name));
        assertEquals("13800000031", text(detail.getWindow().getDecorView(), R.id.contact_item_view));
        // Tapping call must start a dial intent for the shown number, not place the call itself.
        detail.findViewById(R.id.call).performClick();
        Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000031", dial.getDataString());
    }

    @Test
    public void invitingTwoContactsSendsOneSmsAndMarksThemInvited() throws Exception {
        PhoneBook.ROWS.add(new String[]{"1", "Gus", "13800000041"});
        PhoneBook.ROWS.add(new String[]{"2", "Hal", "13800000042"});
        PhoneBook.ROWS.add(new String[]{"3", "Ivy", "13800000043"});
        // Loads the phone book into the local data. No user was added for these numbers, so none
        // of the three is signed up and all three can be invited.
        AndroidRouter.open("toon", "addressBookProvider", "/insertLocalData").call();
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());

        Activity home = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("type", 0);
        AndroidRouter.open("toon", "addressBookProvider", "/openAddressBookInvitation", params).call();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        AddressBookInviteActivity invite = Robolectric.buildActivity(AddressBookInviteActivity.class, intent).setup().get();
        final RecyclerView rows = ((ClassifyRecyclerView) invite.findViewById(R.id.contacts_newfriend_listview)).getListView();
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);

        // Rows 0 and 2 are Gus and Ivy. The header button's text counts how many contacts are
        // chosen.
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).performClick();
        assertEquals(String.format(invite.getString(R.string.address_book_send_invite_num), "2"),
                invite.getHeader().getRightButton().getText().toString());
        invite.getHeader().getRightButton().performClick();
        Intent sms = Shadows.shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // One SMS goes to both chosen numbers, each followed by ';'.
        assertEquals("smsto:13800000041;13800000043;", sms.getDataString());
        // The chosen contacts move to status "2", while Hal, who was not chosen, stays at "0".
        assertEquals("GusIvy", status("2"));
        assertEquals("Hal", status("0"));
    }

    /**
     * The relation screen the tap opened, once it lists my card (and "create a card") and has the
     * asking card, sent.
     */
    private static void sendFromRelationScreen() throws Exception {
        final AtomicReference<Intent> opened = new AtomicReference<>();
        StubBackend.await(() -> {
            // The screen is started from the application rather than from an activity. Each poll
            // takes the next started intent and drops any that is not the relation screen.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && RelationOfCardActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened.set(next);
            }
            return opened.get() != null;
        });
        final RelationOfCardActivity screen = Robolectric.buildActivity(RelationOfCardActivity.class, opened.get()).setup().get();
        final GridView cards = (GridView) screen.findViewById(com.syvero.card.R.id.lv_card);
        // The two grid items are my card and the entry for creating a card.
        StubBackend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        // the asking card, fetched from the feed service as the screen opened
        final String toFeedId = ((RelationOfCardBean) opened.get().getSerializableExtra("bean")).getToFeedId();
        // A null toFeedId needs no fetch. Otherwise the wait holds until the asking card can be
        // read, before send is tapped.
        StubBackend.await(() -> toFeedId == null || new FeedModuleRouter().getFeedById(toFeedId) != null);
        screen.getHeader().getRightButton().performClick();
        // The send counts as done only once the screen is finishing.
        StubBackend.await(screen::isFinishing);
    }

    private static void signIn(String userId, String mobile) {
        // Writes the id, token and mobile, then opens both databases under that user. A later call
        // to signIn therefore moves every read and write to the new user.
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken("t-" + userId);
        SharedPreferencesUtil.getInstance().putMobile(mobile);
        ToonDB.open(RuntimeEnvironment.getApplication(), userId);
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), userId);
    }

    /**
     * The user's friend on the backend: my card > the friend's.
     */
    private String friendOf(String userId) {
        // Reads the contacts row owned by the user. For example, a myFeedId of c_a and a feedId of
        // c_b give "c_a>c_b"; no row gives null.
        JsonObject row = mServer.store().get("contacts", "ownerUserId", userId);
        return row == null ? null : row.get("myFeedId").getAsString() + ">" + row.get("feedId").getAsString();
    }

    /** The address book's list screen, opened through its route (type 4, the phone contacts' tab). */
    private static Activity openList() {
        Activity home = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("title", "");
        params.put("type", 4);
        params.put("tabIndex", 1);
        params.put("requestCode", 9);
        // The route starts the list for a result, so its intent is taken with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        AndroidRouter.open("toon", "addressBookProvider", "/openAddressBookList", params).call();
        return Robolectric.buildActivity(AddressBookListActivity.class,
                Shadows.shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    private static RecyclerView openNewFriends() {
        Activity home = Robolectric.setupActivity(Activity.class);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", home);
        params.put("feedId", "");
        AndroidRouter.open("toon", "relationshipProvider", "/openFriendNewPage", params).call();
        Activity screen = Robolectric.buildActivity(FriendNewActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_friend_new);
        // The screen is laid out at 480 by 800, so its request rows exist before a test reads or
        // clicks them.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    @Test
    public void exchangeWithASignedUpContactIsAcceptedFromTheirNewFriends() throws Exception {
        // the relation screen takes numeric user ids only
        addUser("20001", "13800000050");
        addUser("20002", "13800000051");
        PhoneBook.ROWS.add(new String[]{"1", "Kim", "13800000051"});
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("20001", "13800000050");
        ToonImageLoader.getInstance().init(new ToonImageConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // My card is created and synced before the contacts sync, so the relation screen has a
        // card of mine to list.
        final String myCard = CardScreensTest.createCard("Me");
        CardScreensTest.syncMyCards();
        // Kim's user was added before this sync runs, so the sync is a first import in which she
        // appears as signed up.
        update();

        // the address book's list: Kim signed up, 交换 → the relation screen → 发送
        final RecyclerView rows = ((ClassifyRecyclerView) openList().findViewById(R.id.lv_address_book_list)).getListView();
        StubBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // The exchange button on Kim's row opens the relation screen, which sendFromRelationScreen
        // then picks up from the application.
        rows.getChildAt(0).findViewById(R.id.tv_item_feed_address_book_exchange).performClick();
        sendFromRelationScreen();

        // Kim signs in: her new friends show the request with my number; she accepts with her card
        signIn("20002", "13800000051");
        final String kimCard = CardScreensTest.createCard("Kim");
        CardScreensTest.syncMyCards();
        final AtomicReference<Object> synced = new AtomicReference<>();
        // The success callback and the error callback both set synced, so either one ends the
        // wait.
        AndroidRouter.open("toon", "contactProvider", "/updateAllContactFeed").call(synced::set, synced::set);
        StubBackend.await(() -> synced.get() != null);
        RecyclerView requests = openNewFriends();
        // The request names its source as a phone contact and shows the asker's number,
        // 13800000050.
        assertEquals("手机联系人：13800000050", text(requests.getChildAt(0), R.id.tv_item_feed_new_friend_comment));
        requests.getChildAt(0).findViewById(R.id.tv_item_feed_new_friend_no_exchange).performClick();
        sendFromRelationScreen();

        // Each side ends up as the other's friend, with its own card written first.
        assertEquals(kimCard + ">" + myCard, friendOf("20002"));
        assertEquals(myCard + ">" + kimCard, friendOf("20001"));
        // After accepting, the first request row on a freshly opened screen shows the exchange
        // view as visible.
        assertEquals(View.VISIBLE, openNewFriends().getChildAt(0).findViewById(R.id.tv_item_feed_new_friend_exchange)
                .getVisibility());
    }

    private static String name(RecyclerView rows, int index) {
        // The row must already be laid out; getChildAt returns null for an index that was not laid
        // out.
        return text(rows.getChildAt(index), R.id.tv_item_feed_address_book_name);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
