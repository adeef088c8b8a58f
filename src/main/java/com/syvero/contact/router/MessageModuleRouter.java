/*
 * Opens chat screens and creates group chats through the message provider. Screen routes are fired
 * with the shared log Reject. Group-chat creation forwards the caller's Reject and turns the
 * provider's chat object into the contact module's TNPFeedGroupChat through a Gson round trip. The
 * group count is read synchronously, with a fallback of 0.
 */
package com.syvero.contact.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.google.gson.Gson;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;
import com.syvero.contact.bean.TNPFeedGroupChat;
import com.syvero.toon.business.contact.bean.ContactHeadBean;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 消息模块 (messageProvider)
 */
public class MessageModuleRouter {

    private static final String TAG = MessageModuleRouter.class.getSimpleName();
    public static final String scheme = "toon";
    public static final String host = "messageProvider";

    /**
     * Builds a Reject for each path, so each failure log names the route tried.
     */
    private Reject log(final String path) {
        return new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_e(TAG, host + path + " failed: " + e);
            }
        };
    }

    /**
     * Sends backType in addition to the four keys of the shorter overload.
     */
    public void openChatActivity(Activity activity, int chatType, String myFeedId, String talker, int backType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        params.put("backType", backType);
        AndroidRouter.open(scheme, host, "/openChatActivity", params).call(log("/openChatActivity"));
    }

    /**
     * Leaves backType out of the params entirely, so the route sees no such key rather than a
     * default value.
     */
    public void openChatActivity(Activity activity, int chatType, String myFeedId, String talker) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        AndroidRouter.open(scheme, host, "/openChatActivity", params).call(log("/openChatActivity"));
    }

    /**
     * Creates a group chat of the cards chosen (the first one's own card creates it); resolve
     * gets the chat.
     */
    public void obtainCreateChatGroup(List<ContactHeadBean> listHeadData, final Resolve<TNPFeedGroupChat> resolve,
                                      Reject reject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("listHeadData", listHeadData);
        // The caller's reject is passed through unchanged, so failures here bypass the log helper.
        AndroidRouter.open(scheme, host, "/obtainCreateChatGroup", params).call(new Resolve<Object>() {
            @Override
            public void call(Object chat) {
                // the message module's own chat bean: the same fields
                Gson gson = new Gson();
                // The JSON round trip copies fields by name into TNPFeedGroupChat. Fields with no
                // match are dropped, and fields absent from the source stay at their defaults.
                resolve.call(gson.fromJson(gson.toJson(chat), TNPFeedGroupChat.class));
            }
        }, reject);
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
        // The path sent is /getGroupDesCountByFeedIdFromDB, which differs from the method name;
        // the log line names the same path.
        Object value = AndroidRouter.open(scheme, host, "/getGroupDesCountByFeedIdFromDB", params)
                .getValue(log("/getGroupDesCountByFeedIdFromDB"));
        // Any Number is read with longValue. Null or any other type gives 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
