/*
 * Declares the Rx model that the forum's member screens share for reading member cards and for
 * changing a member's standing in the group. Each call takes its service input form and returns an
 * Observable of the reply, so callers subscribe to get the result or the error.
 */
package com.syvero.forum.contract;

import com.syvero.forum.bean.TNPClearContributionInputForm;
import com.syvero.forum.bean.TNPSetManagerInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupTimeStampOutputForm;

import rx.Observable;

/**
 * The group service calls the forum's member screens share.
 */
public interface BaseContrant {

    interface Model {

        /**
         * A page of the forum's members (their cards and permissions).
         */
        Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input);

        Observable<TNPGroupTimeStampOutputForm> removeGroupMember(TNPGetGroupInputForm input);

        Observable<Object> setOrCancelManager(TNPSetManagerInputForm input);

        Observable<String> clearContribution(TNPClearContributionInputForm input);
    }
}
