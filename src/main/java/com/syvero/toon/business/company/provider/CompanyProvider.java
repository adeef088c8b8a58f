package com.syvero.toon.business.company.provider;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.business.company.view.NewComMoreInfoActivity;
import com.syvero.toon.business.company.view.NewComSettingActivity;
import com.syvero.toon.business.company.view.NewStaffMoreInfoActivity;
import com.syvero.toon.business.company.view.customview.StaffOrComMoreInfoView;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.List;

import rx.Observable;

/**
 * The company module's routes (toon://companyProvider/...): company and staff cards, and the
 * company card screens.
 */
@RouterModule(host = "companyProvider", scheme = "toon")
public class CompanyProvider {


    /**
     * Holds no state; each route builds what it needs.
     */
    public CompanyProvider() {
    }

    /**
     * Wraps the id in a new form on each call; a null id is passed as is.
     */
    private static TNPFeedIdStrInputForm input(String feedId) {
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(feedId);
        return input;
    }

    @RouterPath("/getListStaffCard")
    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        // Returns the model's observable untouched; subscribing and choosing the thread are left
        // to the caller.
        return new CompanyModel().getListStaffCard(input(feedId));
    }

    /**
     * The company cards of the company (comId).
     */
    @RouterPath("/getListOrgByComId")
    public Observable<List<OrgCardEntity>> getListOrgByComId(String comId) {
        // Takes the company id directly, with no form, unlike the feed-id queries.
        return new CompanyModel().getListOrgByComId(comId);
    }

    @RouterPath("/getListOrgCard")
    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        return new CompanyModel().getListOrgCard(input(feedId));
    }

    /**
     * The settings of my company card or staff card.
     */
    @RouterPath("/openCompanyCardSetting")
    public void openCompanyCardSetting(Activity activity, String feedId) {
        // The settings screen reads the id under NewComSettingActivity.FEEDID, not under the
        // details screens' key.
        Intent intent = new Intent(activity, NewComSettingActivity.class);
        intent.putExtra(NewComSettingActivity.FEEDID, feedId);
        activity.startActivity(intent);
    }

    @RouterPath("/openCompanyCardMoreInfoActivity")
    public void openCompanyCardMoreInfoActivity(Activity activity, String feedId) {
        Intent intent = new Intent(activity, NewComMoreInfoActivity.class);
        // Both details screens take the id under StaffOrComMoreInfoView.FEED_ID. They are started
        // with startActivity, so no result comes back to the caller.
        intent.putExtra(StaffOrComMoreInfoView.FEED_ID, feedId);
        activity.startActivity(intent);
    }

    @RouterPath("/openStaffMoreInfoActivity")
    public void openStaffMoreInfoActivity(Activity activity, String feedId) {
        Intent intent = new Intent(activity, NewStaffMoreInfoActivity.class);
        intent.putExtra(StaffOrComMoreInfoView.FEED_ID, feedId);
        activity.startActivity(intent);
    }
}
