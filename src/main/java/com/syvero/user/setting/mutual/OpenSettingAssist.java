/*
 * Starts the settings module's screens from an activity. The screens that return a result go
 * through startActivityForResult with fixed request codes: 1111 for the security code and 10001
 * for common information. The calling activity tells these results apart in onActivityResult. Most
 * other activities are resolved through SpecialStartActivitiesUtil. Fragments are hosted by
 * UserFragmentActivity, which gets the fragment's class name as an extra.
 */
package com.syvero.user.setting.mutual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syvero.toon.bean.TNPUserCommonInfo;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.setting.view.AboutToonActivity;
import com.syvero.user.setting.view.AccountSettingActivity;
import com.syvero.user.setting.view.AddOrEditCommonInformationActivity;
import com.syvero.user.setting.view.ChangePhoneNumActivity;
import com.syvero.user.setting.view.CommonInformationActivity;
import com.syvero.user.setting.view.CommonPositionsActivity;
import com.syvero.user.setting.view.CommonSettingFragment;
import com.syvero.user.setting.view.HelpAndBackActivity;
import com.syvero.user.setting.view.NewFunctionIntroductionActivity;
import com.syvero.user.setting.view.NewMessageSetActivity;
import com.syvero.user.setting.view.SafeCodeActivity;
import com.syvero.user.setting.view.SettingFragment;
import com.syvero.user.setting.view.UserAgreementActivity;
import com.syvero.user.setting.view.UserFragmentActivity;
import com.syvero.user.skin.view.SkinFragment;

/**
 * Navigation of the settings area: every method starts one screen (its skin variant where there is
 * one).
 */
public class OpenSettingAssist {

    /**
     * 安全验证码
     *
     * @param type "1" 新设备登录, "2" 登录保护开关 (result "status")
     */
    public void openSetSafeCode(Activity activity, Bundle bundle, String type) {
        // A null bundle is replaced so that type can always be added. A bundle that is passed in
        // is changed in place, so the caller sees the type key in it afterwards.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("type", type);
        // The class is resolved here rather than started through the helper because a result is
        // needed from this screen.
        Intent intent = new Intent(activity, SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(SafeCodeActivity.class));
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * 新增或编辑常用信息
     *
     * @param info 编辑的信息，新增时为null
     */
    public void openAddOrEditInformation(Activity activity, TNPUserCommonInfo info) {
        Intent intent = new Intent(activity, AddOrEditCommonInformationActivity.class);
        // Without this extra the screen opens for adding; with it, for editing that record.
        if (info != null) {
            intent.putExtra("editCommonInformationBean", info);
        }
        // 10001 is how the caller's onActivityResult recognises the reply from this screen.
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * 常用信息
     *
     * @param type 0 编辑, 1 选择一条返回
     */
    public void openCommonInformation(Activity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("enterCommonInformationListType", type);
        // The list mode travels only as an int extra, and no result is requested here.
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, CommonInformationActivity.class);
    }

    /**
     * 常用地址
     *
     * @param type 0 编辑, 1 发送
     */
    public void openCommonPositions(Activity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("enterCommonLocationListType", type);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, CommonPositionsActivity.class);
    }

    public void openAccountSetting(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, AccountSettingActivity.class);
    }

    public void openChangePhoneNum(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, ChangePhoneNumActivity.class);
    }

    public void openNewMessageSet(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, NewMessageSetActivity.class);
    }

    public void openHelpAndBack(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, HelpAndBackActivity.class);
    }

    public void openAboutToon(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, AboutToonActivity.class);
    }

    public void openNewFunctionIntroduction(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, NewFunctionIntroductionActivity.class);
    }

    public void openUserAgreement(Activity activity) {
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, UserAgreementActivity.class);
    }

    /**
     * 设置
     */
    public void openSetting(Activity activity) {
        openFragment(activity, SettingFragment.class, null);
    }

    /**
     * 通用设置
     */
    public void openCommonSetting(Activity activity) {
        openFragment(activity, CommonSettingFragment.class, null);
    }

    /**
     * 换肤
     */
    public void openSkin(Activity activity) {
        openFragment(activity, SkinFragment.class, null);
    }

    /**
     * Opens a fragment of this module in its host screen, with the bundle as its arguments.
     */
    public void openFragment(Activity activity, Class<? extends Fragment> fragment, Bundle bundle) {
        // The fragment is not started directly; it goes inside the host activity along with its
        // class name.
        Intent intent = new Intent(activity, UserFragmentActivity.class);
        // With a null bundle the host receives only the class-name extra.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Set after the bundle is copied, so a bundle key of the same name cannot replace the
        // fragment name.
        intent.putExtra(UserFragmentActivity.EXTRA_FRAGMENT, fragment.getName());
        activity.startActivity(intent);
    }
}
