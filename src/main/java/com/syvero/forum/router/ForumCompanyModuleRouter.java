/*
 * Fetches organisation and staff card data from the company provider on the "toon" scheme. Each
 * call sends one feed id in a map and returns the provider's Observable after passing it through
 * filterNull. A failure logs only the route, not the exception.
 */
package com.syvero.forum.router;

import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

import rx.Observable;

public class ForumCompanyModuleRouter extends BaseModuleRouter {

    public static final String scheme="toon";
    public static final String host="companyProvider";

    /**获取OrgCard*/
    public Observable<OrgCardEntity> getListOrgCard(String feedId){
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("feedId",feedId);
        // The cast is unchecked on the element type, so a wrong item type surfaces only when an
        // emitted value is used as OrgCardEntity.
        return filterNull((Observable<OrgCardEntity>)AndroidRouter.open(scheme,host,"/getListOrgCard",hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme,host,"/getListOrgCard");
            }
        }));
    }
    /**获取StaffCardEntity*/
    public Observable<StaffCardEntity> getListStaffCard(String parentFeedId){
        HashMap<String,Object> hashMap=new HashMap<>();
        // The parent feed id is sent under the same "feedId" key that getListOrgCard uses, so the
        // two requests differ only by path.
        hashMap.put("feedId",parentFeedId);
        return filterNull((Observable<StaffCardEntity>)AndroidRouter.open(scheme,host,"/getListStaffCard",hashMap).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme,host,"/getListStaffCard");
            }
        }));
    }
}
