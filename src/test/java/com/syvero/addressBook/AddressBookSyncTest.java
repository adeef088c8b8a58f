package com.syvero.addressBook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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

    private stubserver.ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
        addUser("u_me", "13800000010");
        SharedPreferencesUtil.getInstance().putUserId("u_me");
        SharedPreferencesUtil.getInstance().putToken("t-u_me");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_me");
        PhoneBook.ROWS.clear();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
    }

    @After
    public void closeDatabase() {
        ToonEncryDB.close();
    }

    private void addUser(String userId, String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("token", "t-" + userId);
        row.addProperty("phone", "0086" + mobile);
        mServer.store().insert("users", row);
    }

    /**
     * The main presenter calls it on a background thread; the answers come on the main looper.
     */
    private static void update() throws Exception {
        final Thread thread = new Thread(() ->
                AndroidRouter.open("toon", "addressBookProvider", "/updateAddressBookData").call());
        thread.start();
        StubBackend.await(() -> !thread.isAlive());
    }

    private static String status(String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        StringBuilder names = new StringBuilder();
        for (Object bean : (List<?>) AndroidRouter.open("toon", "addressBookProvider", "/getDataByStatus", params).getValue()) {
            names.append(((AddressBookBean) bean).getName());
        }
        return names.toString();
    }

    @Test
    public void newSignUpsAreCountedAfterTheFirstImport() throws Exception {
        addUser("u_ann", "13800000011");
        PhoneBook.ROWS.add(new String[]{"1", "Ann", "+86 138-0000-0011"});
        PhoneBook.ROWS.add(new String[]{"2", "Carl", "13800000012"});

        update();
        assertEquals("Ann", status("1"));
        assertEquals("Carl", status("0"));
        assertEquals("0", SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class));

        addUser("u_carl", "13800000012");
        update();
        assertEquals("Carl", status("4"));
        assertEquals("1", SharedPreferencesUtil.getInstance().getObject("sp_address_book_unread_count", String.class));
        assertEquals(Collections.singletonList("13800000012"),
                SharedPreferencesUtil.getInstance().getObject("address_book_unread_new_phones", ArrayList.class));

        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", "0086 13800000011");
        assertEquals("Ann", AndroidRouter.open("toon", "addressBookProvider", "/getNameByNumber", params).getValue());
    }
}
