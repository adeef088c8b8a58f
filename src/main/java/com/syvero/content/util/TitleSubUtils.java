/*
 * Chooses the name shown for a card. getRemarkName asks the contact provider through the router
 * for the remark the viewer gave a friend's card, and falls back to the given title. subTitle then
 * cuts names longer than MAX_LENGTH characters.
 */
package com.syvero.content.util;

import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.HashMap;

/**
 * 名称显示: 好友的备注名优先, 过长的名称截断
 */
public class TitleSubUtils {

    /**
     * 超过这个长度的名称截断并加省略号
     */
    private static final int MAX_LENGTH = 10;

    /**
     * @param title      名片的名称
     * @param feedId     被显示的名片
     * @param myFeedId   我的名片
     * @return 我给这张名片的备注名, 没有备注时为名称
     */
    public static String getRemarkName(String title, String feedId, String myFeedId) {
        // No lookup is made when either card id is empty or when the card shown is the viewer's
        // own; the title is returned as is.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(myFeedId) || TextUtils.equals(feedId, myFeedId)) {
            return title;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", feedId);
        // A failed route only reaches the empty Reject; the returned value is used only if it is a
        // ContactFeed with a non-empty remark, otherwise the title stands.
        Object contact = AndroidRouter.open("toon", "contactProvider", "/getContactFeed", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                // 没有联系人模块时显示名称
            }
        });
        if (contact instanceof ContactFeed && !TextUtils.isEmpty(((ContactFeed) contact).getRemarkName())) {
            return ((ContactFeed) contact).getRemarkName();
        }
        return title;
    }

    /**
     * @return 名称, 过长时截断
     */
    public static String subTitle(String title, String feedId) {
        // A 12-character name becomes its first 10 characters plus "..."; a name of exactly 10
        // characters stays whole.
        if (title == null || title.length() <= MAX_LENGTH) {
            return title;
        }
        return title.substring(0, MAX_LENGTH) + "...";
    }
}
