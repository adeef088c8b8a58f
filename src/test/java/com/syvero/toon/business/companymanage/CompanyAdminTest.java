/*
 * Exercises the company-admin screens against the bootstrapped server, with the same per-user
 * database and sign-in setup as the other screen tests. The company helper writes a company row
 * whose admin is u1 and whose password is the MD5 of abc123. It returns the matching
 * OrgAdminEntity, which with puts into an intent extra for the screen under test. The quick-login
 * tests write the saved admin list straight into shared preferences under a key for u1 before
 * building the activity, so the list already holds it when the screen is created. Effects on the
 * server are checked by reading the companies table after waiting for the screen to react.
 */
package com.syvero.toon.business.companymanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.StubBackend;
import com.syvero.network.common.IPGroupMgr;
import com.syvero.org.R;
import com.syvero.toon.business.companymanage.util.CompanyManageUtil;
import com.syvero.toon.business.companymanage.view.ManagerChangeActivity;
import com.syvero.toon.business.companymanage.view.ManagerSettingActivity;
import com.syvero.toon.business.companymanage.view.ModifyPasswordActivity;
import com.syvero.toon.business.companymanage.view.QuickLoginActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EncryptUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A company's admin: back into a company from the accounts signed in before (a stale sign-in is
 * dropped), its menu, the password change and its rules, and handing the manager role over.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyAdminTest {

    /**
     * Taken afresh in every setUp; the helpers insert companies and users into its store.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonDB.open(RuntimeEnvironment.getApplication(), "u1");
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        server = StubBackend.bootstrapped();
        // Inserted only when absent, because the store can outlive a single test.
        if (server.store().get("users", "userId", "u1") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u1");
            user.addProperty("token", "t1");
            server.store().insert("users", user);
        }
        SharedPreferencesUtil.getInstance().putUserId("u1");
        SharedPreferencesUtil.getInstance().putToken("t1");
    }

    @After
    public void tearDown() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    /**
     * Keeps the server row and the returned entity in step: the same comId, name, account and a
     * token made of k plus the comId. A token changed afterwards on the entity therefore no longer
     * matches the server.
     */
    private OrgAdminEntity company(String comId) {
        JsonObject company = new JsonObject();
        company.addProperty("comId", comId);
        company.addProperty("comName", "Dumpling Co " + comId);
        company.addProperty("adminUserId", "u1");
        company.addProperty("adminAccount", "13900000001");
        company.addProperty("adminToken", "k" + comId);
        // Stored as an MD5 hash; the password-change test compares the stored value against getMD5
        // of the new password in the same way.
        company.addProperty("password", EncryptUtil.getMD5("abc123"));
        server.store().insert("companies", company);
        OrgAdminEntity admin = new OrgAdminEntity();
        admin.setComId(comId);
        admin.setComName("Dumpling Co " + comId);
        admin.setAccount("13900000001");
        admin.setToken("k" + comId);
        return admin;
    }

    /**
     * Targets the given screen class and passes the admin under CompanyManageUtil.ADMIN_ENTITY.
     */
    private static Intent with(Class<?> screen, OrgAdminEntity admin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra(CompanyManageUtil.ADMIN_ENTITY, admin);
        return intent;
    }

    @Test
    public void savedSignInOpensTheManagerMenuAndAStaleOneIsDropped() throws Exception {
        OrgAdminEntity good = company("c91");
        OrgAdminEntity stale = company("c92");
        // Only the entity changes, so its saved token no longer matches the server's kc92 and its
        // sign-in is refused.
        stale.setToken("old");
        // Saved in the order stale, then good, so the first list row is the stale one. commit
        // writes synchronously, which is needed because the activity reads the list as soon as it
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("company_quick_login", Context.MODE_PRIVATE).edit()
                .putString("admins_u1", new Gson().toJson(Arrays.asList(stale, good))).commit();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ListView list = (ListView) quick.findViewById(R.id.logined_company_lv);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the stale entry removes it and shows the sign-in-expired toast; the count drops
        // from 2 to 1.
        list.performItemClick(null, 0, 0);
        StubBackend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // Keeps the second tap more than a second after the first; by now the good entry has moved
        // to position 0.
        Thread.sleep(1100);
        list.performItemClick(null, 0, 0);
        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        StubBackend.await(() -> Shadows.shadowOf(quick).peekNextStartedActivity() != null);
        Intent menu = Shadows.shadowOf(quick).getNextStartedActivity();
        assertEquals(ManagerSettingActivity.class.getName(), menu.getComponent().getClassName());
        ManagerSettingActivity setting = Robolectric.buildActivity(ManagerSettingActivity.class, menu).setup().get();
        // The menu shows the admin account carried over from the saved entry.
        assertEquals("13900000001", ((android.widget.TextView) setting.findViewById(R.id.accountTv)).getText().toString());
    }

    @Test
    public void savedSignInStaysWhenTheCompanyServiceCannotBeReached() throws Exception {
        OrgAdminEntity admin = company("c95");
        RuntimeEnvironment.getApplication().getSharedPreferences("company_quick_login", Context.MODE_PRIVATE).edit()
                .putString("admins_u1", new Gson().toJson(Collections.singletonList(admin))).commit();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ListView list = (ListView) quick.findViewById(R.id.logined_company_lv);
        // The domain whose address the company requests are resolved through; its current address
        // is kept so the finally block can restore it for later tests.
        String domain = "api.company.example";
        String host = IPGroupMgr.getInstance().getIPByDomain(domain);
        // a port that takes each connection and drops it unanswered
        try (ServerSocket socket = new ServerSocket(0)) {
            Thread dropper = new Thread(() -> {
                try {
                    while (true) {
                        socket.accept().close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            });
            // Marked daemon so that a thread blocked in accept cannot keep the JVM running.
            dropper.setDaemon(true);
            dropper.start();
            // Points the domain at the local port, so the sign-in check ends in a dropped
            // connection instead of an answer from the service.
            IPGroupMgr.getInstance().addIPGroup(domain, Collections.singletonList("http://localhost:" + socket.getLocalPort() + "/d/" + domain));
            list.performItemClick(null, 0, 0);
            // Any toast marks the end of the attempt. The asserts then require that toast to
            // differ from the expired message, and the entry to stay in the list.
            StubBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restores the saved address even if the wait throws, so other tests reach the server
            // again.
            IPGroupMgr.getInstance().addIPGroup(domain, Collections.singletonList(host));
        }
        assertNotEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void passwordChangeFollowsItsRules() throws Exception {
        OrgAdminEntity admin = company("c93");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                with(ModifyPasswordActivity.class, admin)).setup().get();
        EditText old = (EditText) modify.findViewById(R.id.oldPasswordET);
        EditText fresh = (EditText) modify.findViewById(R.id.newPasswordET);
        EditText confirm = (EditText) modify.findViewById(R.id.confirmPasswordET);

        old.setText("abc123");
        fresh.setText("new4567");
        // The new and confirm values differ by one character, so the mismatch toast is expected
        // right after the click.
        confirm.setText("new4568");
        modify.getHeader().getRightButton().performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        fresh.setText("new!@#4567");
        // The symbols were dropped on entry, as reading the text back shows; the confirm value
        // below is therefore plain new4567.
        assertEquals("new4567", fresh.getText().toString());
        confirm.setText("new4567");
        old.setText("wrong1");
        modify.getHeader().getRightButton().performClick();
        // With matching new passwords and a wrong old one, the wrong-old-password toast arrives
        // asynchronously, so the test waits for it.
        StubBackend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        old.setText("abc123");
        modify.getHeader().getRightButton().performClick();
        // A successful change closes the screen; the stored hash must then equal the MD5 of
        // new4567.
        StubBackend.await(modify::isFinishing);
        assertEquals(EncryptUtil.getMD5("new4567"), server.store().get("companies", "comId", "c93").get("password").getAsString());
    }

    @Test
    public void managerRoleGoesOnlyToAUserOfThisApp() throws Exception {
        OrgAdminEntity admin = company("c94");
        if (server.store().get("users", "userId", "u9") == null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "u9");
            // The phone is stored in a longer form than the 11-digit account typed below, which is
            // its tail, so the lookup has to match the two anyway.
            user.addProperty("phone", "008613911112222");
            server.store().insert("users", user);
        }
        ManagerChangeActivity change = Robolectric.buildActivity(ManagerChangeActivity.class,
                with(ManagerChangeActivity.class, admin)).setup().get();
        EditText account = (EditText) change.findViewById(R.id.newManagerAccountEt);

        // No user on the server has this account, so a dialog titled as unregistered is expected.
        account.setText("13800009999");
        change.getHeader().getRightButton().performClick();
        StubBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号未注册", Shadows.shadowOf(dialog).getTitle().toString());

        // Waits over three seconds before the second submit. This time the account matches u9's
        // phone, and the handover is complete once the company's adminUserId reads u9.
        Thread.sleep(3100);
        account.setText("13911112222");
        change.getHeader().getRightButton().performClick();
        StubBackend.await(() -> "u9".equals(server.store().get("companies", "comId", "c94").get("adminUserId").getAsString()));
    }
}
