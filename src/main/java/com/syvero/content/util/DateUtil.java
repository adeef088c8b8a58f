/*
 * Turns a millisecond time into the label the trends rows show, by comparing it with now through
 * minute and hour thresholds and calendar-day strings; the count helpers cap large numbers for
 * display.
 */
package com.syvero.content.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times and counts as the trends rows show them.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * @param time milliseconds
     * @return 刚刚 (under a minute), n分钟前, n小时前, 昨天 HH:mm, MM-dd HH:mm this year, else yyyy-MM-dd
     */
    public static String getTime_Circle(Long time) {
        // A missing or non-positive time shows nothing.
        if (time == null || time <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        // Hours only count within the same calendar day: at 09:00 a time from 02:00 gives 7小时前,
        // but at 01:00 a time from 23:00 the day before falls through to 昨天 23:00.
        if (diff < DAY && isSameDay(now, time)) {
            return diff / HOUR + "小时前";
        }
        if (isSameDay(now - DAY, time)) {
            return "昨天 " + format("HH:mm", time);
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (nowCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    private static boolean isSameDay(long a, long b) {
        // Compares calendar dates as yyyyMMdd strings in the default time zone.
        return format("yyyyMMdd", a).equals(format("yyyyMMdd", b));
    }

    private static String format(String pattern, long time) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * @return the count, empty for none, "9999+" above that
     */
    public static String getLikeNum(int num) {
        return count(num);
    }

    public static String getCommentNum(int num) {
        return count(num);
    }

    private static String count(int num) {
        if (num <= 0) {
            return "";
        }
        // 9999 shows as 9999, and 10000 or more shows as 9999+.
        return num > 9999 ? "9999+" : String.valueOf(num);
    }
}
