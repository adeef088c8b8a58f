package com.syvero.toon.business.recommend.chatrecommend.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvero.customization.ToonConfigs;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendCheckHasKeyBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendMessageBodyBean;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ChatRecommendUtil {
    /**
     * Parsed with Color.parseColor for the span in hightLightKeyWordsNoPinyin; matcherSearchTitle
     * writes the same hex value literally into its font tag.
     */
    public final static String themeColor = "#007AFF";
    public final static int CUTLENGTH_SINGLELINE = 19;
    public final static int CUTLENGTH_2LINES = 37;
    /**
     * Read once at class load, with R.color.c1 as the configured default; setColoredInput falls
     * back to reading c1 from the app resources when this value is 0.
     */
    private static int mHighLightColor = ToonConfigs.getInstance().getColor("72_0_text_keywords_color", R.color.c1);

    /**
     * Hides the keyboard through the edit text's window token; does nothing when the edit text is
     * null.
     */
    public static void dismissKeyBoard(final EditText mEtSearch, final InputMethodManager inputManger) {
        if (mEtSearch != null) {
            inputManger.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing if any argument is null. Adjust-pan is set before showing, so the window pans
     * to keep the focused field visible instead of resizing.
     */
    public static void showKeyBoard(final Activity context, final EditText mEtSearch, final InputMethodManager inputManger) {
        if (mEtSearch == null || inputManger == null || context == null) {
            return;
        }
        context.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inputManger.showSoftInput(mEtSearch, 0);
    }

    /**
     * The avaId argument is stored through setUrl. HTML escaping is disabled, so characters such
     * as <, >, & and = appear literally in the JSON instead of as unicode escapes.
     */
    public static String sendMessageForChat(String recId, String type, String title, String desc, String nick, String avaId, String toonProtocolUrl) {

        ChatRecommendMessageBodyBean contentBean = new ChatRecommendMessageBodyBean();
        contentBean.setRecId(recId);
        contentBean.setType(type);
        contentBean.setTitle(title);
        contentBean.setDesc(desc);
        contentBean.setNick(nick);
        contentBean.setUrl(avaId);
        contentBean.setToonProtocolUrl(toonProtocolUrl);

        GsonBuilder builderA = new GsonBuilder();
        builderA.disableHtmlEscaping();
        Gson gsonA = builderA.create();

        return gsonA.toJson(contentBean);

    }

    //带参数的路由
    public static String getToonUrl(String type, Map<String, String> map) {
        StringBuilder res = new StringBuilder();

        if (TextUtils.equals(type, "1")) {
            res.append("toon://frame?params=");
        }
        else if (TextUtils.equals(type, "2")) {
            res.append("toon://groupChat/joinMyself?params=");
        }
        else if (TextUtils.equals(type, "3")) {
            res.append("toon://addressbook/frame?params=");
        }

        GsonBuilder builderA = new GsonBuilder();
        builderA.disableHtmlEscaping();
        Gson gsonA = builderA.create();

        res.append(gsonA.toJson(map));

        return res.toString();
    }


    /**
     * Empty or null ids come back as null. replace removes every "gc_" in the string, not only a
     * leading one, so "gc_123" gives "123".
     */
    public static String rebuildChatId(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            topicId = null;
        } else if (topicId.startsWith("gc_")) {
            topicId = topicId.replace("gc_", "");
        }
        return topicId;
    }


    /**
     * 把数值换算成万，例如   105450——10.6万   9999——1万   10000——1.1万
     *
     * @param pn
     * @return
     */

    public static String int2NumberPeople(int pn) {
        String str = "" + pn;
        if (9999 == pn) {
            str = "1万";
        }
        // Worked numbers: 105450 gives d = 10.545; the fraction "545" has more than one digit, so
        // d becomes 10.645 and "#.#" formats it as "10.6万". 10000 gives d = 1.0; "#.#" formats
        // that as "1", which is all digits, so d becomes 1.1 and the result is "1.1万". Values of
        // 9999 and below are returned as plain digits, except 9999 itself.
        if (pn > 9999) {
            DecimalFormat df = new DecimalFormat("#.#");
            double d = pn / 10000.0;
            // pn / 10000.0 stays below 10^7 for any int, so Double.toString prints plain decimal
            // notation with a dot for indexOf to find. For 15000, d is 1.5 and the fraction "5"
            // has one digit; "#.#" gives "1.5", which holds a dot, so isInteger is false and the
            // result stays "1.5万". 20000 gives 2.0, formatted "2", so it becomes "2.1万".
            String result = "" + d;
            String fraction = result.substring(result.indexOf(".") + 1);
            if (fraction.length() > 1) {
                d = d + 0.1;
            } else {
                if (isInteger(df.format(d))) {
                    d = d + 0.1;
                }
            }
            str = df.format(d) + "万";
        }
        return str;
    }

    /**
     * 判断一个字符串是否都为数字
     *
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        // Scans from the last character toward the first and returns false at the first non-digit,
        // or true once the index passes the start; an empty string returns true. Character.isDigit
        // accepts Unicode digits as well as 0-9. Here it only sees DecimalFormat output, where a
        // dot makes it false.
        int i = str.length();
        do {
            if (--i >= 0) ;
            else return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * Returns a new list and leaves the input's order alone, but it changes the feeds themselves:
     * titlePinYin is rewritten and reserved is set. Null or empty input gives an empty list.
     */
    public static List<TNPFeed> formatTNPFeed(List<? extends TNPFeed> list) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TNPFeed mObject = list.get(i);

                // For contacts with a remark name, the remark's initials replace titlePinYin, so
                // such contacts sort by their remark; contacts without one keep their existing
                // titlePinYin.
                if (mObject instanceof ContactFeed) {
                    ContactFeed mContactFeed = (ContactFeed) mObject;
                    if (!TextUtils.isEmpty(mContactFeed.getRemarkName())) {
                        String pinYin = getPinYinHeadChar(mContactFeed.getRemarkName());
                        mContactFeed.setTitlePinYin(pinYin);
                    }
                }

            }
        }
        List<TNPFeed> letterList = new ArrayList<>();
        List<TNPFeed> noLetterList = new ArrayList<>();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TNPFeed feed = list.get(i);
                if (TextUtils.isEmpty(feed.getTitlePinYin())) {
                    noLetterList.add(feed);
                } else {
                    feed.setTitlePinYin(feed.getTitlePinYin().replaceAll(" ", "").toLowerCase());//去除空格并转成小写
                    String s = feed.getTitlePinYin().substring(0, 1);
                    // Only the first character of the lowercased, space-free pinyin decides the
                    // group. An ASCII letter puts the feed in the sorted group and stores that
                    // letter as reserved. A leading digit or symbol, as in "3d", sends it to the
                    // unsorted group.
                    if (s.matches("^[a-zA-Z]*"))//只取拼音首字母
                    {
                        letterList.add(feed);
                        feed.setReserved(s);//保存首字母
                    } else {
                        noLetterList.add(feed);
                    }
                }

            }
            // Sorts by the stored first letter, then by the full pinyin with punctuation removed,
            // compared ignoring case. Every feed in letterList had reserved set before this sort,
            // so getReserved is non-null here.
            Collections.sort(letterList, new Comparator<TNPFeed>() {
                @Override
                public int compare(TNPFeed arg0, TNPFeed arg1) {
                    if (!TextUtils.equals(arg0.getReserved(), arg1.getReserved())) {
                        return arg0.getReserved().compareTo(arg1.getReserved());//通过首字母比较
                    } else {
                        return StringFilter(arg0.getTitlePinYin()).compareToIgnoreCase(StringFilter(arg1.getTitlePinYin()));//如果首字母相同，则用全拼比较
                    }
                }

                // 过滤特殊字符
                private String StringFilter(String str) throws PatternSyntaxException {
                    // The class lists ASCII and full-width punctuation; whatever is left after
                    // removal is trimmed.
                    String regEx = "[_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                    Pattern p = Pattern.compile(regEx);
                    return p.matcher(str).replaceAll("").trim();
                }

                private String ToPinYinString(String str) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < str.length(); i++) {
                        String[] arr = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i));
                        if (arr != null && arr.length > 0) {
                            for (String string : arr) {
                                sb.append(string);
                            }
                        }
                    }
                    return sb.toString().replaceAll("\\s*", "");
                }
            });
            // Feeds without a usable initial follow the sorted ones, in their original relative
            // order.
            letterList.addAll(noLetterList);
        }
        return letterList;
    }


    /**
     * Each character that pinyin4j maps to readings contributes the first letter of its first
     * reading, so only one reading of a polyphonic character is used. Other characters are copied
     * unchanged; with the reading "zhang1" for 张, "张A" gives "zA". formatTNPFeed lowercases the
     * result later.
     */
    public static String getPinYinHeadChar(String str) {
        StringBuffer convert = new StringBuffer("");
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert.append(pinyinArray[0].charAt(0));
            } else {
                convert.append(word);
            }
        }
        return convert.toString();
    }


    /**
     * bgAlpha is the window alpha, 1 opaque and 0 fully transparent. FLAG_DIM_BEHIND is added on
     * every call, and this method never clears it.
     */
    public static void backgroundAlpha(Activity ctx, float bgAlpha) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx.getWindow().setAttributes(lp);
    }

    /**
     * 高亮显示搜索关键字
     *
     * @param view
     * @param input
     * @param searchKey
     * @return 是否找到关键字
     */
    public static boolean hightLightKeyWordsWithPinyin(TextView view, String input, String searchKey, String pre, int cutLength) {
        // When input or searchKey is empty, the TextView is left untouched and false is returned.
        // Otherwise setColoredInput always rewrites the view, showing plain text when nothing
        // matched. The result is true only for a non-empty matched substring.
        String keyWord = "";
        boolean hasKey = false;

        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(searchKey)) {
            ChatRecommendCheckHasKeyBean checkHasKeyBean = checkHasKey(input, searchKey);
            // getKey stays null when no match was found; setColoredInput treats null and empty
            // alike.
            keyWord = checkHasKeyBean.getKey();
            setColoredInput(view, input, keyWord, pre, cutLength);
            hasKey = !TextUtils.isEmpty(keyWord);

        }

        return hasKey;
    }

    /**
     * 找到在输入内容中存在的关键字的字样
     *
     * @param tempInput
     * @param searchKey
     * @return
     */
    public static String getKeyWordsNoPinyin(String tempInput, String searchKey) {
        /**  去掉特殊字符 */
        final String key = stringFilter(searchKey);
        // stringFilter returns null only for empty arguments, which leads to "". Matching compares
        // filtered, lowercased strings but returns the original searchKey: input "Hello, World"
        // with key "o w" compares "helloworld" with "ow" and returns "o w".
        String input = stringFilter(tempInput);

        if (input == null || key == null) {
            return "";
        }
        /**  去掉大小写区分 */
        input = input.toLowerCase();
        final String tempSearchKey = key.toLowerCase();
        String keyWord = "";
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(tempSearchKey)) {
            if (input.contains(tempSearchKey)) {
                keyWord = searchKey;
            }
        }


        return keyWord;
    }

    /**
     * Every return path yields a bean, with hadKey false and key unset when nothing is found. The
     * found key is text from the filtered input or the filtered key, so it holds no spaces or
     * punctuation. Pinyin matches are returned in the input's own characters.
     */
    @Nullable
    public static ChatRecommendCheckHasKeyBean checkHasKey(String tempInput, String searchKey) {
        /**  去掉特殊字符 */
        ChatRecommendCheckHasKeyBean checkHasKeyBean = new ChatRecommendCheckHasKeyBean();
        String input = stringFilter(tempInput);
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(searchKey)) {
            checkHasKeyBean.setHadKey(false);
            return checkHasKeyBean;
        }
        // searchKey is non-empty here, so key is non-null, though it is "" if every character was
        // removed. isDigitsOnly("") is true and contains("") yields "", which is then reported as
        // no key.
        final String key = stringFilter(searchKey);
        String temWord = key.toLowerCase();
        String keyWord = null;
        StringBuilder keySb = null;


         /*判断关键字是否全为数字*/
        boolean digitsOnly = TextUtils.isDigitsOnly(key);
        if (digitsOnly) {
            if (input.contains(key)) {
                keyWord = key;
            }
        } else {
             /*输入的字符串不直接包含关键字时，按全拼或首字母形式匹配*/
            if (!input.contains(key)) {
                /*根据输入的字符串内容连续进行汉字拼音与关键字匹配*/
                Map<String, List<String>> map = ChatRecommendUtil.str2Map(input);

                if (null == map) {
                    return checkHasKeyBean;
                }


                for (String key_str : map.keySet()) {
                    List<String> list = map.get(key_str);
                    if (null == list) {
                        continue;
                    }
                    if (list.size() <= 0) {
                        continue;
                    }

                    String shortOf = list.get(0);

                     /*先在整个字符串中匹配关键字*/
                    if (key_str.contains(key)) {
                        keyWord = key;
                        break;
                    } else {
                        /*再在首字母简拼中匹配关键字*/
                        if (shortOf.contains(key.toLowerCase())) {
                            // The position found in the initials is reused as a character position
                            // in key_str, which expects one initial per character. With key_str
                            // "张三丰", initials "zsf" and key "SF", the index is 1 and the result is
                            // "三丰".
                            int index = shortOf.indexOf(key.toLowerCase());
                            keyWord = key_str.substring(index, index + key.length());
                            break;
                        } else {
                            /*整个字符串未包含key，则连续匹配*/
                            char[] chars = key_str.toCharArray();
                            ToonLog.log_i("", "被检索字符串数组的第一个字：" + chars[0]);
                            keySb = new StringBuilder();
                            for (int i = 0, len = chars.length; i < len; ) {

                                // The remaining key was used up by the previous character, so the
                                // walk stops before more characters are appended.
                                if (TextUtils.isEmpty(temWord)) {
                                    keyWord = keySb.toString();
                                    break;
                                }

                                char word = chars[i];//当前的字

                                String c = word + "";
                                String pinyin = StringsUtils.converterToSpell(c).toLowerCase();
                                String pFirstLetter = getFirstSpell(pinyin);
                                String kFisrtLetter = StringsUtils.converterToFirstSpell(temWord).toLowerCase();

                                if (kFisrtLetter.length() > 1) {
                                    kFisrtLetter = kFisrtLetter.substring(0, 1);
                                }

                                if (!TextUtils.isEmpty(pFirstLetter) && pFirstLetter.equals(kFisrtLetter)) {
                                    if (temWord.contains(pinyin)) {
                                        keySb.append(word);
                                        // The front of temWord is cut by the pinyin's length,
                                        // regardless of where the pinyin occurred inside temWord.
                                        if (pinyin.length() < temWord.length()) {
                                            temWord = temWord.substring(pinyin.length(), temWord.length());
                                        } else {
                                            temWord = "";
                                        }
                                        ToonLog.log_i("", "截取后的临时关键字：" + temWord);

                                    } else if (pinyin.contains(temWord)) {
                                        keySb.append(word);
                                        if (pinyin.length() < temWord.length()) {
                                            temWord = temWord.substring(pinyin.length(), temWord.length());
                                        } else {
                                            temWord = "";
                                        }
                                        ToonLog.log_i("", "截取后的临时关键字：" + temWord);
                                    }

                                }

                                i++;

                            }

                            // A walk that ends with key text left over yields nothing, and keySb
                            // is discarded. When the last character used up the key, the loop ends
                            // without breaking, and this check records the match.
                            if (TextUtils.isEmpty(temWord)) {
                                keyWord = keySb.toString();
                            }
                        }
                    }
                }


            } else {
                keyWord = key;
            }
        }


        ToonLog.log_i("", "获得的关键字：" + keyWord);

        if (!TextUtils.isEmpty(keyWord)) {//找到关键字
            checkHasKeyBean.setHadKey(true);
            checkHasKeyBean.setKey(keyWord);
        } else {//未找到关键字
            checkHasKeyBean.setHadKey(false);
        }
        return checkHasKeyBean;
    }

    /**
     * 判断是否存在关键字，包含拼音与汉字字段判断
     *
     * @param input
     * @param inputPinyin
     * @param searchKey
     * @return
     */
    public static boolean checkHasKey(String input, String inputPinyin, String searchKey) {
        /**  去掉特殊字符 */
        boolean isHasKey = false;
        // Returns true when the filtered, lowercased input contains the filtered, lowercased key;
        // otherwise it matches against whitespace-separated segments of inputPinyin. Digit-only
        // keys and other keys both test direct containment first.
        String tempInput = stringFilter(input);
        if (TextUtils.isEmpty(tempInput) || TextUtils.isEmpty(searchKey)) {
            isHasKey = false;
        } else {
            /**  去掉特殊字符 */
            final String key = stringFilter(searchKey);
            // searchKey is non-empty in this branch, so stringFilter does not return null here.
            if (key == null) {
                return isHasKey;
            }
            /**  去掉大小写区分 */
            tempInput = tempInput.toLowerCase();
            final String temWord = key.toLowerCase();

            /*判断关键字是否全为数字*/
            boolean digitsOnly = TextUtils.isDigitsOnly(key);
            if (digitsOnly) {
                if (tempInput.contains(temWord)) {
                    isHasKey = true;
                }
            } else {
                if (tempInput.contains(temWord)) {
                    isHasKey = true;
                } else {
                    if (TextUtils.isEmpty(inputPinyin)) {
                        return isHasKey;
                    }

                    //按空格切分拼音，与关键字比对
                    String[] _pinyin = inputPinyin.split("\\s+");
                    if (_pinyin == null) {
                        return isHasKey;
                    }

                    int len = _pinyin.length;
                    if (len <= 0) {
                        return isHasKey;
                    }

                    String shortOf = _pinyin[len - 1];

                     /*先在最后一段拼音中匹配关键字*/
                    if (shortOf.contains(temWord)) {
                        isHasKey = true;
                    } else {
                         /*未包含key，则逐段比对首字母及拼音*/
                        for (int i = 0; i < len; i++) {
                            String onePinyin = _pinyin[i];
                            String onePinyinFirstSpell = getFirstSpell(onePinyin).toLowerCase();
                            // The filtered key has no whitespace, so getFirstSpell returns just
                            // its first character.
                            String keyFirstSpell = getFirstSpell(key).toLowerCase();

                            if (onePinyinFirstSpell.equals(keyFirstSpell)) {

                                if (onePinyin.contains(temWord) || temWord.contains(onePinyin)) {
                                    isHasKey = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }


        return isHasKey;
    }


    /**
     * 设置选中的字体颜色
     *
     * @param text
     * @param input
     * @param keyWord
     * @param pre
     * @param cutLength
     */
    private static SpannableString setColoredInput(TextView text, String input,
                                                   String keyWord, String pre, int cutLength) {
        // Clears the view first. The returned spanned is null unless both input and keyWord are
        // non-empty.
        text.setText("");
        SpannableString spanned = null;
        if (TextUtils.isEmpty(input)) {
            text.setText("");
        } else if (TextUtils.isEmpty(keyWord)) {
            if (!TextUtils.isEmpty(pre)) {
                text.setText(pre);
                text.append(input);
            } else {
                text.setText(input);
            }
        } else {
            int index, mIndex;
            String inputLow = StringsUtils.lowerCase(input);
            String keyLow = StringsUtils.lowerCase(keyWord);
            // Finds only the first occurrence, ignoring case through StringsUtils.lowerCase, and
            // the span length comes from keyWord. If checkHasKey returned filtered text that spans
            // removed punctuation, the index is -1 and the input is shown without color.
            index = mIndex = inputLow.indexOf(keyLow);

            ToonLog.log_d("", "====找到第一个关键字");
            spanned = new SpannableString(input);
            if (index >= 0) {
                int color =  mHighLightColor == 0 ?
                        AppContextUtils.getAppContext().getResources().getColor(R.color.c1):
                        mHighLightColor;
                spanned.setSpan(new ForegroundColorSpan(color), mIndex,
                        keyWord.length() + mIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // With cutLength 19, a 30-character input and the key at index 12, the view shows
            // "..." plus characters 12 to 29 with the span, and pre is left out. A key at index 0,
            // or an input no longer than cutLength, keeps the full text after pre.
            if ((index > 0) &&  (spanned.length() > (cutLength))) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // SpannableString.subSequence returns a SpannableString that keeps the spans
                // within the range, so the cast holds.
                spanned = (SpannableString) spanned.subSequence(index, spanned.length());
                ToonLog.log_i("===高亮截文字", "第一个关键字indext:" + index + "===" + spanned.toString());
                ssb.append("...");
                ssb.append(spanned);
                text.setText(ssb);
            } else if (!TextUtils.isEmpty(pre)) {
                text.setText(pre);
                text.append(spanned);
            } else {
                text.setText(spanned);
            }
        }

        return spanned;

    }


    /**
     * 高亮显示搜索关键字
     *
     * @param view
     * @param input
     * @param keyWord
     */
    public static void hightLightKeyWordsNoPinyin(TextView view, String input, SpannableString spanned, String keyWord, String pre, int cutLength) {
        // spanned must carry the same text as input, because the index found in input is applied
        // to spanned. The span is added to the caller's object, so repeated calls on the same
        // spanned stack spans. Empty input or a null spanned hides the view.
        if (TextUtils.isEmpty(input) || spanned == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

            /**  去掉特殊字符 */
            final String key = stringFilter(keyWord);
            String text = input;
            // An empty keyWord returns here, leaving the view visible with whatever text it
            // already had.
            if (key == null) {
                return;
            }

            int index, mIndex;
            /**  去掉大小写区分 */
            index = StringsUtils.lowerCase(text).indexOf(StringsUtils.lowerCase(key));
            mIndex = index;
            if (index >= 0) {
                spanned.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), mIndex,
                        key.length() + mIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if ((index > 0) && (spanned.length() > cutLength)) {

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                SpannableString fromKey = (SpannableString) spanned.subSequence(index, spanned.length());
                ToonLog.log_i("===高亮截文字", "第一个关键字indext:" + index + "===" + fromKey.toString());

                ssb.append("...");
                ssb.append(fromKey);
                view.setText(ssb);
            } else if (!TextUtils.isEmpty(pre)) {
                view.setText(pre);
                view.append(spanned);
            } else {
                view.setText(spanned);
            }
        }


    }


    /**
     * 字符串转换成键值对集合
     *
     * @param str 原字符串
     * @return Map<String, List<String>> 输入字符串相应的汉字-简拼键值对集合
     */
    public static Map<String, List<String>> str2Map(String str) {
        // Returns null for empty input; otherwise one entry maps the whitespace-free string to a
        // single-element list of its lowercased initials. checkHasKey reads that element with
        // list.get(0).
        Map<String, List<String>> map = null;
        if (!TextUtils.isEmpty(str)) {
            map = new HashMap<>();
            List<String> list = new ArrayList<>();
            String key = str.replaceAll("\\s+", "");
            String firstSpell = StringsUtils.converterToFirstSpell(key);
            list.add(firstSpell.toLowerCase());
            map.put(key, list);
        }
        return map;
    }

    /**
     * Only logs the full spelling and initials; it returns nothing.
     */
    public static void getPinyin(String str) {
        String input = str.replaceAll("\\s+", "");
        String spell = StringsUtils.converterToSpell(input);
        String firstSpell = StringsUtils.converterToFirstSpell(input);
        ToonLog.log_d("", "===common工具包转的拼音：" + spell + "===工具包转的首字母简拼：" + firstSpell);
    }

    /**
     * Returns null for null or empty input; otherwise filter's result, which can be "", for
     * example for "!?".
     */
    public static String stringFilter(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        return filter(str);

    }

    public static String filter(String character) {
        // Keeps ASCII letters, digits and CJK characters U+4E00 to U+9FA5. The parentheses inside
        // the class are literal, so '(' and ')' are kept too, and everything else, spaces
        // included, is removed: "A b!(中)" gives "Ab(中)".
        character = character.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
        return character;
    }


    /**
     * "zhang san" gives "zs"; empty parts from leading whitespace are skipped, and a string
     * without whitespace gives its first character.
     */
    public static String getFirstSpell(String pinyin) {
        String spell = "";
        if (TextUtils.isEmpty(pinyin)) {
            return spell;
        }

        StringBuilder sb = new StringBuilder();
        String[] _pinyin = pinyin.split("\\s+");

        if (_pinyin != null) {
            int len = _pinyin.length;
            for (int i = 0; i < len; i++) {
                String onePinyin = _pinyin[i];
                if (!TextUtils.isEmpty(onePinyin)) {
                    String firstSpell = (String) onePinyin.subSequence(0, 1);
                    sb.append(firstSpell);
                }
            }
        }

        spell = sb.toString();
        return spell;

    }


    /**
     * When mKeySearch is empty, the TextView is not changed. An exact-case match is tried first,
     * then a lowercase one; only the first occurrence is colored, with the span length taken from
     * mKeySearch.
     */
    public static void changeTextColor(Context context, String str, TextView text, String mKeySearch) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.c1));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        if (!TextUtils.isEmpty(mKeySearch)) {
            String tempkey = StringsUtils.lowerCase(mKeySearch);
            int keyIndex = str.indexOf(mKeySearch);
            int lowerKeyIndex = StringsUtils.lowerCase(str).indexOf(tempkey);

            if (-1 != keyIndex) {
                builder.setSpan(redSpan, keyIndex, keyIndex + mKeySearch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(builder);
            } else if (-1 != lowerKeyIndex) {
                builder.setSpan(redSpan, lowerKeyIndex, lowerKeyIndex + mKeySearch.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(builder);
            } else {
                text.setText(str);
            }

        }

    }

    /**
     * 匹配关键字显示颜色
     *
     * @param title   标题
     * @param keyword 关键字
     * @return
     */
    public static String matcherSearchTitle(String title, String keyword) {

        // Wraps every occurrence in a font tag, ignoring case for ASCII, and keeps the matched
        // text's own casing: "Toon toon" with "TOON" wraps both words. Pattern.quote makes regex
        // symbols in the keyword literal. quoteReplacement stops $ and \ in matched text from
        // being read as group references. String.valueOf turns a null keyword into a search for
        // "null".
        String content = title;
        String key = "(?i)" + Pattern.quote(String.valueOf(keyword));
        String wordReg = key;
        String coder = "<font color=\"#007AFF\">";
        String coderre = "</font>";
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(wordReg);
        Matcher match = p.matcher(content);
        while (match.find()) {
            match.appendReplacement(sb, Matcher.quoteReplacement(coder + match.group() + coderre));
        }
        match.appendTail(sb);
        ToonLog.log_i("Utils", sb.toString());
        content = sb.toString();
        ToonLog.log_i("Utils", content);

        return content;
    }


}
