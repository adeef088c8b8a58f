/*
 * Checks the login rules at three levels: the plain LoginUtils helpers, LoginModel's Rx call, and
 * full LoginActivity or PhoneNumActivity flows against a bootstrapped ToonServer. setUp only
 * initialises the app context, and tests that touch the backend bootstrap it themselves.
 * loginByPassword is the shared driver: it opens the password form, fills in phone and password,
 * taps the enter view with a raw down and up touch pair, and lets the looper run for one second.
 * The tests then poll for a dialog or a started activity and check the server's user row.
 */
package com.syvero.user.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.TestAccounts;
import com.syvero.user.common.tnp.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.user.common.tnp.TNPUserRegisterOutput;
import com.syvero.user.login.model.LoginModel;
import com.syvero.user.login.util.LoginUtils;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.login.view.PhoneNumActivity;
import com.syvero.user.login.view.VerifyPasswordActivity;
import com.syvero.user.setting.view.SSSafeCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syvero.com.user.R;

/**
 * The rules sign-in rests on: area codes, password form, and the wrong-password path.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void areaCodesAndPasswordForm() {
        LoginUtils utils = new LoginUtils();
        // selectTeleCode turns a plus-prefixed code into the 00 form ("+86" gives "0086") and
        // returns "" for a bare "86"; selectVerifyCode goes the other way ("0044" gives "+44").
        assertEquals("0086", utils.selectTeleCode("+86"));
        assertEquals("", utils.selectTeleCode("86"));
        assertEquals("+44", utils.selectVerifyCode("0044"));
        assertEquals("", utils.selectVerifyCode("86"));
        // isPassword accepts letters mixed with digits ("abc123") and rejects digits alone, a
        // four-character value, and a value containing a space.
        assertTrue(utils.isPassword("abc123"));
        assertFalse(utils.isPassword("123456"));
        assertFalse(utils.isPassword("ab12"));
        assertFalse(utils.isPassword("abc 123"));
        // encryptPwd is pinned to a fixed 32-character lowercase hex digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", utils.encryptPwd("123456"));
    }

    @Test
    public void refusedCodeComesAsAnErrorWithTheServerCode() throws Exception {
        StubBackend.bootstrapped();
        // No code was requested for this number in the test, so the check of "0000" is expected to
        // be refused.
        TNPUserCheckVCodeBeforeLoginInput input = new TNPUserCheckVCodeBeforeLoginInput();
        input.setMobile("13400006666");
        input.setTeleCode("0086");
        input.setMobileVerfiyCode("0000");
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // Only onError records anything, because only the failure path is asserted.
        new LoginModel().checkAuthCode(input).subscribe(new Observer<TNPUserRegisterOutput>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onNext(TNPUserRegisterOutput output) {
            }
        });
        StubBackend.await(() -> error.get() != null);

        // The cast throws unless the error is an RxError; type 1 and errorCode 100100 are the
        // values the server's refusal must carry.
        RxError rxError = (RxError) error.get();
        assertEquals(1, rxError.type);
        assertEquals(100100, rxError.errorCode);
    }

    @Test
    public void wrongPasswordTellsTheUser() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        TestAccounts.insert(server, "13700003333", EncryptUtil.getMD5("right123"));

        LoginActivity activity = loginByPassword("13700003333", "wrong123");
        // A rejected password shows an AlertDialog whose message is the verify_password_error
        // string.
        StubBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.verify_password_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The server also counts the failure, and errors rises from 0 to 1 on the user row.
        assertEquals(1, server.store().get("users", "phone", "008613700003333").get("errors").getAsInt());
    }

    @Test
    public void newDeviceIsProvenByACodeBeforeLogin() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(server, "13200007777", EncryptUtil.getMD5("right123"));
        // The row records old-phone as its device while the app reports new-phone, so this login
        // comes from a device the account has not recorded.
        JsonObject oldDevice = new JsonObject();
        oldDevice.addProperty("device", "old-phone");
        server.store().update("users", user.get("id").getAsString(), oldDevice);
        SharedPreferencesUtil.getInstance().putDeviceId("new-phone");

        LoginActivity activity = loginByPassword("13200007777", "right123");
        StubBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the dialog is expected to start SSSafeCodeActivity, where a code sent to the
        // phone must be entered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SSSafeCodeActivity.class.getName(), next.getComponent().getClassName());

        SSSafeCodeActivity safeCode = Robolectric.buildActivity(SSSafeCodeActivity.class, next).setup().get();
        safeCode.findViewById(R.id.tv_verify_get_code).performClick();
        StubBackend.await(() -> server.store().get("vcodes", "phone", "008613200007777") != null);
        ((EditText) safeCode.findViewById(R.id.et_verify_first))
                .setText(server.store().get("vcodes", "phone", "008613200007777").get("code").getAsString());
        safeCode.findViewById(R.id.tv_verify_next).performClick();
        // The login counts as done once the app stores the account's own token, the one insert
        // generated.
        StubBackend.await(() -> user.get("token").getAsString().equals(SharedPreferencesUtil.getInstance().getToken()));

        // After the code is accepted, the server stores new-phone as the account's device.
        assertEquals("new-phone", server.store().get("users", "phone", "008613200007777").get("device").getAsString());
    }

    @Test
    public void phoneScreenTakesANumberFrom17() throws Exception {
        ToonServer server = StubBackend.bootstrapped();
        TestAccounts.insert(server, "17700008888", EncryptUtil.getMD5("right123"));

        // PhoneNumActivity asks for the phone first; a number starting with 17 that has an account
        // should lead to VerifyPasswordActivity.
        PhoneNumActivity activity = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("17700008888");
        android.view.View enter = activity.findViewById(R.id.rv_enter);
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait also ends on a dialog, so a refused number fails at the assertion with null
        // instead of timing out in the poll.
        StubBackend.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);

        android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyPasswordActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * The login screen in password mode with the phone and password entered and the button
     * pressed.
     */
    private static LoginActivity loginByPassword(String phone, String password) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("loginType", "2");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        android.view.View enter = activity.findViewById(R.id.rv_enter);
        // The tap is sent as a raw ACTION_DOWN then ACTION_UP at (1,1) rather than performClick,
        // so touch listeners on the view receive it.
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        enter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // idleFor advances the looper clock by one second, so work the tap posted with a delay
        // runs before the caller starts polling.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }
}
