package com.syvero.toon.business.recommend.chatrecommend.router;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchGroupInfoBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;

public class ChatRecommendMessageModuleRouter extends ChatRecommendBaseModuleRouter {

    /**
     * Tag for error logs; getRecentConversationList uses it, while the count lookup spells out the
     * class name instead.
     */
    private static final String TAG = ChatRecommendMessageModuleRouter.class.getSimpleName();

    /**
     * Scheme and host shared by every route in this class.
     */
    public final String scheme = "toon";
    public final String host = "messageProvider";

    /**
     * Route paths; the chat-opening and group-creation routes use inline literals instead.
     */
    private final String path_getGroupDesCountByFeedIdFromDB = "/getGroupDesCountByFeedIdFromDB";
    private final String path_openTotalChatGroupActivity = "/openTotalChatGroupActivity";
    private String path_updateFTSInfo = "/updateFTSInfo";
    private final String path_getRecentConversationList = "/getRecentConversationList";
    private final String path_getChatGroupDesByMyFeedId = "/getChatGroupDesByMyFeedId";
    private final String path_getGroupInfoResult = "/getGroupInfoResult";
    private final String path_showSendMessageDialog = "/showSendMessageDialog";
    private final String path_getMyFeedIdByGroupId = "/getMyFeedIdByGroupId";

    /**
     * Only the first backType is forwarded; with none given, the key is left out of the map and
     * the provider sees no backType.
     */
    public void openChatActivity(Activity activity, int chatType, String myFeedId,
                                  String talker, int... backType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        if (backType != null && backType.length > 0) {
            params.put("backType", backType[0]);
        }
        AndroidRouter.open(scheme, host, "/openChatActivity", params).call();
    }


    /**
     * The whole groupType array is sent as a single value, and it is an empty array when no types
     * are given. Returns 0 if the provider returns null, for example after an error
     * that was only logged.
     */
    public long getGroupDesCountByFeedId(String myFeedId, int... groupType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("groupType", groupType);
        Object count = AndroidRouter.open(scheme, host, path_getGroupDesCountByFeedIdFromDB, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(ChatRecommendMessageModuleRouter.class.getSimpleName(), scheme, host, path_getGroupDesCountByFeedIdFromDB, e);
                    }
                });
        // The non-null value is cast to long, which unboxes through Long, so the provider must
        // return a Long; an Integer would throw ClassCastException.
        return count == null ? 0 : (long) count;
    }



    public void openTotalChatGroupActivity(Activity activity, String myFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", myFeedId);
        AndroidRouter.open(scheme, host, path_openTotalChatGroupActivity, params).call();
    }

    /**
     * Results go straight to the given resolve and reject, and nothing is logged here.
     */
    public void obtainCreateChatGroup(List<ContactHeadBean> listHeadData,
                                 Resolve<ChatRecommendFeedGroupChat> resolve, Reject reject){
        HashMap<String, Object> params = new HashMap<>();
        params.put("listHeadData", listHeadData);
        AndroidRouter.open(scheme, host, "/obtainCreateChatGroup", params).call(resolve, reject);
    }

    /**
     * Null or empty arguments are left out of the map rather than sent as empty strings; for
     * example updateFTSInfo(id, null, "hi", "") sends only myFeedId and body.
     */
    public void updateFTSInfo(String myFeedId, String argId, String body, String type) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(myFeedId)) {
            params.put("myFeedId", myFeedId);
        }
        if (!TextUtils.isEmpty(argId)) {
            params.put("argId", argId);
        }
        if (!TextUtils.isEmpty(body)) {
            params.put("body", body);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        AndroidRouter.open(scheme, host, path_updateFTSInfo, params).call();
    }

    public List<RecentConversation> getRecentConversationList(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", feedId);
        return (List<RecentConversation>) AndroidRouter.open(scheme, host, path_getRecentConversationList, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printErrorLog(TAG, scheme, host, path_getRecentConversationList, e);
            }
        });
    }

    /**
     * 得到群聊对应的群描述。
     */
    public CPromise getChatGroupDesByMyFeedId(String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", feedId);
        // The anonymous TypeToken subclass keeps List<ChatRecommendFeedGroupChat> at runtime,
        // which a plain class literal cannot do because of type erasure.
        return convert(AndroidRouter.open(scheme, host, path_getChatGroupDesByMyFeedId, params),
                new TypeToken<List<ChatRecommendFeedGroupChat>>() {}.getType());
    }

    /**
     * 模糊查群。
     */
    public CPromise getGroupInfoResult(String keyWords, String searchType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyWords", keyWords);
        params.put("searchType", searchType);
        // Same conversion as above with search group info beans as the element type; keyWords and
        // searchType go to the provider unchanged.
        return convert(AndroidRouter.open(scheme, host, path_getGroupInfoResult, params),
                new TypeToken<List<ChatRecommendSearchGroupInfoBean>>() {}.getType());
    }


    /**
     * Returns the promise without calling it, unlike the screen-opening methods, so the caller
     * attaches its own Resolve; the presenter treats an Integer result of 0 as sent.
     */
    public CPromise openSendDialog(Activity activity, String title, int chatType, String myFeedId,
                                          String talker, int msgType, String msgBody) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("chatType", chatType);
        params.put("myFeedId", myFeedId);
        params.put("talker", talker);
        params.put("msgType", msgType);
        params.put("msgBody", msgBody);
        return AndroidRouter.open(scheme, host, path_showSendMessageDialog, params);
    }
    /**
     * Uses getValue without a Reject, so failures are not logged through printErrorLog here; the
     * result is cast to String.
     */
    public String getMyFeedIdByGroupId(String groupChatId)
    {
        HashMap<String,Object> params = new HashMap<>();
        params.put("groupId", groupChatId);
        return (String) AndroidRouter.open(scheme, host, path_getMyFeedIdByGroupId,
                params).getValue();
    }
}
