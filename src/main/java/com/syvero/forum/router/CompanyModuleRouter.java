package com.syvero.forum.router;

import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * Routes to the company provider.
 */
public class CompanyModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "companyProvider";

    /**
     * 获取员工名片
     */
    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The cast is unchecked; a missing value goes to filterNull instead of reaching the caller
        // directly.
        return filterNull((Observable<StaffCardEntity>) AndroidRouter.open(scheme, host, "/getListStaffCard", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host, "/getListStaffCard");
                    }
                }));
    }

    /**
     * 获取组织名片
     */
    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Follows the same steps as getListStaffCard, on the /getListOrgCard path.
        return filterNull((Observable<OrgCardEntity>) AndroidRouter.open(scheme, host, "/getListOrgCard", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host, "/getListOrgCard");
                    }
                }));
    }
}
