/*
 * Matches a search keyword against contact names: first as plain text, then through pinyin
 * initials or per-character pinyin. It also sorts matching feeds and colors the matched part of a
 * name in a TextView. The two-argument checkHasKey is the core. It cleans both strings with
 * StringFilter and tries literal containment, then the initials from str2Map, then a
 * character-by-character pinyin walk. backSearchResult and hightLightKeyWordsWithPinyin build on
 * its result, and setColoredInput does the span rendering. Every method is static and reads no
 * mutable fields, so calls may come in any order.
 */
package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.common.R;
import com.syvero.toon.bean.CheckHasKeyBean;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchResultUtil {
    /**
     * Parsed by Color.parseColor in hightLightKeyWordsNoPinyin and written into the HTML font tag
     * by matcherSearchTitle, so it must stay a valid #RRGGBB string.
     */
    public static final String themeColor = "#007AFF";
    public static int keywordColor = -1;
    public static final int CUTLENGTH_SINGLELINE = 19;
    public static final int CUTLENGTH_2LINES = 37;

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity ctx, float bgAlpha) {
        // The alpha changes the whole window, not a single view. It only takes effect once
        // setAttributes writes the modified params back below.
        WindowManager.LayoutParams lp = ctx.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ctx.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx.getWindow().setAttributes(lp);

    }

    /**
     * Returns null, not an empty list, when the keyword is empty or the data list is null or
     * empty. Matches with an all-letter key come first and the rest follow, each group keeping its
     * input order.
     */
    public static List<ContactFeed> backSearchResult(String mKeySearch, List<? extends TNPFeed> mDataList) {
        List<ContactFeed> list = null;
        if (!TextUtils.isEmpty(mKeySearch) && mDataList != null && mDataList.size() > 0) {
            list = new ArrayList<ContactFeed>();
            // 英文匹配结果在前，中文匹配结果在后
            List<ContactFeed> searchCNResult = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                // Every element must really be a ContactFeed, or this cast throws
                // ClassCastException.
                ContactFeed feed = (ContactFeed) mDataList.get(i);
                // 3 marks "no match"; a feed still at 3 after both checks is left out of the
                // result.
                int isLetter = 3;// 默认给一个所有都不是的值
                // 先判断备注名
                CheckHasKeyBean remarkBean = SearchResultUtil.checkHasKey(feed.getRemarkName(), mKeySearch);
                if (remarkBean != null && remarkBean.isHadKey()) {
                    // 判断备注名是否是英文
                    if (remarkBean.isLetter()) {
                        isLetter = 1;// 英文
                    } else {
                        isLetter = 0;// 中文
                    }
                } else {
                    // 再判断名字name
                    CheckHasKeyBean TitleBeans = SearchResultUtil.checkHasKey(feed.getTitle(), mKeySearch);
                    if (TitleBeans != null && TitleBeans.isHadKey()) {
                        // 判断名字是否是英文
                        if (TitleBeans.isLetter()) {
                            isLetter = 1;// 英文
                        } else {
                            isLetter = 0;// 中文
                        }
                    }
                }
                if (isLetter == 1) {
                    list.add(feed);// 放在list的前面
                } else if (isLetter == 0) {
                    searchCNResult.add(feed);
                }
            }
            list.addAll(searchCNResult);// 再把中文list放进去
        }
        return list;
    }

    /**
     * 设定关键词变色
     *
     * @param view
     * @param input
     *            用户名称全称
     * @param searchKey
     *            搜索的关键词为全拼或首字母或数字字母等
     * @param pre
     * @param cutLength
     * @return 是否匹配到关键词
     */
    public static boolean hightLightKeyWordsWithPinyin(TextView view, String input, String searchKey, String pre, int cutLength) {
        // index only exists to test the key length.
        boolean cut = false;
        int index;

        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(searchKey)) { // 不能为空
            CheckHasKeyBean checkHasKeyBean = checkHasKey(input, searchKey);
            // checkHasKey returns a bean on every path, so this holds whenever both strings are
            // non-empty.
            if (checkHasKeyBean != null) {// 不能为空
                String tempKey = checkHasKeyBean.getKey();
                // Runs whether or not a key was found. With an empty key the text is shown
                // unhighlighted, after pre, and the method returns false.
                setColoredInput(view, input, tempKey, pre, cutLength);
                if (!TextUtils.isEmpty(tempKey)) { // 不能为空
                    index = tempKey.length();
                    if (index > 0) { // 且获得的keyword长度大于0
                        cut = true;
                        return cut;
                    }
                }
            }
        }
        return cut;
    }

    /**
     * 从一串字符串中找到想要的那个
     *
     * @param tempInput
     * @param searchKey
     * @return
     */
    public static String getKeyWordsNoPinyin(String tempInput, String searchKey) {
        // Both strings are filtered and lowercased only for the comparison. The caller's original
        // searchKey is returned, or "" on no match. For example, "Li-Ming" with "MING" gives
        // "liming" containing "ming", so "MING" is returned.
        String result = "";

        String inputTemp = StringFilter(tempInput);
        String tempSearchKeyTemp = StringFilter(searchKey);
        String input = null;
        String tempSearchKey = null;
        if (inputTemp != null) {
            input = inputTemp.toLowerCase();
        }
        if (tempSearchKeyTemp != null) {
            tempSearchKey = tempSearchKeyTemp.toLowerCase();
        }
        if (input != null && tempSearchKey != null && !TextUtils.isEmpty(input) && !TextUtils.isEmpty(tempSearchKey)) {
            if (input.contains(tempSearchKey)) {
                return searchKey;
            }
        }
        return result;
    }

    /**
     * 检查每个字的拼音首字母先是否和搜索的关键字的拼音首字母一样
     * 如果第一个字就不匹配，则跳过
     * 每个字首字母匹配，才继续shortOf.contains(s)、key.contains(s).....
     *
     * @param tempInput
     * @param searchKey
     * @return
     */
    @Nullable
    public static CheckHasKeyBean checkHasKey(String tempInput, String searchKey) {
        // Despite @Nullable, every path returns a bean, with hadKey set false or left at its
        // default when nothing matched.
        CheckHasKeyBean checkHasKeyBean = new CheckHasKeyBean();
        String input = StringFilter(tempInput);
        String keyWord = null;
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(searchKey)) {
            checkHasKeyBean.setHadKey(false);
            return checkHasKeyBean;
        }
        // If the key is all punctuation, s becomes "". input.contains("") then sets keyWord to "",
        // which is empty, so hadKey ends up false.
        String s = StringFilter(searchKey);
        String temWord = s.toLowerCase();
        StringBuilder keySb = new StringBuilder();
        // 如果关键字是数字，则直接匹配
        boolean digitsOnly = TextUtils.isDigitsOnly(s);
        if (digitsOnly) {
            // Digits are compared exactly against the filtered name, with no pinyin step.
            if (input.contains(s)) { // 纯数字，不会再操作。
                keyWord = s;
            }
        } else {
            // 关键词不是数字,
            if (input.contains(s)) { // 包含可能是正经的中文，可能是正经的数字。这边关键词没有全拼或首字母就不会进行
                // 后面的操作。
                // 中文部分，均走这
                keyWord = s;
            } else { // 此时只可能是英文了。英文部分，均走这
                // The map holds a single entry, the space-free name mapped to its lowercased
                // initials, so the loop below runs once. It is null only for an empty name, which
                // was already excluded above.
                Map<String, List<String>> map = SearchResultUtil.str2Map(input);
                if (map == null) {
                    return checkHasKeyBean;
                }
                for (String key : map.keySet()) {
                    List<String> list = map.get(key);
                    String shortOf = list.get(0); // 首字母
                    // The pinyin branch compares s as given. The initials branch and the
                    // per-character loop below compare the lowercased key.
                    if (key.contains(s)) {// pinyin
                        keyWord = s;
                        break;
                    } else if (shortOf.contains(s.toLowerCase())) {// 首字母
                        int index = shortOf.indexOf(s.toLowerCase());
                        int len = s.length();
                        keyWord = key.substring(index, index + len);
                        break;
                    }

                    // Walks the name, consuming the lowercased key from the front. A character is
                    // taken when its pinyin starts with the same letter as the remaining key and
                    // one string contains the other. For example, "张三" with key "zhangs": "zhang"
                    // is taken, leaving "s". Then "san" contains "s", leaving "", so keyWord is
                    // "张三". Characters that fail are skipped, so the taken characters need not be
                    // adjacent.
                    char[] chars = key.toCharArray();
                    for (char character : chars) {
                        if (TextUtils.isEmpty(temWord)) {
                            break;
                        }
                        String pinyin = StringsUtils.converterToSpell(character + "").toLowerCase();
                        String pFirstLetter = SearchResultUtil.getFirstSpell(pinyin);
                        // Only the first letter of the remaining key is compared, hence the cut to
                        // one character.
                        String kFisrtLetter = StringsUtils.converterToFirstSpell(temWord).toLowerCase();
                        if (kFisrtLetter.length() > 1)
                            kFisrtLetter = kFisrtLetter.substring(0, 1);
                        if (!TextUtils.isEmpty(pFirstLetter) && pFirstLetter.equals(kFisrtLetter)) {
                            if (temWord.contains(pinyin)) {
                                keySb.append(character);
                                if (pinyin.length() < temWord.length()) {
                                    // The cut always removes pinyin.length characters from the
                                    // front, even when contains found the pinyin later in the key.
                                    temWord = temWord.substring(pinyin.length(), temWord.length());
                                } else {
                                    temWord = "";
                                }
                            } else if (pinyin.contains(temWord)) {
                                keySb.append(character);
                                if (pinyin.length() < temWord.length()) {
                                    temWord = temWord.substring(pinyin.length(), temWord.length());
                                } else {
                                    temWord = "";
                                }
                            }
                        }
                    }
                    // Only a fully consumed key counts; a partial walk leaves keyWord unset.
                    if (TextUtils.isEmpty(temWord)) {
                        keyWord = keySb.toString();
                    }
                }
            }

        }

        // 设key_word值
        if (!TextUtils.isEmpty(keyWord)) {
            // True only when the matched text is made entirely of ASCII letters.
            checkHasKeyBean.setLetter(isLetterDigitOrChinese(keyWord)); // 是否是英文
            checkHasKeyBean.setHadKey(true);
            checkHasKeyBean.setKey(keyWord); // 搜索的关键词
        } else {
            checkHasKeyBean.setHadKey(false);
        }
        return checkHasKeyBean;
    }

    /**
     * 比如A : 张三 , AP: zhang san
     * <p>
     * 全拼，混合搜索
     *
     * @param input       用户名称 如：张三
     * @param inputPinyin 用户名称全拼 如：zhang san
     * @param searchKey   搜索关键字 如：ZHAN，可能获得的是混合字母。如：ZhANg
     * @return
     */
    public static boolean checkHasKey(String input, String inputPinyin, String searchKey) {
        // inputPinyin is split on whitespace. Its last token is tried as an initials string first,
        // then each token is matched against the key. With "zhang san" and key "ZhAN", the name
        // has no match and "san" lacks "zhan". The token "zhang" then shares the first letter z
        // and contains "zhan", so the result is true.
        boolean hasKey = false;
        String tempInput = StringFilter(input);
        if (TextUtils.isEmpty(tempInput) || TextUtils.isEmpty(searchKey)) {
            hasKey = false;
        } else {
            String s = StringFilter(searchKey);
            if (s != null) {
                tempInput = tempInput.toLowerCase();
                String temWord = s.toLowerCase();
                // 如果输入的是数字
                boolean digitsOnly = TextUtils.isDigitsOnly(s);
                if (digitsOnly) {
                    // The name was lowercased above, but digits are unaffected, so this is a plain
                    // containment test.
                    if (tempInput.contains(temWord)) {
                        hasKey = true;
                    }
                } else {
                    // 如果在姓名里匹配到
                    if (tempInput.contains(temWord)) {
                        hasKey = true;
                    } else {
                        // 如果在拼音里匹配到
                        if (!TextUtils.isEmpty(inputPinyin)) {
                            // Leading whitespace produces an empty first token. getFirstSpell
                            // returns "" for it, so that token never matches a key.
                            String[] split = inputPinyin.split("\\s+");// 加号，表示至少1个或多个空格
                            int length = split.length;
                            if (length > 0) {// 满足可以按空格分割成数组
                                String shortOf = "";
                                // 获取简拼后的最后一个字母集合
                                shortOf = split[length - 1];
                                if (shortOf.contains(temWord)) {
                                    return true;
                                } else {
                                    // 名字简拼不包含的拼音数字，进行单个名字，按照名字和拼音首字母匹配
                                    for (String onePinyin : split) {
                                        String onePinyinFirstSpell = SearchResultUtil.getFirstSpell(onePinyin).toLowerCase();
                                        // Computed from the filtered key, which has no spaces, so
                                        // this is just its first character, lowercased. It is the
                                        // same on every pass.
                                        String keyFirstSpell = SearchResultUtil.getFirstSpell(s).toLowerCase();

                                        if (onePinyinFirstSpell.equals(keyFirstSpell)) {
                                            // The lowercased temWord is used, so this comparison,
                                            // like the initial comparison above, ignores case.
                                            if (onePinyin.contains(temWord) || temWord.contains(onePinyin)) {
                                                hasKey = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasKey;
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     *
     * @param chinese 汉字
     * @return 拼音
     */
    public static String getFirstSpellAll(String chinese) {
        // chinese must be non-null. Characters above 128 are looked up in pinyin4j, and the first
        // letter of the first reading is used, so a character with several readings takes the
        // first. Characters with no reading are dropped. ASCII passes through, then non-word
        // characters are removed. For example, "张三 A-1" becomes "zsA1".
        StringBuffer pybf = new StringBuffer();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] arr = chinese.toCharArray();
        if (arr.length > 0) {
            for (char c : arr) {
                if (c > 128) {
                    try {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                        if (temp != null) {
                            // pinyin4j returns null for characters it has no pinyin for; those add
                            // nothing.
                            pybf.append(temp[0].charAt(0));
                        }
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {
                    pybf.append(c);
                }
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * @param input
     * @param keyWord
     * @param cutLength
     * @return
     */
    private static SpannableString setColoredInput(TextView view, String input, String keyWord, String pre, int cutLength) {
        // Returns null when input or keyWord is empty, the tail when the text is cut, and
        // otherwise the full colored text. The view is cleared first, so stale text never remains
        // when a branch sets nothing.
        SpannableString spanned = null;
        // 变色
        view.setText("");
        if (TextUtils.isEmpty(input)) {
            view.setText("");
        } else if (TextUtils.isEmpty(keyWord)) { // 未搜索到（secondary）
            if (!TextUtils.isEmpty(pre)) {
                view.setText(pre);
                view.append(input);
            } else {
                view.setText(input);
            }
        } else {

            String inputLow = StringsUtils.lowerCase(input);
            String keyLow = StringsUtils.lowerCase(keyWord);
            // The search runs on lowercased copies, so the highlight ignores case while the
            // original casing is shown.
            int index = inputLow.indexOf(keyLow); // 关键词的起始位置
            spanned = new SpannableString(input);

            if (index >= 0) {
                // 只针对匹配到的字串进行变色
                spanned.setSpan(new ForegroundColorSpan(AppContextUtils.getAppContext().getResources().getColor(R.color.search_result_color)),
                        index, keyWord.length() + index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // When the match is not at the start and the text is longer than cutLength, the text
            // is shown from the match onward after "...", and pre is dropped. For example,
            // cutLength 5, "abcdefgh" and key "ef" give index 4, length 8 > 5, so the view shows
            // "...efgh". A key that is not found (index -1) shows the full text uncolored.
            if (index > 0 && spanned.length() > cutLength) {
                // 需要截取且超过最小截取长度
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The span lies inside the kept range, so it survives the cut.
                spanned = (SpannableString) spanned.subSequence(index, spanned.length()); // 截取
                ssb.append("...");
                ssb.append(spanned);

                view.setText(ssb);
            } else {
                if (!TextUtils.isEmpty(pre)) {
                    view.setText(pre);
                    view.append(spanned);
                } else {
                    view.setText(spanned);
                }
            }

        }
        return spanned;
    }

    /**
     * 设置搜索字符串(只是简单的包含/字符串相等)
     *
     * @param textView
     *            搜索TextView
     * @param strFullName
     *            用户名称全称
     * @param spanned
     *            待变色的文本，为null时隐藏TextView
     * @param condition
     *            搜索条件
     * @param symbol
     *            分隔符
     * @param cutLength
     */
    public static void hightLightKeyWordsNoPinyin(TextView textView, String strFullName, SpannableString spanned, String condition, String symbol,
            int cutLength) {
        // strFullName is searched but spanned is colored, so both must hold the same text at the
        // same positions. Otherwise the span lands on the wrong characters.
        if (TextUtils.isEmpty(strFullName) || spanned == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            int index;
            String tempKey = StringFilter(condition);
            // 不为空时
            if (null != tempKey) {
                // 标出搜索字段的范围
                index = StringsUtils.lowerCase(strFullName).indexOf(StringsUtils.lowerCase(tempKey));
                // 只针对匹配到的字串进行变色
                if (index >= 0) {
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), index, tempKey.length() + index,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Cutting follows the same rule as setColoredInput, and the cut text again omits
                // symbol.
                if (index > 0 && spanned.length() > cutLength) {
                    // 需要截取且超过最小截取长度
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    SpannableString tail = (SpannableString) spanned.subSequence(index, spanned.length()); // 截取
                    ssb.append("...");
                    ssb.append(tail);

                    textView.setText(ssb);
                } else {
                    if (!TextUtils.isEmpty(symbol)) {
                        textView.setText(symbol);
                        textView.append(spanned);
                    } else {
                        textView.setText(spanned);
                    }
                }
            }
        }
    }

    /**
     * 遍历整个名字。
     * <p>
     * A : 张三 , AP: zhang san
     * <p>
     * 汉字转换为汉语拼音首字母，英文字符不变
     * <p>
     * 2、 name : 张三
     *
     * @param string
     * @return
     */
    public static Map<String, List<String>> str2Map(String string) {
        // Returns null for an empty string; otherwise a single-entry map whose one list holds the
        // lowercased initials.
        Map<String, List<String>> map;
        if (TextUtils.isEmpty(string)) {
            map = null;
        } else {
            map = new HashMap<String, List<String>>();

            List<String> list = new ArrayList<String>();
            // 把所有空格去掉
            String s = string.replaceAll("\\s+", "");
            // 获取字符串拼音的首字母
            String firstSpell = StringsUtils.converterToFirstSpell(s);// 汉字转换为汉语拼音首字母，英文字符不变
            list.add(firstSpell.toLowerCase());
            map.put(s, list);
        }
        return map;
    }

    /**
     * 获取一串英文字母的全称、首字母。
     *
     * @param str
     */
    public static void getPinyin(String str) {
        // 把所有空格去掉
        String s = str.replaceAll("\\s+", "");

        // 获取字符串拼音的全称
        String converterToSpell = StringsUtils.converterToSpell(s);// 汉字转换为汉语拼音，英文字符不变

        // 获取字符串拼音的首字母
        String firstSpell = StringsUtils.converterToFirstSpell(s);// 汉字转换为汉语拼音首字母，英文字符不变

    }

    /**
     * 是否全部为英文字母
     */
    public static boolean isLetterDigitOrChinese(String str) {
        // Despite the name, only one or more ASCII letters match. "abc" gives true, while "ab1",
        // "张三" and "" give false.
        String regex = "^[a-zA-Z]+$";
        return str.matches(regex);
    }

    /**
     * 用户输入的问题 过滤掉各种标点符号或 空格
     */
    public static String StringFilter(String str) {
        // Turns null or "" into null, so callers must check before using the result.
        return TextUtils.isEmpty(str) ? null : filter(str);
    }

    /**
     * 用户输入的问题 过滤掉各种标点符号
     */
    public static String filter(String character) {
        // Removes everything outside letters, digits, the basic CJK ideograph range and the
        // parenthesis characters, which the class lists literally. For example, "Li Ming, 李明!"
        // becomes "LiMing李明".
        return character.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
    }

    /**
     * 获取拼音的首字母
     */
    public static String getFirstSpell(String pinyin) {

        // Takes the first character of each space-separated word, so "zhang san" gives "zs". Empty
        // tokens from leading spaces are skipped.
        if (TextUtils.isEmpty(pinyin)) {
            // 全拼为null（只有针对汉字）
            return "";
        } else {
            StringBuilder sb = new StringBuilder();

            String[] split = pinyin.split("\\s+"); // 加号，表示至少1个或多个空格
            for (String onePinyin : split) {
                if (!TextUtils.isEmpty(onePinyin)) {
                    String firstSpell = (String) onePinyin.subSequence(0, 1);
                    sb.append(firstSpell);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 搜索字体变颜色
     *
     * @param str ,text ,mKeySearch
     */
    public static void changeTextColor(Context context, String str, TextView text, String mKeySearch) {
        // An empty key leaves the TextView untouched, keeping whatever it showed before.
        ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.c1));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (!TextUtils.isEmpty(mKeySearch)) {
            String tempkey = StringsUtils.lowerCase(mKeySearch);
            int exactIndex = str.indexOf(mKeySearch);
            int ignoreCaseIndex = StringsUtils.lowerCase(str).indexOf(tempkey);
            // The exact-case position is preferred. The lowercased search is the fallback and also
            // colors mKeySearch.length() characters from where it matched.
            if (exactIndex != -1) {
                // 改变字体的颜色
                builder.setSpan(keySpan, exactIndex,
                        (mKeySearch.length() + exactIndex),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 为textView赋值
                text.setText(builder);
            } else if (-1 != ignoreCaseIndex) {
                // 改变字体的颜色
                builder.setSpan(keySpan, ignoreCaseIndex, (mKeySearch.length() + ignoreCaseIndex), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 为textView赋值
                text.setText(builder);
            } else {
                text.setText(str);
            }
        }
    }

    /**
     * 搜索结果处理成TextView显示格式 设置关键词高亮
     */

    public static String matcherSearchTitle(String title, String keyword) {
        // title must be non-null. Each case-insensitive occurrence is wrapped in a font tag in
        // themeColor, keeping the title's own casing through m.group(). For example, "Java java"
        // with "JAVA" wraps both words.
        String content = title;
        // 创建Pattern对象，关键词按字面匹配
        String wordReg = "(?i)" + Pattern.quote(String.valueOf(keyword));
        StringBuffer sb = new StringBuffer();

        Pattern r = Pattern.compile(wordReg);
        // 现在创建Matcher对象
        Matcher m = r.matcher(content);
        while (m.find()) {
            // quoteReplacement stops "$" or "\" inside the matched text from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"" + themeColor + "\">" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
