/*
 * Talks to the group provider in three styles. The count is a synchronous getValue. The card list
 * is a route whose value is itself an Observable. The invite is fire-and-forget, with the outcome
 * arriving through the caller's listener. On failure, each logs under TAG; the count falls back to
 * 0, the card list to an error Observable, and the invite also reports the failure to the
 * listener.
 */
package com.syvero.contact.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupMemberInviteOutput;
import com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm;

import java.util.HashMap;

import rx.Observable;

/**
 * Description : 群组模块 (groupProvider)
 */
public class GroupModuleRouter {

    private static final String TAG = GroupModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "groupProvider";

    /**
     * @return how many groups of the card match; 0 when nobody answers
     */
    public long getMyGroupCountBySearch(String feedId, String type, String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("type", type);
        params.put("keyword", keyword);
        Object value = AndroidRouter.open(scheme, host, "/getMyGroupCountBySearch", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        ToonLog.log_e(TAG, host + "/getMyGroupCountBySearch failed: " + e);
                    }
                });
        // Any Number is converted with longValue, so an Integer 5 gives 5L. Null or any other type
        // gives 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * @return the cards in the group; an error stream when nobody answers
     */
    @SuppressWarnings("unchecked")
    public Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        Object value = AndroidRouter.open(scheme, host, "/getListGroupCard", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/getListGroupCard failed: " + e);
            }
        });
        // The route answers with an Observable rather than a list. When it doesn't, an error
        // Observable naming host and path is returned, so subscribers get onError instead of a
        // null stream.
        return value instanceof Observable ? (Observable<TNPGroupCardListOutput>) value
                : Observable.<TNPGroupCardListOutput>error(new IllegalStateException(host + "/getListGroupCard failed"));
    }

    /**
     * Invites the cards into the group; the listener gets the answer or a failure.
     */
    public void inviteGroupMember(TNPInviteGroupMemberInputForm input, final ToonModelListener<TNPGroupMemberInviteOutput> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        // The listener rides in the params so the provider can answer it directly; this class
        // never calls onSuccess.
        params.put("listener", listener);
        AndroidRouter.open(scheme, host, "/inviteGroupMember", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + "/inviteGroupMember failed: " + e);
                // On a routing failure the listener gets onFail with -1 in addition to the log, so
                // the caller hears back either way.
                listener.onFail(-1);
            }
        });
    }
}
