/*
 * Works out age and star sign from a birthday string. parse() first reads the string as a
 * millisecond timestamp, then as yyyy-MM-dd, and returns null if both fail. A null parse gives age
 * 0 and an empty sign.
 */
package com.syvero.toon.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 由生日计算年龄和星座；生日为毫秒时间戳或 yyyy-MM-dd
 */
public class BirthdayUtils {
    /**
     * Thirteen entries: the first sign appears again at the end, so a late-December date can index
     * month + 1 = 12.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每月中星座交替的日期
     */
    private static final int[] EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static Calendar parse(String birthday) {
        if (birthday == null || birthday.trim().isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // The text is tried as a number first. Only a NumberFormatException leads to date
            // parsing, so a numeric string is never read as a date.
            calendar.setTimeInMillis(Long.parseLong(birthday.trim()));
            return calendar;
        } catch (NumberFormatException e) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday.trim()));
                return calendar;
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    public static int getAge(Calendar birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // One year is taken off when today's day-of-year comes before the birthday's day-of-year,
        // meaning this year's birthday has not arrived.
        if (now.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birthday in the future would give a negative age, so the result is held at 0 or more.
        return Math.max(age, 0);
    }

    public static int getAge(String birthday) {
        return getAge(parse(birthday));
    }

    public static String getConstellation(String birthday) {
        Calendar calendar = parse(birthday);
        if (calendar == null) {
            return "";
        }
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month is 0-based. On 15 January (month 0) 15 < 20, so entry 0 is used. On 25 January
        // entry 1 is used. On 25 December (month 11) 25 >= 22, so entry 12 is used.
        return day < EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
