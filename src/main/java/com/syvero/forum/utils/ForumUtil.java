/*
 * Decides group membership from an identity string and picks the id of my first card as a default.
 */
package com.syvero.forum.utils;

import com.syvero.forum.router.CardModuleRouter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * 小组的身份和默认名片
 */
public class ForumUtil {

    /**
     * @param identity 在小组内的身份：1 组长、2 管理员、3 成员，其他（0、-1、空）不在小组内
     */
    public static boolean isInGroup(String identity) {
        // The literal comes first in each equals, so a null identity gives false rather than an
        // exception.
        return "1".equals(identity) || "2".equals(identity) || "3".equals(identity);
    }

    /**
     * @return 我的第一张名片（按名片排序），没有名片时为空
     */
    public static String getDefaultFeedId() {
        List<TNPFeed> cards = new CardModuleRouter().getAllMyCards(true);
        return cards == null || cards.isEmpty() ? "" : cards.get(0).getFeedId();
    }
}
