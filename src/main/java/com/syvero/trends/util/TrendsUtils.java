/*
 * Small helpers for the trends module: reading my cards through CardModuleRouter, checking for a
 * staff card, and debug logging through ToonLog.
 */
package com.syvero.trends.util;

import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.router.CardModuleRouter;

import java.util.List;

/**
 * 动态模块的工具方法
 */
public class TrendsUtils {

    /**
     * 取我的全部名片 (排序后), 交给 resolve; 路由失败时交 null
     */
    public static void getAllCardList(Resolve<List<TNPFeed>> resolve) {
        // The router's result is handed on as is, and resolve runs before this method returns.
        resolve.call(new CardModuleRouter().getAllMyCards(true));
    }

    /**
     * @return 是否有同事圈: 我有员工名片时才有
     */
    public static boolean hasWorkmate() {
        // One card with the "s_" prefix is enough; a null list means false.
        List<TNPFeed> cards = new CardModuleRouter().getAllMyCards(true);
        if (cards != null) {
            for (TNPFeed card : cards) {
                if (TrendsFeedUtil.isEmployCard(card.getFeedId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void log(String tag, String msg) {
        ToonLog.log_d(tag, msg);
    }
}
