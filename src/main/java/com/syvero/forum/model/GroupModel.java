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
import com.syvero.toon.router.provider.group.TNPCreateGroupOutputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupTimeStampOutputForm;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The forum's members on the group service (new.group.syvero.com): listing, removing, managers
 * and contribution.
 */
public class GroupModel implements BaseContrant.Model {

    private static final String DOMAIN_GROUP = "new.group.syvero.com";
    private static final String PATH_GET_LIST_GROUP_CARD = "/user/getListGroupCard";
    private static final String PATH_REMOVE_GROUP_MEMBER = "/user/removeGroupMember";
    private static final String PATH_SET_OR_CANCEL_MANAGER = "/user/setOrCancelManager";
    private static final String PATH_CLEAR_CONTRIBUTION = "/user/clearContribution";
    private static final String PATH_UPDATE_GROUP = "/user/updateGroup";

    @Override
    public Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm input) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", input.getFeedId());
        params.put("version", input.getVersion());
        params.put("pageStart", input.getPageStart());
        params.put("pageSize", input.getPageSize());
        params.put("status", input.getStatus());
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN_GROUP, PATH_GET_LIST_GROUP_CARD, params)
                .flatMap(parse(TNPGroupCardListOutput.class));
    }

    @Override
    public Observable<TNPGroupTimeStampOutputForm> removeGroupMember(TNPGetGroupInputForm input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_REMOVE_GROUP_MEMBER, input)
                .flatMap(parse(TNPGroupTimeStampOutputForm.class));
    }

    @Override
    public Observable<Object> setOrCancelManager(TNPSetManagerInputForm input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_SET_OR_CANCEL_MANAGER, input)
                .flatMap(parse(Object.class));
    }

    @Override
    public Observable<String> clearContribution(TNPClearContributionInputForm input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN_GROUP, PATH_CLEAR_CONTRIBUTION, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, Object> pair) {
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
     * The answer's data as the type, or an RxError with the meta code other than 0.
     */
    private static <T> Func1<Pair<MetaBean, Object>, Observable<T>> parse(final Class<T> type) {
        return new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                if (pair.first.getCode() != 0) {
                    return Observable.error(RxError.create(1, pair.first.getCode()));
                }
                return Observable.just(new Gson().fromJson(pair.second.toString(), type));
            }
        };
    }
}
