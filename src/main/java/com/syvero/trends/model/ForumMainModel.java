/*
 * Requests group details in batch for recommended groups, using the domain overload of
 * TrendsRequest.post with the group service's domain.
 */
package com.syvero.trends.model;

import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupOutput;

import rx.Observable;

/**
 * 群组信息, 给推荐的群组用
 */
public class ForumMainModel {

    private static final String DOMAIN_GROUP = "new.group.syvero.com";

    /**
     * 批量获取群组信息
     */
    public Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        return TrendsRequest.post(DOMAIN_GROUP, "/user/getListGroup", input, TNPGroupOutput.class);
    }
}
