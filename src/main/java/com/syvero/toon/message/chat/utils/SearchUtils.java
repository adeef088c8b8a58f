/*
 * Matches a search key against names, remarks and their pinyin, and shows the matched text with
 * colored spans in a TextView. isFilter gives a yes/no answer for list filtering: it tries plain
 * substring matches first, then the symbol-stripped check of the three-argument checkHasKey.
 * hightLightKeyWordsWithPinyin runs the two-argument checkHasKey to find which characters of the
 * text the key stands for, then setColoredInput colors them and cuts long text at the first
 * highlight. The pinyin walk keeps its progress in the static fields mTemWord and mPreInputWord,
 * which splitTempKeyWordSearch also reads and writes, so calls from different threads must not
 * overlap.
 */
package com.syvero.toon.message.chat.utils;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.message.chat.bean.CheckHasKeyBean;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchUtils {
    /**
     * Values for the cutLength argument: setColoredInput cuts text longer than this many
     * characters at its first colored character and puts "..." in front.
     */
    public static final int CUTLENGTH_2LINES = 37;
    public static final int CUTLENGTH_SINGLELINE = 19;
    private static final String themeColor = "#007AFF";
    /**
     * Marks that no character has been colored yet; setColoredInput only copies and compares it,
     * and any real index is smaller.
     */
    private static int mPreIndex = Integer.MAX_VALUE;
    /**
     * The part of the lowercased key not yet consumed during the full-pinyin walk; empty means the
     * whole key has matched.
     */
    private static String mTemWord;
    /**
     * The last character appended by splitTempKeyWordSearch, kept between calls; a character equal
     * to it is not appended again, so taking several letters from one spelling adds that character
     * only once.
     */
    private static String mPreInputWord = "";

    /**
     * Matches the key as typed in inputStr or remark, or lowercased in either pinyin string;
     * otherwise it strips symbols from the key and retries through checkHasKey, remark before
     * name. An empty key never matches.
     */
    public static boolean isFilter(String searchKey,
                                   String inputStr, String inputPinyinStr, String remark, String remarkPinyin) {
        boolean isFilter = false;

        if (TextUtils.isEmpty(searchKey)) {
            return isFilter;
        }

        // The text comparison is case-sensitive, and only the key is lowercased for the pinyin
        // strings, so only lowercase letters in those strings can match here.
        if (!TextUtils.isEmpty(inputStr) && inputStr.contains(searchKey)
                || !TextUtils.isEmpty(inputPinyinStr)
                && inputPinyinStr.contains(searchKey.toLowerCase())
                || !TextUtils.isEmpty(remark) && remark.contains(searchKey)
                || !TextUtils.isEmpty(remarkPinyin)
                && remarkPinyin.contains(searchKey.toLowerCase())) {
            isFilter = true;
        } else {
            // Symbols are dropped, so "zhang-san" is retried as "zhangsan"; a key made only of
            // symbols becomes empty and the result stays false.
            String tempSearchKey = StringFilter(searchKey).toLowerCase();
            if (!TextUtils.isEmpty(tempSearchKey)) {
                //支持汉字（名称/备注）；去除特殊符号后；进行中文全拼或者拼音简写匹配
                boolean hadKey = checkHasKey(remark, remarkPinyin, tempSearchKey);
                if (hadKey) {
                    isFilter = true;
                } else {
                    hadKey = checkHasKey(inputStr, inputPinyinStr, tempSearchKey);
                    if (hadKey) {
                        isFilter = true;
                    }
                }
            }
        }

        return isFilter;
    }

    /**
     * The view is written whether or not a key is found. With no key, setColoredInput gets the
     * original searchKey and colors its characters one by one; the result is true only for a
     * non-empty found key.
     */
    public static boolean hightLightKeyWordsWithPinyin(TextView showView, String inputStr, String searchKey, String pre, int cutLength) {
        boolean isCheckHasKey = false;
        if (!TextUtils.isEmpty(inputStr) && !TextUtils.isEmpty(searchKey)) {
            CheckHasKeyBean checkHasKeyBean = checkHasKey(inputStr, searchKey);
            if (checkHasKeyBean != null) {
                String tempSearchKey = checkHasKeyBean.getKey();
                setColoredInput(showView, inputStr, TextUtils.isEmpty(tempSearchKey) ? searchKey : tempSearchKey, pre, cutLength);
                if (!TextUtils.isEmpty(tempSearchKey)) {
                    isCheckHasKey = true;
                }
            }
        }

        return isCheckHasKey;
    }

    @Nullable
    public static CheckHasKeyBean checkHasKey(String tempInput, String searchKey) {
        // Text and key are both reduced to letters, digits, CJK characters and parentheses, so the
        // key returned is a piece of this filtered text, not of tempInput.
        String inputStr = StringFilter(tempInput);
        CheckHasKeyBean checkHasKeyBean = new CheckHasKeyBean();
        if (TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(searchKey)) {
            checkHasKeyBean.setHadKey(false);
            return checkHasKeyBean;
        }
        String tempSearchKey = StringFilter(searchKey);
        String tempKey = null;
        StringBuilder sb = new StringBuilder();
        // A key of digits only is tried only as a plain substring and never through pinyin.
        boolean isNumOnly = TextUtils.isDigitsOnly(tempSearchKey);
        if (isNumOnly) {
            if (inputStr.contains(tempSearchKey)) {
                tempKey = tempSearchKey;
            }
        } else if (inputStr.contains(tempSearchKey)) {
            tempKey = tempSearchKey;
        } else {
            //支持汉字（名称/备注）；去除特殊符号后；进行中文全拼或者拼音简写匹配
            Map<String, List<String>> inputMap = str2Map(inputStr);
            // str2Map gives a single entry, so this loop runs at most once.
            if (inputMap != null && inputMap.size() > 0) {
                Set<String> keySet = inputMap.keySet();
                Iterator<String> it = keySet.iterator();
                while (it.hasNext()) {
                    final String mKey = it.next();
                    List<String> mPinyinList = inputMap.get(mKey);
                    final String mPinyin = mPinyinList.get(0);
                    if (mKey.contains(tempSearchKey)) {
                        tempKey = tempSearchKey;
                        break;
                    } else if (mPinyin.contains(tempSearchKey)) {
                        // If the initials line up one per character, the match index maps straight
                        // onto the text: for "张三丰" with initials "zsf", key "sf" is found at 1
                        // with length 2, giving "三丰".
                        int pinyinIndex = mPinyin.indexOf(tempSearchKey);
                        int pinyinLength = tempSearchKey.length();
                        tempKey = mKey.substring(pinyinIndex, pinyinIndex + pinyinLength);
                        break;
                    } else {
                        // Full-pinyin walk: for "张三丰" and key "sanfeng", "zhang" matches neither
                        // way and does not hold the letter "s", so nothing is added; "san" is
                        // inside "sanfeng", leaving "feng"; "feng" then empties the key, which
                        // gives "三丰".
                        mTemWord = tempSearchKey.toLowerCase();
                        char[] chars = mKey.toCharArray();
                        for (char inputWord : chars) {
                            if (mTemWord == null || mTemWord.length() <= 0) break;
                            String pinyin = StringsUtils.converterToSpell(inputWord + "").toLowerCase();
                            // The remaining key only has to contain the spelling, but its first
                            // pinyin.length() letters are removed whatever they are.
                            if (mTemWord.contains(pinyin)) {
                                sb = sb.append(inputWord);
                                if (pinyin.length() < mTemWord.length())
                                    mTemWord = mTemWord.substring(pinyin.length(), mTemWord.length());
                                else mTemWord = "";
                            } else if (pinyin.contains(mTemWord)) {
                                // Here the spelling is always longer than the remaining key, as
                                // "feng" against "fe", so the key is used up and the match ends.
                                sb = sb.append(inputWord);
                                if (pinyin.length() < mTemWord.length())
                                    mTemWord = mTemWord.substring(pinyin.length(), mTemWord.length());
                                else mTemWord = "";
                            } else sb = splitTempKeyWordSearch(sb, pinyin, inputWord + "");
                        }
                    }
                    // A match counts only when the whole key was consumed; sb then holds the
                    // matched characters in text order.
                    if (TextUtils.isEmpty(mTemWord)) {
                        tempKey = String.valueOf(sb);
                    }
                }
            }
        }
        // A bean is returned in every case, never null; hadKey is true only together with a
        // non-empty key.
        if (!TextUtils.isEmpty(tempKey)) {
            checkHasKeyBean.setHadKey(true);
            checkHasKeyBean.setKey(tempKey);
        } else checkHasKeyBean.setHadKey(false);
        return checkHasKeyBean;
    }

    /**
     * Takes the key one letter at a time while each letter occurs anywhere in this character's
     * spelling, calling itself with the same spelling. For remaining "zhs" and 张 (zhang), "z" and
     * "h" are consumed, 张 is appended once and "s" stops the recursion. The recursive result can
     * be ignored because append changes and returns the same builder.
     */
    private static StringBuilder splitTempKeyWordSearch(StringBuilder sb, String pinyin, String inputWord) {
        if (mTemWord.length() > 0) {
            String singleTempWord = mTemWord.substring(0, 1);
            if (pinyin.contains(singleTempWord)) {
                if (!TextUtils.equals(mPreInputWord, inputWord))
                    sb = sb.append(inputWord);
                mPreInputWord = inputWord;
                if (mTemWord.length() > 1) {
                    mTemWord = mTemWord.substring(1, mTemWord.length());
                    splitTempKeyWordSearch(sb, pinyin, inputWord);
                } else mTemWord = "";
            }
        }
        return sb;
    }

    /**
     * Yes/no check used by isFilter: the key is matched case-insensitively in the filtered text,
     * then in the supplied pinyin string. Unlike the two-argument version, it neither computes
     * initials nor walks characters.
     */
    public static boolean checkHasKey(String tempInput, String inputPinyinStr, String searchKey) {
        String inputStr = StringFilter(tempInput);
        if (TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(searchKey)) {
            return false;
        }
        String tempSearchKey = StringFilter(searchKey).toLowerCase();
        boolean hadKey;

        //支持汉字（名称/备注）；去除特殊符号后；进行中文全拼或者拼音简写匹配
        boolean inputStrHadKey = false;
        boolean inputPinyinHadKey = false;
        if (inputStr.toLowerCase().contains(tempSearchKey)) {
            inputStrHadKey = true;
        } else {
            if (!TextUtils.isEmpty(inputPinyinStr)) {
                // When the pinyin has more than one word, its last word, the joined remaining
                // words and the whole joined pinyin are checked; e.g. "zhang san" gives "san",
                // "zhang" and "zhangsan".
                int pinYinLasPositionInt = inputPinyinStr.lastIndexOf(" ");
                // Only a plain space after the first character splits the pinyin; with no space,
                // or one only at the start, the whole string is joined and lowercased instead.
                if (pinYinLasPositionInt > 0) {
                    String pinYinFirst = inputPinyinStr.substring(pinYinLasPositionInt + 1,
                            inputPinyinStr.length());
                    String pinYinTemp = inputPinyinStr.substring(0, pinYinLasPositionInt);
                    String pinYinLast = pinYinTemp.replaceAll("\\s+", "");
                    pinYinLast = pinYinLast.toLowerCase();
                    if (pinYinFirst.contains(tempSearchKey) || pinYinLast.contains(tempSearchKey)
                            || inputPinyinStr.replaceAll("\\s+", "").toLowerCase().contains(tempSearchKey)) {
                        inputPinyinHadKey = true;
                    }
                } else {
                    String wholePinyin = inputPinyinStr.replaceAll("\\s+", "");
                    wholePinyin = wholePinyin.toLowerCase();
                    inputPinyinHadKey = wholePinyin.contains(tempSearchKey);
                }
            }
        }
        hadKey = inputStrHadKey || inputPinyinHadKey;

        return hadKey;
    }

    /**
     * Colors the keyword case-insensitively: as one span when it occurs whole, or else each of its
     * characters at its own first occurrence. pre goes before the text unless the text is cut.
     */
    private static void setColoredInput(TextView showView, String inputStr, String keyWord, String pre, int cutLength) {
        //高亮搜索的关键词，过长时从首个高亮位置截取
        showView.setText("");
        boolean isCutContext = false;
        if (TextUtils.isEmpty(inputStr)) {
            showView.setText("");
        } else if (TextUtils.isEmpty(keyWord)) {
            if (!TextUtils.isEmpty(pre)) {
                showView.setText(pre);
                showView.append(inputStr);
            } else showView.setText(inputStr);
        } else {
            SpannableString spanned = new SpannableString(inputStr);
            int keyWordColor = ToonConfigs.getInstance().getColor("72_0_text_keywords_color", R.color.c1);
            String inputLowerCase = StringsUtils.lowerCase(inputStr);
            String keyWordLowerCase = StringsUtils.lowerCase(keyWord);
            int keyIndex = inputLowerCase.indexOf(keyWordLowerCase);
            // Starts at the sentinel and falls to the smallest index colored on the per-character
            // path; it stays at the sentinel when the whole keyword matched.
            int preKeyIndex = mPreIndex;
            if (inputLowerCase.contains(keyWordLowerCase) && keyIndex >= 0) {
                spanned.setSpan(new ForegroundColorSpan(keyWordColor),
                        keyIndex, keyIndex + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String preRex = "";
                for (int i = 0; i < keyWord.length(); i++) {
                    // Characters outside the Basic Multilingual Plane are skipped and never
                    // colored.
                    int cp = keyWord.codePointAt(i);
                    if (!Character.isSupplementaryCodePoint(cp)) {
                        char rexCp = (char) cp;
                        String rexCpStr = rexCp + "";
                        keyIndex = StringsUtils.lowerCase(inputStr).indexOf(StringsUtils.lowerCase(rexCpStr));
                        // A character equal to the one before it is colored at its next occurrence
                        // after the first: "aa" in "banana" colors indices 1 and 3. If there is no
                        // later occurrence, it stays uncolored.
                        boolean hasSame = TextUtils.equals(preRex, rexCpStr);
                        preRex = rexCpStr;
                        if (keyIndex >= 0) {
                            if (hasSame) {
                                keyIndex = StringsUtils.lowerCase(inputStr).indexOf(StringsUtils.lowerCase(rexCpStr), keyIndex + 1);
                                if (keyIndex >= 0) {
                                    if (keyIndex < preKeyIndex) preKeyIndex = keyIndex;
                                    if ((rexCpStr.length() + keyIndex) <= spanned.length())
                                        spanned.setSpan(new ForegroundColorSpan(keyWordColor),
                                                keyIndex, rexCpStr.length() + keyIndex,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            } else {
                                if (keyIndex < preKeyIndex) preKeyIndex = keyIndex;
                                if ((rexCpStr.length() + keyIndex) <= spanned.length())
                                    spanned.setSpan(new ForegroundColorSpan(keyWordColor),
                                            keyIndex, rexCpStr.length() + keyIndex,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
            // The cut starts at the earliest colored character, or at the whole-keyword match.
            // With cutLength 19, a 30-character text matched at 12 shows "..." plus characters 12
            // to 29, without pre.
            int inputLength = spanned.length();
            if (preKeyIndex != mPreIndex) {
                if (inputLength > (cutLength)) {
                    // The cast relies on SpannableString.subSequence returning a SpannableString
                    // that keeps the spans inside the range.
                    spanned = (SpannableString) spanned.subSequence(preKeyIndex, spanned.length());
                    isCutContext = true;
                }
            } else {
                if (keyIndex >= 0 && inputLength > (cutLength)) {
                    spanned = (SpannableString) spanned.subSequence(keyIndex, spanned.length());
                    isCutContext = true;
                }
            }
            if (isCutContext) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("...");
                ssb.append(spanned);
                showView.setText(ssb);
            } else if (!TextUtils.isEmpty(pre)) {
                showView.setText(pre);
                showView.append(spanned);
            } else showView.setText(spanned);
        }
    }

    /**
     * Returns null for empty input, or else one entry: the text without whitespace, mapped to a
     * one-element list holding its lowercase first-letter spelling.
     */
    private static Map<String, List<String>> str2Map(String str) {
        if (TextUtils.isEmpty(str)) return null;
        String pinyin;
        Map<String, List<String>> map = new HashMap<>();
        List<String> pinyins = new ArrayList<>();
        String hanzi = str.replaceAll("\\s+", "");
        pinyin = StringsUtils.converterToFirstSpell(hanzi);

        pinyins.add(pinyin.toLowerCase());
        map.put(hanzi, pinyins);
        return map;
    }

    public static String StringFilter(String str) {
        //只保留字母、数字、汉字和括号
        if (TextUtils.isEmpty(str)) return "";
        else return filter(str);
    }

    /**
     * Inside the character class the parentheses are literal, so "(" and ")" are kept along with
     * ASCII letters, digits and U+4E00 to U+9FA5; everything else, spaces included, is removed.
     * text must be non-null; StringFilter handles null and empty first.
     */
    public static String filter(String text) {
        return text.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
    }

    /**
     * Takes the first character of each whitespace-separated word, so "zhang san feng" gives
     * "zsf"; the empty piece left by leading whitespace is skipped, and empty input gives "".
     */
    public static String getFirstSpell(String charStr) {
        StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(charStr)) {
            return "";
        } else {
            String[] mStr = charStr.split("\\s+");
            if (mStr != null) {
                for (String aMStr : mStr) {
                    if (!TextUtils.isEmpty(aMStr)) {
                        char ch = aMStr.charAt(0);
                        buffer.append(ch);
                    }
                }
            }
        }
        return buffer.toString();
    }

}
