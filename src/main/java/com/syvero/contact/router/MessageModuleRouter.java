package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solvotec.logger.log.ToonLog;

import java.util.HashMap;

/**
 * Description : 消息模块 (messageProvider)
 */
public class MessageModuleRouter {

    private static final String TAG = MessageModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "messageProvider";

    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    public void openChatActivity(Activity activity, int chatType, String myFeedId, String talker, int backType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        params.put("backType", backType);
        AndroidRouter.open(scheme, host, "/openChatActivity", params).call(log("/openChatActivity"));
    }

    public void openTotalChatGroupActivity(Activity activity, String myFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        AndroidRouter.open(scheme, host, "/openTotalChatGroupActivity", params).call(log("/openTotalChatGroupActivity"));
    }

    /**
     * @return the number of group chats of the card where I hold the permission; 0 when nobody
     * answers
     */
    public long getGroupDesCountByFeedId(String myFeedId, int groupType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("groupType", groupType);
        Object value = AndroidRouter.open(scheme, host, "/getGroupDesCountByFeedIdFromDB", params)
                .getValue(log("/getGroupDesCountByFeedIdFromDB"));
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
