/*
 * Turns Chinese text into lowercase, toneless pinyin for search, and finds which part of a title a
 * typed key word matches. pinyinOf is the single conversion step: it takes a character's first
 * reading and otherwise falls back to the character itself in lower case, so letters, digits and
 * symbols pass through. getKeywordByPinyin tries each start position and grows the span one
 * character at a time. It leaves a start early once the pinyin can no longer lead to the key.
 */
package com.syvero.toon.message.notification.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin of names for search: the full pinyin of a text, and which part of a name a key word
 * (typed as characters or as pinyin) matches.
 */
public class NoticeCommonUtil {
    /**
     * The format is shared and set once in the static block: lower case without tones, so "张"
     * gives "zhang".
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private static String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                // For a character with several readings only the first is used, so a match by any
                // other reading fails.
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            // the format above is valid
        }
        return String.valueOf(c).toLowerCase(Locale.ROOT);
    }

    /**
     * The pinyin of every character, joined (e.g. "张三" gives "zhangsan"); other characters stay.
     */
    public static String ToPinYinString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            pinyin.append(pinyinOf(text.charAt(i)));
        }
        // Whitespace is dropped, so "张 三" also gives "zhangsan".
        return pinyin.toString().replaceAll("\\s*", "");
    }

    /**
     * The pinyin kept with a name for searching.
     */
    public static String rebuildStringToPinyin(String text) {
        return ToPinYinString(text);
    }

    /**
     * The part of the title the key word matches: the key word itself when the title holds it, else
     * the characters whose pinyin (whole, or initials) holds it; null when nothing matches.
     */
    public static String getKeywordByPinyin(String title, String keyword) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        // A direct substring hit wins before any pinyin work, so a key typed in characters comes
        // back as typed.
        if (title.contains(keyword)) {
            return keyword;
        }
        // Only the key needs lowercasing, since the title's pinyin is already lowercase because of
        // FORMAT.
        String key = keyword.toLowerCase(Locale.ROOT);
        for (int start = 0; start < title.length(); start++) {
            StringBuilder pinyin = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            for (int end = start; end < title.length(); end++) {
                String syllable = pinyinOf(title.charAt(end));
                pinyin.append(syllable);
                initials.append(syllable.isEmpty() ? "" : syllable.substring(0, 1));
                // Example: title "张三", key "zs": at start 0 and end 1 the initials are "zs", equal
                // to the key, so "张三" is returned. Key "zhan" already matches at end 0 because
                // "zhang" starts with it, giving "张".
                if (pinyin.toString().startsWith(key) || initials.toString().equals(key)
                        || (pinyin.length() >= key.length() && key.startsWith(pinyin.substring(0,
                        Math.min(pinyin.length(), key.length()))) && pinyin.toString().equals(key))) {
                    return title.substring(start, end + 1);
                }
                // Once neither the full pinyin nor the initials so far are a prefix of the key, no
                // longer span from this start can match, so the next start is tried.
                if (!key.startsWith(pinyin.toString()) && !key.startsWith(initials.toString())) {
                    break;
                }
            }
        }
        return null;
    }
}
