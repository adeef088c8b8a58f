/*
 * Forwards to TitleSubUtils for remark-first names.
 */
package com.syvero.forum.utils;

import com.syvero.content.util.TitleSubUtils;

/**
 * 名称显示: 好友的备注名优先
 */
public class GetRemarkNameUtil {

    /**
     * @param title        名片的名称
     * @param myFeedId     我的名片
     * @param friendFeedId 被显示的名片
     */
    public static String getName(String title, String myFeedId, String friendFeedId) {
        // TitleSubUtils takes the shown card before my card, so the two ids trade places here.
        return TitleSubUtils.getRemarkName(title, friendFeedId, myFeedId);
    }
}
