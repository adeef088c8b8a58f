package com.syvero.user.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvero.network.StubBackend;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.TestAccounts;
import com.syvero.user.login.view.SettingPasswordActivity;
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
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void codeProvesThePhoneThenTheNewPasswordIsStored() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        TestAccounts.insert(server, "13500005555", EncryptUtil.getMD5("old123"));
        // what the phone check before "forget password" stores
        SharedPreferencesUtil.getInstance().putMobile("13500005555");
        SharedPreferencesUtil.getInstance().putTeleCode("0086");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class);
        intent.putExtra("type_register_and_lgoin", "0");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        verify.findViewById(R.id.tv_verify_get_code).performClick();
        StubBackend.await(() -> server.store().get("vcodes", "phone", "008613500005555") != null);
        String code = server.store().get("vcodes", "phone", "008613500005555").get("code").getAsString();
        ((EditText) verify.findViewById(R.id.et_verify_first)).setText(code);
        verify.findViewById(R.id.tv_verify_next).performClick();
        StubBackend.await(() -> Shadows.shadowOf(verify).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(verify).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, next).setup().get();
        ((EditText) setting.findViewById(R.id.et_verify_first)).setText("new456");
        ((EditText) setting.findViewById(R.id.et_verify_second)).setText("new456");
        setting.findViewById(R.id.tv_verify_next).performClick();
        StubBackend.await(() -> EncryptUtil.getMD5("new456").equals(
                server.store().get("users", "phone", "008613500005555").get("password").getAsString()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
