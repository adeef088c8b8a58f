/*
 * Turns a millisecond timestamp into the short relative or calendar label used on feed and
 * activity lists. It checks elapsed time first and calendar days second. Both the day checks and
 * the formatted text use the device's default time zone.
 */
package com.syvero.search.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示
 */
public class DateUtil {

    /**
     * 动态/活动列表上的时间：一分钟内“刚刚”，一小时内“N分钟前”，当天“N小时前”，昨天“昨天 HH:mm”，
     * 今年“MM-dd”，更早“yyyy-MM-dd”
     *
     * @param millis 毫秒时间戳
     */
    public static String getTime_Circle(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A timestamp in the future would give a negative difference; clamping it to 0 makes it
        // read as 刚刚.
        if (diff < 0) {
            diff = 0;
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        // Elapsed minutes are checked before calendar days, so at 00:30 an item from 23:50 the day
        // before reads 40分钟前, not 昨天. Example: 90 minutes earlier on the same day gives 5,400,000
        // / 3,600,000 = 1, so 1小时前.
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        if (sameYear && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Going back one DAY_OF_YEAR through Calendar carries into the previous year, so an item
        // from 31 December still reads as 昨天 on 1 January.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        }
        String pattern = sameYear ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
