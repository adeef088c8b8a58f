/*
 * Exercises the SMS-code sign-in form that LoginActivity shows when it is started without extras.
 * setUp initialises the app context and bootstraps a ToonServer into mServer. The first test reads
 * that server to find the code that was sent and the account the sign-in created. The second test
 * checks that recreating the activity leaves exactly one LoginByCodeFragment in the fragment
 * manager.
 */
package com.syvero.user.login;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.login.view.LoginByCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import syvero.com.user.R;

/**
 * Sign-in by SMS code on the login screen the launcher opens, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {

    /**
     * Reassigned in setUp before each test, and read from inside the await lambdas.
     */
    private ToonServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        mServer = StubBackend.bootstrapped();
    }

    @Test
    public void newPhoneRegistersWithTheCodeItWasSent() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EditText phone = (EditText) activity.findViewById(R.id.et_phone_num);
        phone.setText("13800001111");
        // tv_code_again asks for a code for the typed number, which has no user row before this
        // test.
        activity.findViewById(R.id.tv_code_again).performClick();
        StubBackend.await(() -> mServer.store().get("vcodes", "phone", "008613800001111") != null);
        String code = mServer.store().get("vcodes", "phone", "008613800001111").get("code").getAsString();

        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        // No submit button is pressed: entering the code alone is expected to sign in, and the
        // test detects this through a non-empty stored token.
        StubBackend.await(() -> !SharedPreferencesUtil.getInstance().getToken().isEmpty());

        // The sign-in created the account row on the server, and the app saved that row's userId.
        assertNotNull(mServer.store().get("users", "phone", "008613800001111"));
        assertEquals(mServer.store().get("users", "phone", "008613800001111").get("userId").getAsString(),
                SharedPreferencesUtil.getInstance().getUserId());
        assertEquals(View.VISIBLE, phone.getVisibility());
    }

    @Test
    public void rotatedLoginScreenHoldsOneCodeForm() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // recreate runs the destroy and create cycle of a configuration change; both restored
        // fragments and any added again are counted below, so a count of 1 means no form was
        // duplicated.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        int forms = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginByCodeFragment) {
                forms++;
            }
        }
        assertEquals(1, forms);
    }
}
