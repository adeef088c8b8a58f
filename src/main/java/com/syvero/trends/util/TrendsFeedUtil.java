/*
 * Answers two card questions: whether a feedId is a staff card, judged only by its "s_" prefix,
 * and which card the trends page should use.
 */
package com.syvero.trends.util;

import android.text.TextUtils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.router.CardModuleRouter;

import java.util.List;

/**
 * 名片相关的判断
 */
public class TrendsFeedUtil {

    /**
     * 员工名片的 feedId 前缀
     */
    private static final String STAFF_PREFIX = "s_";

    /**
     * @return 是否员工名片
     */
    public static boolean isEmployCard(String feedId) {
        return feedId != null && feedId.startsWith(STAFF_PREFIX);
    }

    /**
     * @return 动态页选中的名片, 没有选过时取第一张名片, 没有名片时为空
     */
    public static String getDefaultFeedId() {
        // The saved choice is kept only while it still names one of my cards; otherwise the first
        // card wins. E.g. saved "s_1" with cards [c_2, s_1] gives "s_1"; saved "x" gives "c_2".
        String feedId = SharedPreferencesUtil.getInstance().getObject("trends_local_feedid", String.class);
        List<TNPFeed> cards = new CardModuleRouter().getAllMyCards(true);
        if (cards == null || cards.isEmpty()) {
            // With no cards, the saved value is returned unchecked, and it may be null.
            return feedId;
        }
        if (!TextUtils.isEmpty(feedId)) {
            for (TNPFeed card : cards) {
                if (TextUtils.equals(feedId, card.getFeedId())) {
                    return feedId;
                }
            }
        }
        return cards.get(0).getFeedId();
    }
}
