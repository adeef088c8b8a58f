package com.syvero.trends.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;
import com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupAcceptJoinOutputForm;

import java.util.HashMap;

import rx.Observable;

/**
 * Routes to the group provider.
 */
public class GroupModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "groupProvider";

    /**
     * 申请加入群组
     */
    public Observable<TNPGroupAcceptJoinOutputForm> applyJoinGroup(TNPApplyJoinGroupInputForm input) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        // The Observable cast is checked at runtime, but its element type is not.
        return filterNull((Observable<TNPGroupAcceptJoinOutputForm>) AndroidRouter.open(scheme, host, "/applyJoinGroup", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/applyJoinGroup");
            }
        }));
    }
}
