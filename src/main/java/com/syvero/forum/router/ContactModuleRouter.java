/*
 * Wraps contact-provider routes for the forum: friend id lists, friend checks, add and ask-friend
 * requests, contact feed lookups and the contact picker. Each method builds a params map and opens
 * it on the "toon" scheme and contactProvider host. Lookups return getValue results cast to the
 * expected type, and the friend check defaults to false. The friend-request methods fill a
 * provider input bean from a ForumTalentListBean before wrapping the returned Observable with
 * filterNull. Failures are logged through the inherited helpers, and each path string sits next to
 * the method that uses it.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.syvero.forum.bean.ForumTalentListBean;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Description : 好友模块
 */
public class ContactModuleRouter extends BaseModuleRouter{

    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    private static final String path_getFriendIdList = "/getFriendIdList";

    /**
     * 获取好友的feedId
     */
    public List<String> getFriendIdList(int friendCount) {
        // friendCount is sent as a boxed Integer, and the cast on the result checks only List at
        // runtime.
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendCount", friendCount);
        return (List<String>) AndroidRouter.open(scheme, host, path_getFriendIdList, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(FeedModuleRouter.class.getSimpleName(),
                                scheme, host, path_getFriendIdList, e);
                    }
                });
    }

    private static final String path_openContactChoosePeople = "/openContactChoosePeople";

    /**
     * 打开联系人选择
     *
     * @param activity
     * @param operateType         来源
     */
    public void openContactChoosePeople(Activity activity, int operateType, String feedId, ArrayList<String> feedIds,
                                        ArrayList<String> ignoreList, String friendFeedIdOrGroupId,
                                        int groupChatOperate, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("operateType", operateType);
        params.put("feedId", feedId);
        params.put("feedIds", feedIds);
        params.put("ignoreList", ignoreList);
        params.put("friendFeedIdOrGroupId", friendFeedIdOrGroupId);
        // Only operateType 9 adds isLimitLeast set to true; for any other value the key is absent
        // rather than false.
        if (operateType == 9)
            params.put("isLimitLeast", true);
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, host, path_openContactChoosePeople, params)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(FeedModuleRouter.class.getSimpleName(), scheme, host, path_openContactChoosePeople, e);
                    }
                });
    }

    private String path_isFriend = "/isFriend";

    /**
     * 判断两个feedid之间是否是好友
     *
     * @param myFeedId
     * @param friendFeedId
     */
    public boolean isFriend(String myFeedId, String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // A failed call or a missing result is treated as not friends.
        Object value = AndroidRouter.open(scheme, host, path_isFriend, params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, path_isFriend);
            }
        });
        // The instanceof test also covers null, so the unboxing cannot throw, and any result that
        // is not a Boolean counts as false.
        return value instanceof Boolean && (Boolean) value;
    }

    private String path_addFriend = "/addFriend";

    /**
     * 加好友
     */
    public rx.Observable<Object> addFriend(ForumTalentListBean tgroupUser, String controlParams, String reason) {
        // controlParams becomes the request's own feedId and reason becomes its title.
        TNPAddFriendInput tnpinput = new TNPAddFriendInput();
        tnpinput.setFeedId(controlParams);
        tnpinput.setTitle(reason);
        // With a null user the friend fields stay unset and the request is still sent.
        if (tgroupUser != null) {
            tnpinput.setFriendFeedId(tgroupUser.getFeedId());
            tnpinput.setFriendTitle(tgroupUser.getName());
            tnpinput.setFriendUserId(tgroupUser.getUserid());
        }
        // fromWhere is fixed at 5 on this path; askForFriend does not set it.
        tnpinput.setFromWhere(5);
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", tnpinput);
        // The Observable from getValue is passed through the inherited filterNull before it is
        // returned.
        return filterNull((rx.Observable<Object>) AndroidRouter.open(scheme, host, path_addFriend, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host, path_addFriend);
                    }
                }));
    }

    private String path_askForFriend = "/askForFriend";

    /**
     * 向个人请求加好友
     */
    public rx.Observable<Object> askForFriend(ForumTalentListBean tgroupUser, String controlParams, String reason) {
        // Fills the bean as addFriend does, but uses TNPAskForFriendInput and a different path,
        // and sets no fromWhere.
        TNPAskForFriendInput tnpinput = new TNPAskForFriendInput();
        tnpinput.setFeedId(controlParams);
        tnpinput.setTitle(reason);
        if (tgroupUser != null) {
            tnpinput.setFriendFeedId(tgroupUser.getFeedId());
            tnpinput.setFriendTitle(tgroupUser.getName());
            tnpinput.setFriendUserId(tgroupUser.getUserid());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", tnpinput);
        return filterNull((rx.Observable<Object>) AndroidRouter.open(scheme, host, path_askForFriend, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printLog(scheme, host, path_askForFriend);
                    }
                }));
    }


    private String path_getContactMyFeedId = "/getContactMyFeedId";

    /**
     * 根据好友feedId获取自己的feedId
     */
    public List<String> getContactMyFeedId(String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendFeedId", friendFeedId);
        // getValue is called without a Reject, so nothing is logged here on failure.
        return (List<String>) AndroidRouter.open(scheme, host, path_getContactMyFeedId, params)
                .getValue();
    }


    /*
    初始化联系人数据
    */
    public CPromise updateAllContactFeed() {
        // Returns the CPromise for this parameterless route without calling it.
        return AndroidRouter.open(scheme,host, "/updateAllContactFeed");
    }


    /**
     * Function  :   根据FeedId获取好友详情
     *
     * @param myFeedId 我的FeedId
     * @param friendFeedId 好友的FeedId
     */
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        // Cast to ContactFeed: a null result is returned as null, and any other type throws
        // ClassCastException.
        return (ContactFeed)AndroidRouter.open(scheme, host, "/getContactFeed", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getContactFeed");
            }
        });
    }

    /**
     * Function  :   添加好友
     *
     * @param tnpAddFriendInput 添加好友所需要输入的信息实体类
     */
    public Observable<Object> addFriend(TNPAddFriendInput tnpAddFriendInput) {
        // Takes an input the caller has already built, so unlike the overload above no fields are
        // filled or defaulted here; the literal path equals path_addFriend.
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", tnpAddFriendInput);
        return filterNull((Observable<Object>) AndroidRouter.open(scheme, host, "/addFriend", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/addFriend");
            }
        }));
    }
    
}
