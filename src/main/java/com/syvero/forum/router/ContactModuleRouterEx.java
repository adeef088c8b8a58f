/*
 * Offers two contactProvider routes on the "toon" scheme, with the same map keys and logging as
 * ContactModuleRouter: sending a friend request the caller has already built and fetching one
 * contact's feed by two feed ids.
 */
package com.syvero.forum.router;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPAddFriendInput;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

import rx.Observable;

public class ContactModuleRouterEx  extends BaseModuleRouter{

    public static final String scheme = "toon";
    public static final String host = "contactProvider";

    /**
     * Function  :   添加好友
     *
     * @param tnpAddFriendInput 添加好友所需要输入的信息实体类
     */
    public Observable<Object> addFriend(TNPAddFriendInput tnpAddFriendInput) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", tnpAddFriendInput);
        // The input is forwarded unchanged, and the resulting Observable goes through filterNull.
        return filterNull((Observable<Object>) AndroidRouter.open(scheme, host, "/addFriend", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/addFriend");
            }
        }));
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
        // Cast to ContactFeed: null stays null, and a result of any other type throws
        // ClassCastException.
        return (ContactFeed)AndroidRouter.open(scheme, host, "/getContactFeed", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/getContactFeed");
            }
        });
    }
}
