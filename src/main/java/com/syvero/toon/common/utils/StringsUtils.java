/*
 * Turns Chinese characters into lowercase pinyin without tones through pinyin4j, one character at
 * a time, and derives full spellings, initials and an index letter from that. Also offers digit
 * checks and a lowercase that keeps the length. All pinyin conversion goes through pinyinOf, which
 * leaves any character it cannot convert unchanged.
 */
package com.syvero.toon.common.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串工具：汉字转拼音、数字判断
 */
public class StringsUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private static String pinyinOf(char c) {
        // Characters up to 128 come back as they are without asking pinyin4j; a character with
        // several readings uses only the first.
        if (c > 128) {
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                // A null or empty array means there is no reading, so the character itself is
                // kept.
                if (pinyins != null && pinyins.length > 0) {
                    return pinyins[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                return String.valueOf(c);
            }
        }
        return String.valueOf(c);
    }

    /**
     * 汉字转为拼音，其他字符不变
     */
    public static String converterToSpell(String chines) {
        if (chines == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chines.toCharArray()) {
            sb.append(pinyinOf(c));
        }
        return sb.toString();
    }

    /**
     * 汉字转为拼音首字母，其他字符不变
     */
    public static String converterToFirstSpell(String chines) {
        if (chines == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chines.toCharArray()) {
            String pinyin = pinyinOf(c);
            if (pinyin.length() > 0) {
                // Each char gives one letter, so 张三 becomes zs.
                sb.append(pinyin.charAt(0));
            }
        }
        return sb.toString();
    }

    /**
     * 首字符的拼音首字母（大写 A-Z），不是字母时为 "#"
     */
    public static String convertCharToFirstCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        // Only the first char is converted: 张三 gives Z, abc gives A, and 1abc gives #.
        String first = converterToFirstSpell(str.substring(0, 1)).toUpperCase();
        if (first.length() > 0 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
            return first.substring(0, 1);
        }
        return "#";
    }

    /**
     * 是否全是数字
     */
    public static boolean isFullNumber(String str) {
        // Only ASCII 0-9 count as digits.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * 是否含有数字以外的字符：全是数字时为 false（名片的名称和签名不能全是数字）
     */
    public static boolean isContainNum(String str) {
        // The empty string does not match [0-9]+, so it counts as containing a non-digit and
        // returns true; null returns false.
        return str != null && !str.matches("[0-9]+");
    }

    /**
     * Lowercases char by char, so an index in the copy is the same index in the text (String's
     * toLowerCase can change the length, e.g. for a dotted capital I).
     */
    public static String lowerCase(String text) {
        // Throws NullPointerException for null text.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
