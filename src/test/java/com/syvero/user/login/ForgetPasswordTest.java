/*
 * Drives two forgotten-password paths through real activities under Robolectric, against the
 * ToonServer from StubBackend. The first test requests an SMS code on VerifyCodeActivity, reads
 * the code the server stored under the full phone and types it in. It then follows the started
 * SettingPasswordActivity and waits until the user row holds the MD5 of the new password. The
 * second test attaches three security questions to an account, presses the forget-password link on
 * LoginActivity in password mode, and checks that the question option on the next screen starts
 * VerifyBirthdayActivity. Each test initialises the app context and bootstraps the server itself,
 * because the class has no setup method.
 */
package com.syvero.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.TestAccounts;
import com.syvero.user.login.view.ForgetPasswordActivity;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.login.view.SettingPasswordActivity;
import com.syvero.user.login.view.VerifyBirthdayActivity;
import com.syvero.user.login.view.VerifyCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

import syvero.com.user.R;

/**
 * Finding a forgotten password by SMS code, then setting a new one, against the replacement
 * backend; the security questions offered from the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void codeProvesThePhoneThenTheNewPasswordIsStored() throws Exception {
        // initApp runs before any SharedPreferencesUtil call or screen below.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        // The stored password is an MD5 digest, which is the same form the final wait compares
        // against.
        TestAccounts.insert(server, "13500005555", EncryptUtil.getMD5("old123"));
        // what the phone check before "forget password" stores
        SharedPreferencesUtil.getInstance().putMobile("13500005555");
        SharedPreferencesUtil.getInstance().putTeleCode("0086");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class);
        // With type_register_and_lgoin set to "0", a correct code is expected to lead to
        // SettingPasswordActivity, as asserted below.
        intent.putExtra("type_register_and_lgoin", "0");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        verify.findViewById(R.id.tv_verify_get_code).performClick();
        // The code is sent asynchronously, so the test polls until the server has written a vcodes
        // row for 0086 plus the mobile, then reads the code from that row rather than knowing it
        // in advance.
        StubBackend.await(() -> server.store().get("vcodes", "phone", "008613500005555") != null);
        String code = server.store().get("vcodes", "phone", "008613500005555").get("code").getAsString();
        ((EditText) verify.findViewById(R.id.et_verify_first)).setText(code);
        verify.findViewById(R.id.tv_verify_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        StubBackend.await(() -> Shadows.shadowOf(verify).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(verify).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, next).setup().get();
        ((EditText) setting.findViewById(R.id.et_verify_first)).setText("new456");
        ((EditText) setting.findViewById(R.id.et_verify_second)).setText("new456");
        setting.findViewById(R.id.tv_verify_next).performClick();
        // Success is judged on the server: the user row's password must become the MD5 of new456,
        // the value typed into both fields.
        StubBackend.await(() -> EncryptUtil.getMD5("new456").equals(
                server.store().get("users", "phone", "008613500005555").get("password").getAsString()));
        // Draining the main looper lets callbacks posted after the save run before the test ends.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionsAreOfferedForAnAccountThatHasThem() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(server, "13500006666", EncryptUtil.getMD5("old123"));
        JsonObject questions = new JsonObject();
        questions.add("questions", new Gson().fromJson(
                "[{id:'1',text:'Pet?',answer:'Rex'},{id:'2',text:'Town?',answer:'Oslo'},{id:'3',text:'Car?',answer:'Fiat'}]",
                JsonArray.class));
        // The questions are merged into the existing row by its store id field, which is a
        // different field from userId.
        server.store().update("users", user.get("id").getAsString(), questions);

        // the sign-in screen in password mode: the phone entered, then 找回密码
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("loginType", "2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idling lets work posted during setup finish before the fields are looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13500006666");
        login.findViewById(R.id.tv_forget_password).performClick();
        // The next screen starts asynchronously after the press, so the test polls for it.
        StubBackend.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);

        // The class is resolved through getCurrentVersionClass, so the activity built is whatever
        // class the app maps ForgetPasswordActivity to, and it is given the intent that
        // LoginActivity started.
        Activity forget = Robolectric.buildActivity(SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionClass(ForgetPasswordActivity.class), Shadows.shadowOf(login).getNextStartedActivity())
                .setup().get();
        forget.findViewById(R.id.rl_forget_password_question).performClick();
        // There is no poll here, because the question option is expected to start
        // VerifyBirthdayActivity as soon as it is clicked.
        Intent next = Shadows.shadowOf(forget).getNextStartedActivity();
        assertEquals(VerifyBirthdayActivity.class.getName(), next.getComponent().getClassName());
    }
}
