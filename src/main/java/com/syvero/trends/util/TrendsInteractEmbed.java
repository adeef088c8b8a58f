/*
 * Reports trends interactions through TNLLogger.OptInfoSubmit with fixed event codes, and writes
 * content exceptions to ToonLog as error lines.
 */
package com.syvero.trends.util;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.solvotec.logger.log.ToonLog;

/**
 * 动态的交互埋点和异常记录, 交给 TNLLogger 上报
 */
public class TrendsInteractEmbed {

    private static final String TAG = "TrendsInteractEmbed";

    /**
     * 发布动态
     */
    public static void addDynamic() {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "DT0002", null, null, "4");
    }

    /**
     * 查看动态详情
     */
    public static void dynamicDetail(String rssId, String feedId, String title) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), feedId, "1", "DT0003", rssId, title, "4");
    }

    /**
     * 点赞或取消点赞
     */
    public static void dynamicFavour(String rssId, String feedId, String title, boolean isFavour) {
        // Like and unlike pass the same arguments, except for the event code chosen by isFavour.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), feedId, "1", isFavour ? "DT0004" : "DT0005", rssId, title, "4");
    }

    /**
     * 记录一次异常: 在哪个类的哪个方法, 哪张名片, 哪条内容
     */
    public static void contentException(String feedId, String rssId, Class<?> clazz, String method, Throwable e) {
        // E.g. class TrendsShareUtil, method "share", feedId "f1", rssId "r1" and an IOException
        // give "TrendsShareUtil.share feedId=f1 rssId=r1 java.io.IOException"; a null throwable
        // leaves only a trailing space.
        String msg = clazz.getSimpleName() + "." + method + " feedId=" + feedId + " rssId=" + rssId
                + " " + (e == null ? "" : e.toString());
        ToonLog.log_e(TAG, msg);
    }
}
