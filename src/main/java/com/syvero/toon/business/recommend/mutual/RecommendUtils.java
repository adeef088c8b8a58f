/*
 * Maps a feed id to a recommendation type code by its prefix alone: "g_42" gives "2", "c_7" or
 * "42" gives "1", and null or "" gives "" before any prefix check.
 */
package com.syvero.toon.business.recommend.mutual;

import android.text.TextUtils;

/**
 * 推荐对象的类别
 */
public class RecommendUtils {

    /**
     * @return "2" for a group (feed id "g_..."), "1" for a card, "" when there is no id
     */
    public static String getRecommendType(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return "";
        }
        return feedId.startsWith("g_") ? "2" : "1";
    }
}
