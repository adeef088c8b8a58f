/*
 * Calls the group service for a forum's membership, keeping no state between calls, so the methods
 * may run in any order. Each public method sends one request through the shared service wrapper
 * singleton: a GET with a string map, or a POST with the input serialized as JSON. It then
 * flatMaps the emitted (meta, data) pair. The shared parse step turns a non-zero meta code into an
 * RxError and otherwise deserializes the data with Gson into the requested type. Subscribers
 * therefore see either a typed value or an error, never the raw pair.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.forum.bean.TNPClearContributionInputForm;
import com.syvero.forum.bean.TNPSetManagerInputForm;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.contract.BaseContrant;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPCreateGroupOutputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupMemberInviteOutput;
import com.syvero.toon.router.provider.group.TNPGroupTimeStampOutputForm;
import com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The forum's members on the group service (new.group.syvero.com): listing, removing, managers
 * and contribution, joining (by the forum's join mode), invitations and quitting.
 */
public class GroupModel implements BaseContrant.Model {

    /**
     * Every request in this class goes to this one host and only the path differs; each path
     * constant is used by exactly one method.
     */
    private static final String DOMAIN_GROUP = "new.group.syvero.com";
    private static final String PATH_GET_LIST_GROUP_CARD = "/user/getListGroupCard";
    private static final String PATH_REMOVE_GROUP_MEMBER = "/user/removeGroupMember";
    private static final String PATH_SET_OR_CANCEL_MANAGER = "/user/setOrCancelManager";
    private static final String PATH_CLEAR_CONTRIBUTION = "/user/clearContribution";
    private static final String PATH_UPDATE_GROUP = "/user/updateGroup";
    private static final String PATH_APPLY_JOIN_GROUP = "/user/applyJoinGroup";
    private static final String PATH_ACCEPT_JOIN_GROUP_REQUEST = "/user/acceptJoinGroupRequest";
    private static final String PATH_INVITE_GROUP_MEMBER = "/user/inviteGroupMember";
    private static final String PATH_QUIT_JOIN_GROUP = "/user/quitJoinGroup";

    @Override
    public Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input) {
        // The list request is a GET, so only these five fields of the form are copied into the
        // query map; any other field the form carries is not sent.
        Map<String, String> params = new HashMap<>();
        params.put("feedId", input.getFeedId());
        params.put("version", input.getVersion());
        params.put("pageStart", input.getPageStart());
        params.put("pageSize", input.getPageSize());
        params.put("status", input.getStatus());
        // parse turns a non-zero meta code into an error, so onNext only ever receives a
        // deserialized card list.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN_GROUP, PATH_GET_LIST_GROUP_CARD, params)
                .flatMap(parse(TNPGroupCardListOutput.class));
    }

    @Override
    public Observable<TNPGroupTimeStampOutputForm> removeGroupMember(TNPGetGroupInputForm input) {
        // The whole input form is posted as JSON; the answer's data is read into the timestamp
        // output type.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_REMOVE_GROUP_MEMBER, input)
                .flatMap(parse(TNPGroupTimeStampOutputForm.class));
    }

    @Override
    public Observable<Object> setOrCancelManager(TNPSetManagerInputForm input) {
        // Parsed as Object.class, so Gson yields its generic form of the data (a map for a JSON
        // object) rather than a typed bean.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_SET_OR_CANCEL_MANAGER, input)
                .flatMap(parse(Object.class));
    }

    @Override
    public Observable<String> clearContribution(TNPClearContributionInputForm input) {
        // This call does not go through parse: the data is passed on as its toString() text with
        // no Gson step, so the subscriber gets raw text.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_CLEAR_CONTRIBUTION, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, Object> pair) {
                        // Same meta check as parse: a non-zero code becomes an RxError carrying
                        // that code, and the stream ends without a value.
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode()));
                        }
                        return Observable.just(pair.second.toString());
                    }
                });
    }

    /**
     * Changes the forum's settings (a moderator's or manager's card).
     */
    public Observable<TNPCreateGroupOutputForm> updateGroup(TNPUpdateGroupInputForm input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_UPDATE_GROUP, input)
                .flatMap(parse(TNPCreateGroupOutputForm.class));
    }

    /**
     * A card joins the forum (an open one) or applies to join it (one on application).
     */
    public Observable<TNPGroupAcceptJoinOutputForm> applyJoinGroup(TNPApplyJoinGroupInputForm input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_APPLY_JOIN_GROUP, input)
                .flatMap(parse(TNPGroupAcceptJoinOutputForm.class));
    }

    /**
     * A moderator or manager accepts (or refuses) the card's request to join the forum.
     */
    public Observable<Object> acceptJoinGroupRequest(String forumFeedId, String cardFeedId, boolean accept) {
        // The form is built as a plain map and posted as JSON with three keys; for example accept
        // true sends status "1" and false sends "2".
        Map<String, String> input = new HashMap<>();
        input.put("feedId", forumFeedId);
        input.put("cardFeedId", cardFeedId);
        input.put("status", accept ? "1" : "2");
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_ACCEPT_JOIN_GROUP_REQUEST, input)
                .flatMap(parse(Object.class));
    }

    public Observable<TNPGroupMemberInviteOutput> inviteGroupMember(TNPInviteGroupMemberInputForm input) {
        // Posts the invitation form and reads the answer into the invite output type, with errors
        // handled as in parse.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_INVITE_GROUP_MEMBER, input)
                .flatMap(parse(TNPGroupMemberInviteOutput.class));
    }

    /**
     * The card leaves every forum it is a member of.
     */
    public Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_QUIT_JOIN_GROUP, input)
                .flatMap(parse(Object.class));
    }

    /**
     * The answer's data as the type, or an RxError with the meta code other than 0.
     */
    private static <T> Func1<Pair<MetaBean, Object>, Observable<T>> parse(final Class<T> type) {
        // A new Func1 is made on every call; it holds only the target class, so nothing is shared
        // between requests.
        return new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                // pair.first is read without a null check, so this relies on the wrapper always
                // emitting a meta bean.
                if (pair.first.getCode() != 0) {
                    return Observable.error(RxError.create(1, pair.first.getCode()));
                }
                // The data is turned back into text with toString() and parsed again, so that text
                // must be JSON the target type can read; a fresh Gson per call shares no parser
                // state.
                return Observable.just(new Gson().fromJson(pair.second.toString(), type));
            }
        };
    }
}
