/*
 * Hosts the login screen and switches one frame between a code-login fragment and a password-login
 * fragment. onCreate reads the intent extras and may show a prompt dialog, which a static flag
 * limits to once while instances live. It then reuses fragments that the fragment manager restored
 * by tag, or creates the first fragment from the login type. After that it starts a background
 * skin clean-up and a version check. Fragments are created lazily and afterwards hidden or shown
 * rather than replaced, so each keeps its state. Activity results with request codes 1 and 2 are
 * forwarded to the code and password fragments.
 */
package com.syvero.user.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syvero.toon.common.base.BaseSimpleFragmentActivity;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.common.utils.skin.SkinResouresLoad;
import com.syvero.user.common.router.DialogUtilRouter;
import com.syvero.user.common.util.VersionUpdateUtils;
import com.syvero.user.login.listener.ChangeViewListener;
import com.syvero.user.login.util.LoginUtils;

import syvero.com.user.R;

/**
 * 登录页面的整个布局的类；
 * 用户可能采用的是 验证码或者密码两种方式登录;
 */
public class LoginActivity extends BaseSimpleFragmentActivity implements ChangeViewListener{
    /**
     * 区分登录方式;
     */
    private LoginByCodeFragment mCodeFragment;
    private LoginByPasswordFragment mPasswordFragment;
    /**
     * "2" selects password login. Any other value, including null, selects code login.
     */
    private String loginType;
    private String prompt;
    private Bundle phoneBundle;
    /**
     * These tags let onCreate find fragments the manager re-added after recreation.
     */
    private static final String TAG_CODE = "login_code";
    private static final String TAG_PASSWORD = "login_password";

    /**
     * Shared by all instances. It is set when the prompt dialog shows and cleared in onDestroy, so
     * another LoginActivity alive at the same time will not show its prompt.
     */
    public static boolean isFirstKick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getIntentData();
        checkShowKick();
        // After recreation the fragment manager has already re-added the fragments. Looking them
        // up by tag prevents adding a second copy.
        if (savedInstanceState != null) {
            mCodeFragment = (LoginByCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG_CODE);
            mPasswordFragment = (LoginByPasswordFragment) getSupportFragmentManager().findFragmentByTag(TAG_PASSWORD);
        }
        // This runs only on a fresh start, or when nothing was restored.
        if (mCodeFragment == null && mPasswordFragment == null) {
            showChangeView(loginType, phoneBundle);
        }
        // Runs off the main thread because it may delete files under external storage. The flag is
        // then cleared, so later launches skip the deletion until the flag is set again.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SkinResourcesManager.clean();
                SkinResouresLoad.clean();
                boolean deleteOldTheme = SharedPreferencesUtil.getInstance().isDeleteOldTheme();
                if (deleteOldTheme) {
                    FileUtils.deleteAllFiles(Environment.getExternalStorageDirectory().getPath() + "/toon/skin");
                    SharedPreferencesUtil.getInstance().setDeleteOldTheme(false);
                }
                ThemeUtil.getTitleTxtColor();
            }
        });

        VersionUpdateUtils versionUpdateUtils = new VersionUpdateUtils();
        versionUpdateUtils.checkVersion(this);
    }


    private void getIntentData() {
        // Without extras, prompt, loginType and phoneBundle stay null. No dialog shows, and
        // showChangeView gets a null type, which picks the code fragment, and null arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            prompt = getIntent().getExtras().getString("prompt");
            loginType = getIntent().getExtras().getString("loginType");
            // The fragments take the phone and the area code in its display form ("+86").
            phoneBundle = new Bundle();
            phoneBundle.putString("phone", getIntent().getExtras().getString("phone"));
            // The raw "code" extra is stored only after passing through
            // LoginUtils.selectVerifyCode.
            phoneBundle.putString("code", new LoginUtils().selectVerifyCode(getIntent().getExtras().getString("code")));
        }
    }


    private void checkShowKick() {
        // An empty or null prompt, or a flag already set by a living instance, skips the dialog.
        if (!TextUtils.isEmpty(prompt) && !isFirstKick) {
            isFirstKick = true;
            DialogUtilRouter dialogUtilRouter = new DialogUtilRouter();
            dialogUtilRouter.showDialogOneBtn(this, this.getString(R.string.prompt), prompt);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes only to the code fragment and 2 only to the password fragment.
        // Results with other codes are not forwarded.
        if (mCodeFragment != null && requestCode == 1) {
            mCodeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mPasswordFragment != null && requestCode == 2) {
            mPasswordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showChangeView(String type, Bundle bundle) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // TextUtils.equals is null-safe. For example, type "2" shows the password fragment, while
        // "1" or null shows the code fragment.
        if (TextUtils.equals("2", type)) {
            if (mCodeFragment != null) {
                transaction.hide(mCodeFragment);
            }
            if (mPasswordFragment == null) {
                mPasswordFragment = (LoginByPasswordFragment) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByPasswordFragment.class);
                // A new fragment gets the bundle as arguments before it is added. An existing one
                // gets it through setPhone.
                mPasswordFragment.setArguments(bundle);
                transaction.add(R.id.user_login_frame, mPasswordFragment, TAG_PASSWORD);
            } else {
                mPasswordFragment.setPhone(bundle);
                transaction.show(mPasswordFragment);
            }
        } else {
            if (mPasswordFragment != null) {
                transaction.hide(mPasswordFragment);
            }
            if (mCodeFragment == null) {
                mCodeFragment = (LoginByCodeFragment) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LoginByCodeFragment.class);
                mCodeFragment.setArguments(bundle);
                transaction.add(R.id.user_login_frame, mCodeFragment, TAG_CODE);
            } else {
                mCodeFragment.setPhone(bundle);
                transaction.show(mCodeFragment);
            }
        }
        // One commit applies the hide and the add or show together, so both fragments are never
        // visible at the same time.
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static flag lets the next LoginActivity show its prompt again.
        isFirstKick = false;
    }
}
