/*
 * Checks SharedPreferencesUtil as the store behind request auth data: values written under the
 * user id, token and ticket come back through CoreService.getAuthJson, and removing the user id
 * leaves an empty id there. It also checks that objects are stored and read back by key.
 */
package com.syvero.toon.common;

import com.syvero.network.common.CoreService;
import com.syvero.network.common.bean.TNPUserVerfiyInfo;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The signed-in user kept by SharedPreferencesUtil, as the requests' auth data reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonStoreTest {

    @Before
    public void setUp() {
        // SharedPreferencesUtil needs the application context set up here before getInstance is
        // used.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedInUserGoesIntoAuthDataAndLogoutClearsTheId() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.putUserId("10086");
        sp.putToken("token-1");
        sp.putTicket("ticket-1");

        TNPUserVerfiyInfo auth = CoreService.getAuthJson();
        assertEquals("10086", auth.getUserId());
        assertEquals("token-1", auth.getUserToken());
        assertEquals("ticket-1", auth.getTicket());

        sp.removeUserid();
        // After removeUserid the auth data holds an empty string rather than null.
        assertEquals("", CoreService.getAuthJson().getUserId());
    }

    @Test
    public void objectsComeBackByKeyAndUnknownKeysGiveNull() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        List<String> phones = new ArrayList<>();
        phones.add("13800000000");
        sp.setObject("address_book_unread_new_phones", phones);
        sp.setObject("sp_address_book_unread_count", "3");

        // Because of erasure, the class passed is ArrayList, and the one-element list comes back
        // equal to what was stored.
        List<String> back = sp.getObject("address_book_unread_new_phones", new ArrayList<String>().getClass());
        assertEquals(phones, back);
        assertEquals("3", sp.getObject("sp_address_book_unread_count", String.class));
        // A key never written yields null, not an exception or a default.
        assertNull(sp.getObject("never_written", String.class));
    }
}
