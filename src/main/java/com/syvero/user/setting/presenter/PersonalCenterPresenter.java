/*
 * Builds the "me" tab's entry list and opens the screen behind each entry. The view comes in
 * through setView rather than the constructor. It must be set before getListData, getItemView or
 * any open method, since they all reach the view or its context. A tap is routed back through
 * getItemView, which reports the entry's icon resource, so the icon is what identifies an entry to
 * the view. Screens are opened through OpenSettingAssist, except the collections screen, which is
 * started by class name.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.user.login.mutual.OpenLoginAssist;
import com.syvero.user.setting.adapter.ComListItemAdapter;
import com.syvero.user.setting.contract.PersonalCenterContract;
import com.syvero.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Presenter of the "me" tab. Its entries are those this app has screens for: account and
 * security, skins, collections, common information, common positions, help and feedback. The
 * wallet, qualification, consult, company, beacon and door-card entries lead to modules that are
 * not part of this app, so they are not listed and their open methods do nothing.
 */
public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {

    /**
     * Fully qualified activity name, used with Intent.setClassName so the class is resolved at run
     * time within the package of the given activity context.
     */
    private static final String COLLECTIONS_ACTIVITY = "com.syvero.collections.view.MyNewCollectionsActivity";

    protected PersonalCenterContract.View mView;
    protected OpenSettingAssist openSettingAssist = new OpenSettingAssist();

    @Override
    public void setView(PersonalCenterContract.View view) {
        mView = view;
    }

    @Override
    public List<ComListItemAdapter.ListItem> getListData() {
        // The six entries always come in this order. Each icon resource is distinct, and that
        // resource is what getItemView hands back to identify a tapped entry.
        List<ComListItemAdapter.ListItem> list = new ArrayList<>();
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_account, mView.getContext().getString(R.string.account_setting)));
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_collection, mView.getContext().getString(R.string.my_collection)));
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_skin, mView.getContext().getString(R.string.toobar_setting_skin_change)));
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_common, mView.getContext().getString(R.string.common_information)));
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_address, mView.getContext().getString(R.string.common_location)));
        list.add(new ComListItemAdapter.ListItem(R.drawable.icon_my_feedback, mView.getContext().getString(R.string.help_feedback)));
        return list;
    }

    /**
     * Tells the view the icon of the tapped entry (the footer has none).
     */
    @Override
    public void getItemView(AdapterView<?> parent, int position) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ComListItemAdapter.ListItem) {
            mView.onClickDrawable(((ComListItemAdapter.ListItem) item).getIconRes());
        }
    }

    /**
     * The cast requires the view's context to be an Activity. Every open method below that takes
     * no activity argument goes through it.
     */
    private Activity activity() {
        return (Activity) mView.getContext();
    }

    @Override
    public void openPersonalWallet() {
    }

    @Override
    public void openPersonalCollection(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, COLLECTIONS_ACTIVITY);
        intent.putExtra("sourceChannel", "normal");
        activity.startActivity(intent);
    }

    @Override
    public void openPersonalQualifications() {
    }

    @Override
    public void openPersonalSkin() {
        openSettingAssist.openSkin(activity());
    }

    @Override
    public void openPersonalConsult() {
    }

    @Override
    public void openPersonalAddress() {
        openSettingAssist.openCommonPositions(activity(), 0);
    }

    @Override
    public void openPersonalAccount() {
        openSettingAssist.openAccountSetting(activity());
    }

    @Override
    public void openPersonalCommon() {
        openSettingAssist.openCommonInformation(activity(), 0);
    }

    @Override
    public void openPersonalFeedback() {
        openSettingAssist.openHelpAndBack(activity());
    }

    @Override
    public void openPersonalCompanyManager() {
    }

    @Override
    public void openCreateCompanyCard() {
    }

    @Override
    public void openBeacon(Activity activity) {
    }

    @Override
    public void openDoorGuard(Activity activity) {
    }

    /**
     * 退出登录
     */
    @Override
    public void userQyit() {
        // Clicks are switched off on the view before the login screen is started. mView must still
        // be set, because both steps use it.
        mView.setViewIsClick(false);
        new OpenLoginAssist().openLoginActivity(activity(), null, null, null, 0, null);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
