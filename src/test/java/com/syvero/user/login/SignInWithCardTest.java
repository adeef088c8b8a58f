/*
 * Signs in by SMS code with an account that already owns a card, and expects the next screen to be
 * MainFunctionActivity. The test writes the user and card rows straight into the ToonServer store,
 * linked by userId u22. It then requests a code, reads it from the vcodes row, types it in, and
 * polls until LoginActivity starts an activity. tearDown stops MsgServiceManager's TMTP connection
 * after the test.
 */
package com.syvero.user.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.user.login.view.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.ToonServer;
import syvero.com.user.R;

import static org.junit.Assert.assertEquals;

/**
 * A user who has a card goes from the sign-in to the main screen (not to card creation).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInWithCardTest {

    @After
    public void tearDown() {
        // the main screen's IM connection retries on its own threads: stopped before the app goes
        MsgServiceManager.getInstance().stopTMTP();
    }

    @Test
    public void userWithACardReachesTheMainScreen() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        JsonObject user = new JsonObject();
        // The user row is built by hand with the same fields TestAccounts.insert writes, but with
        // fixed ids so that the card can point at u22; the password is empty.
        for (String[] pair : new String[][]{{"phone", "008613800002222"}, {"mobile", "13800002222"}, {"teleCode", "0086"},
                {"userId", "u22"}, {"token", "t22"}, {"ticket", "k22"}, {"password", ""}, {"email", ""}, {"device", ""}}) {
            user.addProperty(pair[0], pair[1]);
        }
        user.addProperty("errors", 0);
        server.store().insert("users", user);
        JsonObject card = new JsonObject();
        // The card row carries feedId c_22 and the same userId u22, and that userId is what ties
        // it to the account signing in.
        for (String[] pair : new String[][]{{"feedId", "c_22"}, {"userId", "u22"}, {"title", "Ann"}, {"subtitle", ""},
                {"avatarId", ""}, {"useStatus", "1"}, {"type", "0"}}) {
            card.addProperty(pair[0], pair[1]);
        }
        server.store().insert("cards", card);

        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13800002222");
        activity.findViewById(R.id.tv_code_again).performClick();
        StubBackend.await(() -> server.store().get("vcodes", "phone", "008613800002222") != null);
        String code = server.store().get("vcodes", "phone", "008613800002222").get("code").getAsString();
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);

        // A one-element array lets the lambda keep the intent it took; getNextStartedActivity
        // removes the intent from the queue, so it could not be fetched again after the poll.
        final Intent[] next = new Intent[1];
        StubBackend.await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainFunctionActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
