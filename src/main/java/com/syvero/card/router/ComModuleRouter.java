/*
 * Looks up the company and staff cards of a feed, with each answer converted to the card module's
 * entity through observe, and links a card to a company as its customer. That last call goes to a
 * different host than the other two.
 */
package com.syvero.card.router;

import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The card module's routes to the company and staff cards (companyProvider) and to a company's
 * customers (contactProvider).
 */
public class ComModuleRouter extends BaseModuleRouter {

    private static final String host = "companyProvider";

    public Observable<OrgCardEntity> getListOrgCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observe(host, "/getListOrgCard", params, OrgCardEntity.class);
    }

    public Observable<StaffCardEntity> getListStaffCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return observe(host, "/getListStaffCard", params, StaffCardEntity.class);
    }

    /**
     * Makes my card a customer of the company card.
     */
    public Observable<Object> addOrgCustomerRelation(String myFeedId, String orgFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        // The company's feed id travels under "feedId" and mine under "myFeedId".
        params.put("feedId", orgFeedId);
        return observe("contactProvider", "/addOrgCustomerRelation", params, Object.class);
    }
}
