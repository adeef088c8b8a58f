package com.syvero.toon.business.company.provider;

import android.app.Activity;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.business.bean.toontnp.TNPFeedIdStrInputForm;
import com.syvero.toon.business.company.model.CompanyModel;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import rx.Observable;

/**
 * The company part's routes (toon://companyProvider/...): company and staff cards, and the
 * company card screens.
 */
@RouterModule(host = "companyProvider", scheme = "toon")
public class CompanyProvider {

    private static final String TAG = CompanyProvider.class.getSimpleName();

    public CompanyProvider() {
    }

    private static TNPFeedIdStrInputForm input(String feedId) {
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(feedId);
        return input;
    }

    @RouterPath("/getListStaffCard")
    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        return new CompanyModel().getListStaffCard(input(feedId));
    }

    @RouterPath("/getListOrgCard")
    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        return new CompanyModel().getListOrgCard(input(feedId));
    }

    /**
     * The company card settings, company details and staff details screens are not part of this
     * build: these calls only log.
     */
    @RouterPath("/openCompanyCardSetting")
    public void openCompanyCardSetting(Activity activity, String feedId) {
        ToonLog.log_e(TAG, "no company card settings screen in this build");
    }

    @RouterPath("/openCompanyCardMoreInfoActivity")
    public void openCompanyCardMoreInfoActivity(Activity activity, String feedId) {
        ToonLog.log_e(TAG, "no company details screen in this build");
    }

    @RouterPath("/openStaffMoreInfoActivity")
    public void openStaffMoreInfoActivity(Activity activity, String feedId) {
        ToonLog.log_e(TAG, "no staff details screen in this build");
    }
}
