/*
 * Forwards company and staff card requests to companyProvider. Three queries by feed or company id
 * return Observables, empty when the route gives nothing. Three screen openings fire through
 * call() with the activity itself. Each method builds a fresh map whose keys must match what
 * companyProvider reads.
 */
package com.syvero.toon.router;

import android.app.Activity;

import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The profile pages' routes to the company and staff cards (companyProvider).
 */
public class CompanyModuleRouterFrame extends BaseModuleRouterFrame {

    private static final String host = "companyProvider";

    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The item type is StaffCardEntity as declared. observable() casts without checking, so a
        // provider result of another type fails only when an item is read.
        return observable(host, "/getListStaffCard", params);
    }

    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observable(host, "/getListOrgCard", params);
    }

    /**
     * @return the organisation cards of the company comId
     */
    public Observable<List<OrgCardEntity>> getListOrgByComId(String comId) {
        Map<String, Object> params = new HashMap<>();
        params.put("comId", comId);
        // The key is comId, not feedId as in the other queries.
        return observable(host, "/getListOrgByComId", params);
    }

    public void openStaffMoreInfoActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        // The activity itself is passed, not its application as in CardModuleRouterFrame.
        call(host, "/openStaffMoreInfoActivity", params);
    }

    public void openCompanyCardMoreInfoActivity(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        call(host, "/openCompanyCardMoreInfoActivity", params);
    }

    public void openCompanyCardSetting(Activity activity, String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("feedId", feedId);
        call(host, "/openCompanyCardSetting", params);
    }
}
