package com.syvero.contact.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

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
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
