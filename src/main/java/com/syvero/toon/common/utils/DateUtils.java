/*
 * Date formatting in the default locale: the current time in a caller-given pattern, and the
 * relative time stamp shown for chat messages.
 */
package com.syvero.toon.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 按格式输出当前时间
     */
    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 聊天里显示的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     *
     * @param millis 毫秒时间戳
     */
    public static String getChatTime(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            // Input that is not a long, null included, gives an empty string instead of an
            // exception.
            return "";
        }
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(msg.getTime());
        if (msg.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // The day difference is compared only within the same calendar year. A message from 31
            // December seen on 1 January falls to the full yyyy-MM-dd form.
            int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                return "昨天 " + hm;
            }
            // Reached for a difference of 2 or more days this year, and also for a message whose
            // time is later today or in the future.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(msg.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(msg.getTime());
    }
}
