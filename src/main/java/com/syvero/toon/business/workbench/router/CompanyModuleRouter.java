/*
 * Covers the companyProvider routes for staff and company cards: two reads that return a feed's
 * entity as an Observable, and three routes that open company or staff screens from the given
 * activity. Each method builds a fresh parameter map, and the base class does the logging and the
 * Observable conversion.
 */
package com.syvero.toon.business.workbench.router;

import android.app.Activity;

import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The workbench's routes to the company and staff cards (companyProvider).
 */
public class CompanyModuleRouter extends BaseModuleRouter {

    private static final String host = "companyProvider";

    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // A route that fails or gives nothing yields an Observable that completes without an item.
        return toObservable(value(host, "/getListStaffCard", params));
    }

    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Follows the same empty-Observable rule as getListStaffCard.
        return toObservable(value(host, "/getListOrgCard", params));
    }

    public void openCompanyCardMoreInfoActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        // A failure is logged by call and is not reported back to the caller.
        call(host, "/openCompanyCardMoreInfoActivity", params);
    }

    public void openCompanyCardSetting(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        call(host, "/openCompanyCardSetting", params);
    }

    public void openStaffMoreInfoActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        call(host, "/openStaffMoreInfoActivity", params);
    }
}
