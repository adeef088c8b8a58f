/*
 * Finds a search key inside a text, either literally or through its Chinese pinyin (full spelling
 * or initials), and colors the matched characters in a TextView. checkHasKey works out which
 * characters of the input match, and setColoredInput colors them with color_2. It can then drop
 * the text before the first match behind a "..." prefix, and adds a one-shot layout listener that
 * calls resetTextViewEnd to fit the text to one or two lines once the view has a width. The static
 * fields temWord and preInputWord carry the not-yet-matched pinyin and the last appended character
 * between checkHasKey and splitTempKeyWordSearch.
 */
package com.syvero.search.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.bean.CheckHasKeyBean;
import com.syvero.search.model.Constant;
import com.syvero.toon.common.utils.StringsUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUtil {
	/**
	 * These lengths are also the thresholds in resetTextViewEnd, and setColoredInput passes one
	 * line to the listener only when cutLength equals CUTLENGTH_SINGLELINE.
	 */
	public static final int CUTLENGTH_SINGLELINE = 19;
	public static final int CUTLENGTH_2LINES = 34;
	/**
	 * The lowercase part of the search key that pinyin matching has not used yet. checkHasKey sets
	 * it and shortens it, and splitTempKeyWordSearch shortens it too.
	 */
	private static String temWord;
	/**
	 * Read once when the class loads, and used for every highlight span.
	 */
	public static int color_2 = ToonConfigs.getInstance().getColor("72_0_text_keywords_color", R.color.c1);
	/**
	 * The character string that splitTempKeyWordSearch appended last. It is compared by reference,
	 * not with equals.
	 */
	private static String preInputWord = "";

	public static void backgroundAlpha(Activity ctx,float bgAlpha)
	{
		WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ctx.getWindow().setAttributes(lp);
	}
	//高亮关键字，如果高亮了返回true，
	// 如果无法高亮返回false
	public static boolean hightLightKeyWordsWithPinyin(TextView view,String input, String searchKey,String pre,int cutLength) {
		// When no key is found, the raw searchKey is still passed on, so setColoredInput can fall
		// back to coloring single characters; the method returns true only when checkHasKey found
		// a key.
		boolean result=false;
		if(!TextUtils.isEmpty(input)&&!TextUtils.isEmpty(searchKey)) {
			CheckHasKeyBean checkHasKeyBean=checkHasKey(input,searchKey);
			String keyWord= checkHasKeyBean.getKey();
			setColoredInput(view, input, TextUtils.isEmpty(keyWord)?searchKey:keyWord,pre,cutLength);
			if(!TextUtils.isEmpty(keyWord))
				result=true;
		}
		return result;
	}

	/**
	 * Both strings are filtered and lowercased only for the test, and the original searchKey is
	 * returned. For example, "Zhang San!" and "SAN" become "zhangsan" and "san", the test passes,
	 * and "SAN" is returned.
	 */
	public static String getKeyWordsNoPinyin(String tempInput,String searchKey){
		String input = StringFilter(tempInput).toLowerCase();
		String tempSearchKey = StringFilter(searchKey).toLowerCase();
		if (TextUtils.isEmpty(input) || TextUtils.isEmpty(tempSearchKey)){
			searchKey = "";
		} else {
			if (!input.contains(tempSearchKey)){
				searchKey = "";
			}
		}
		return searchKey;
	}

	@Nullable
	public static CheckHasKeyBean checkHasKey(String tempInput, String searchKey){
		CheckHasKeyBean checkHasKeyBean = new CheckHasKeyBean();
		String input = StringFilter(tempInput);
		if(TextUtils.isEmpty(input)|| TextUtils.isEmpty(searchKey)) {
			checkHasKeyBean.setHadKey(false);
			return checkHasKeyBean;
		}
		String s = StringFilter(searchKey);
		boolean tempInputIsNumber = TextUtils.isDigitsOnly(s);
		StringBuilder keySb = new StringBuilder();
		String keyWord = null;
		if (tempInputIsNumber) {
			if(input.contains(s)) {
				keyWord = s;
			}
		} else {
			if (input.contains(s)) {
				keyWord = s;
			} else {
				temWord = s.toLowerCase();
				Map<String, List<String>> map = str2Map(input);
				for (String key : map.keySet()) {
					List<String> list = map.get(key);
					// The initials are the only list entry that str2Map writes. A match there maps
					// its index back onto the characters, assuming one initial per character:
					// initials "zsf" with key "sf" give key.substring(1, 3).
					String shortOf = list.get(0);
					if (key.contains(s)) {
						keyWord = s;
						break;
					} else if (shortOf.contains(s.toLowerCase())) {
						int index = shortOf.indexOf(s.toLowerCase());
						int len = s.length();
						keyWord = key.substring(index, index + len);
						break;
					}
				char[] chars = key.toCharArray();
					ToonLog.log_d("","被检索字符串数组的第一个字："+chars[0]);
					// Each character whose pinyin fits the remaining key is appended, and
					// pinyin.length() letters are dropped from the front of temWord. Tracing
					// "zhangsan" over 张三: "zhang" is consumed and leaves "san", then "san" empties
					// it, which gives the key 张三.
					for (int i = 0, charLength = chars.length; i < charLength; i++) {
						if (TextUtils.isEmpty(temWord))continue;
						char c = chars[i];
						String pinyin = StringsUtils.converterToSpell(c + "").toLowerCase();
						if(temWord.contains(pinyin)) {
							keySb.append(c);
							if (pinyin.length()<temWord.length()) {
								temWord = temWord.substring(pinyin.length(), temWord.length());
							} else {
								temWord = "";
							}
							ToonLog.log_d("","截取后的临时关键字："+temWord);
						} else if (pinyin.contains(temWord)) {
							keySb.append(c);
							if (pinyin.length()<temWord.length()) {
								temWord = temWord.substring(pinyin.length(), temWord.length());
							} else {
								temWord = "";
							}
							ToonLog.log_d("","截取后的临时关键字："+temWord);
						} else {
							keySb = splitTempKeyWordSearch(keySb, pinyin, c + "");
						}
					}
					// A key is reported only when every letter of the search key was used up.
					if (TextUtils.isEmpty(temWord)) {
						keyWord = keySb.toString();
					}
				}
			}
		}

		ToonLog.log_d("","获得的关键字："+keyWord);
		if (!TextUtils.isEmpty(keyWord)){
			checkHasKeyBean.setHadKey(true);
			checkHasKeyBean.setKey(keyWord);
		} else {
			checkHasKeyBean.setHadKey(false);
		}
		return checkHasKeyBean;
	}

	/**
	 * Matches temWord one letter at a time against a single character's pinyin. Each matched
	 * letter is removed from temWord, and every copy of it is removed from pinyin. With temWord
	 * "zs" and pinyin "zhang", 张 is appended, temWord becomes "s", and the recursive call on
	 * "hang" finds no 's' and stops.
	 */
	public static StringBuilder splitTempKeyWordSearch(StringBuilder keySb, String pinyin, String inputWord){
		if (temWord.length()<=0){
			//没用再进行剩余temWord搜索。
		} else {
			String singleTempWord = temWord.substring(0, 1);
			if (pinyin.contains(singleTempWord)){
				// checkHasKey builds a new c + "" string for each call, while the recursive calls
				// reuse the same object, so a character is appended once per call from
				// checkHasKey.
				if (preInputWord != inputWord){
					keySb.append(inputWord);
				}
				preInputWord = inputWord;
				if (temWord.length()>1){
					temWord = temWord.substring(1, temWord.length());
					splitTempKeyWordSearch(keySb, pinyin.replace(singleTempWord, ""), inputWord);
				} else {
					temWord = "";
				}
			}
		}
		return keySb;
	}
	//检测字符串或其拼音中是否有searchKey,不区分大小写
	public static boolean checkHasKey(String input,String inputPinyin,String searchKey) {
		boolean hasKeyFlag=false;

		String tempInput=ActivityUtil.StringFilter(input);
		if(TextUtils.isEmpty(tempInput)|| TextUtils.isEmpty(searchKey)) {
			hasKeyFlag=false;

		} else {
			String tempSearchKey=StringFilter(searchKey).toLowerCase();
			boolean tempInputHasKey=false;
			if (tempInput.toLowerCase().contains(tempSearchKey)){
				tempInputHasKey = true;
			}
			boolean inputPinyinHasKey=false;
			if (!TextUtils.isEmpty(inputPinyin)) {
				int shortOfIndex = inputPinyin.lastIndexOf(" ");
				if (shortOfIndex > 0) {
					String shortOf = inputPinyin.substring(shortOfIndex + 1, inputPinyin.length());
					String pinyin = inputPinyin.substring(0, shortOfIndex).replaceAll("\\s+", "").toLowerCase();
					inputPinyinHasKey = shortOf.contains(tempSearchKey) || pinyin.contains(tempSearchKey);

				} else {
					inputPinyinHasKey=inputPinyin.replaceAll("\\s+", "").toLowerCase().contains(tempSearchKey);
				}
			}
			hasKeyFlag = tempInputHasKey || inputPinyinHasKey;
		}
		return hasKeyFlag;
	}

	//检测字符串、全拼或简拼中是否有searchKey
	public static boolean checkHasKey(String input,String inputPinyin,String shortPinyin,String searchKey) {
		boolean hasKeyFlag=false;

		String tempInput= ActivityUtil.StringFilter(input);
		if(TextUtils.isEmpty(tempInput)|| TextUtils.isEmpty(searchKey)) {
			hasKeyFlag=false;
		} else {
			boolean falg=false;
			if (tempInput.toLowerCase().contains(searchKey)){
				falg = true;
			} else if (!TextUtils.isEmpty(inputPinyin) && inputPinyin.contains(searchKey)) {
				falg = true;
			} else if (!TextUtils.isEmpty(shortPinyin) && shortPinyin.contains(searchKey)){
				falg = true;
			}
			hasKeyFlag = falg;
		}
		return hasKeyFlag;
	}
	//设置彩色字体
	private static void setColoredInput(TextView view,String input, String keyWord, String pre,int cutLength) {
		// Clears any old text before the new text is set.
		view.setText("");
		if(TextUtils.isEmpty(input)) {
			view.setText("");
		} else {
			if(TextUtils.isEmpty(keyWord)) {
				if(!TextUtils.isEmpty(pre)) {
					view.setText(pre);
					view.append(input);
				} else {
					view.setText(input);
				}
			} else {
				ToonLog.log_d("", "====找到第一个关键字");
				SpannableString spanned = new SpannableString(input);
				String inputLow=StringsUtils.lowerCase(input);
				String keyLow=StringsUtils.lowerCase(keyWord);
				int index = inputLow.indexOf(keyLow);
				int preIndex = Constant.high_light_pre_index;
				boolean isCut = false;
				// A literal match gets a single span. preIndex keeps its sentinel value, so the
				// trimming below starts from index.
				if (inputLow.contains(keyLow) && index >= 0) {
					spanned.setSpan(new ForegroundColorSpan(ActivityUtil.color_2), index, index + keyWord.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					// Fallback: colors the first place each BMP character of the key appears, and
					// skips supplementary code points. A character equal to the one before it is
					// searched for again after that first place, so "aa" colors two different
					// positions. preIndex keeps the lowest colored position.
					String rexCpStr;//关键字遍历
					String preRex = "";//标记上一个关键字遍历
					for (int i = 0; i < keyWord.length(); i++) {
						int cp = keyWord.codePointAt(i);
						if (!Character.isSupplementaryCodePoint(cp)) {
							char rexCp = (char) cp;
							rexCpStr = rexCp + "";
							int keyIndex = StringsUtils.lowerCase(input).indexOf(StringsUtils.lowerCase(rexCpStr));
							boolean hasRepeatKeyWord = TextUtils.equals(preRex, rexCpStr);//上一个关键字和当前为重复字符
							preRex = rexCpStr;
							if (keyIndex >= 0) {
								if (hasRepeatKeyWord) {
									keyIndex = StringsUtils.lowerCase(input).indexOf(StringsUtils.lowerCase(rexCpStr), keyIndex + 1);
									if (keyIndex >= 0) {
										if (keyIndex < preIndex) {
											preIndex = keyIndex;
										}
										if (keyIndex + rexCpStr.length() <= spanned.length()) {
											spanned.setSpan(new ForegroundColorSpan(color_2), keyIndex, rexCpStr.length() + keyIndex,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}
									}
								} else {
									if (keyIndex < preIndex) {
										preIndex = keyIndex;
									}
									if (keyIndex + rexCpStr.length() <= spanned.length()) {
										spanned.setSpan(new ForegroundColorSpan(color_2), keyIndex, rexCpStr.length() + keyIndex,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
							}
						}
					}
				}

				// getCutEnd returns the full length, so a text longer than cutLength keeps
				// everything from the first highlight to its end. For example, 40 characters with
				// the first highlight at 25 keep 25..40.
				int inputLength = spanned.length();
				if (preIndex!=Constant.high_light_pre_index){
					int cutEnd = getCutEnd(cutLength, preIndex, inputLength);
					if (inputLength>cutLength){
						// Stops the subsequence from being an empty range.
						if (preIndex==cutEnd){
							preIndex--;
						}
						spanned = (SpannableString) spanned.subSequence(preIndex,cutEnd);
						isCut = true;
					}
				} else if (index>=0){
					int cutEnd = getCutEnd(cutLength, index, inputLength);
					if (inputLength>cutLength){
						if (index==cutEnd){
							index--;
						}
						spanned = (SpannableString) spanned.subSequence(index,cutEnd);
						isCut = true;
					}
				}

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				// Once the text is cut, "..." takes the place of the pre prefix.
				if (isCut) {
					ssb.append("...");
					ssb.append(spanned);
					view.setText(ssb);
				} else if (!TextUtils.isEmpty(pre)) {
					ssb.append(pre);
					ssb.append(spanned);
				} else {
					ssb.append(spanned);
				}
				view.setText(ssb);

				int cutNumber = 2;
				if(cutLength==CUTLENGTH_SINGLELINE){
					cutNumber = 1;
				}

				// The visible width is known only after layout, so the final line fitting runs in
				// a global layout listener.
				view.getViewTreeObserver().addOnGlobalLayoutListener(getListener(view, cutNumber, ssb));
			}
		}
	}

	/**
	 * Colors the caller's SpannableString in place and hides the view when there is nothing to
	 * show. Unlike setColoredInput, the per-character fallback searches the original-case span
	 * text for the lowercased character.
	 */
	public static void hightLightKeyWordsNoPinyin(TextView view,String input, SpannableString spanned, String keyWord, String pre, int cutLength) {
		if(TextUtils.isEmpty(input) || spanned == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			String spanStr = spanned.toString();
			String inputLow=StringsUtils.lowerCase(input);
			String keyLow=StringsUtils.lowerCase(keyWord);
			int index = inputLow.indexOf(keyLow);
			int preIndex = Constant.high_light_pre_index;
			boolean isCut = false;
			if (inputLow.contains(keyLow) && index >= 0) {
				spanned.setSpan(new ForegroundColorSpan(ActivityUtil.color_2), index, index + keyWord.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				String rexCpStr;//关键字遍历
				String preRex = "";//标记上一个关键字遍历
				for (int i = 0; i < keyWord.length(); i++) {
					int cp = keyWord.codePointAt(i);
					if (!Character.isSupplementaryCodePoint(cp)) {
						char rexCp = (char) cp;
						rexCpStr = rexCp + "";
						boolean hasRepeatKeyWord = TextUtils.equals(preRex, rexCpStr);//上一个关键字和当前为重复字符
						preRex = rexCpStr;
						int keyIndex = spanStr.indexOf(rexCpStr.toLowerCase());
						if (keyIndex >= 0) {
							if (hasRepeatKeyWord) {
								keyIndex = spanStr.indexOf(rexCpStr.toLowerCase(), keyIndex + 1);
								if (keyIndex >= 0) {
									if (keyIndex < preIndex) {
										preIndex = keyIndex;
									}
									if (keyIndex + rexCpStr.length() <= spanned.length()) {
										spanned.setSpan(new ForegroundColorSpan(color_2), keyIndex, rexCpStr.length() + keyIndex,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
								}
							} else {
								if (keyIndex < preIndex) {
									preIndex = keyIndex;
								}
								if (keyIndex + rexCpStr.length() <= spanned.length()) {
									spanned.setSpan(new ForegroundColorSpan(color_2), keyIndex, rexCpStr.length() + keyIndex,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					}
				}
			}
			int spanLength = spanned.length();
			if (preIndex!=Constant.high_light_pre_index){
				int cutEnd = getCutEnd(cutLength, preIndex, spanLength);
				// Here the empty-range guard runs before the length check, not inside it.
				if (preIndex==cutEnd){
					preIndex--;
				}
				if (spanLength>cutLength){
					spanned = (SpannableString) spanned.subSequence(preIndex,cutEnd);
					isCut = true;
				}
			} else if (index>=0){
				int cutEnd = getCutEnd(cutLength, index, spanLength);
				if (index==cutEnd){
					index--;
				}
				if (spanLength>cutLength){
					spanned = (SpannableString) spanned.subSequence(index,cutEnd);
					isCut = true ;
				}
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			if (isCut) {
				ssb.append("...");
				ssb.append(spanned);
			} else if (!TextUtils.isEmpty(pre)) {
				ssb.append(pre);
				ssb.append(spanned);
			} else {
				ssb.append(spanned);
			}
			view.setText(ssb);

			int cutNumber = 2;
			if(cutLength==CUTLENGTH_SINGLELINE){
				cutNumber = 1;
			}

			view.getViewTreeObserver().addOnGlobalLayoutListener(getListener(view, cutNumber, ssb));

		}
	}

	@NonNull
	private static ViewTreeObserver.OnGlobalLayoutListener getListener(final TextView view, final int cutNumber, final SpannableStringBuilder ssb) {
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				resetTextViewEnd(view, cutNumber, ssb);
			}
		};
	}

	// 不进行分隔显示，始终截到末尾
	private static int getCutEnd(int cutLength, int preIndex, int spanLength) {
		return spanLength;
	}

	/**
	 * Returns null for empty input. Otherwise the map has a single entry: the string without
	 * whitespace, mapped to a one-item list holding its lowercased initials.
	 */
	public static Map<String, List<String>> str2Map(String string){
		Map<String, List<String>> map;
		if (TextUtils.isEmpty(string)){
			map = null;
		} else {
			map = new HashMap<>();
			List<String> list = new ArrayList<>();
			String s = string.replaceAll("\\s+","");
			String firstSpell = StringsUtils.converterToFirstSpell(s);
			list.add(firstSpell.toLowerCase());
			map.put(s, list);
		}
		return map;
	}

	/**
	 * Only logs the converted spellings and returns nothing.
	 */
	public static void getPinyin(String str) {

		String s = str.replaceAll("\\s+", "");
		String spell = StringsUtils.converterToSpell(s);
		String firstSpell = StringsUtils.converterToFirstSpell(s);
		ToonLog.log_d("", "===common工具包转的拼音：" + spell + "===工具包转的首字母简拼：" + firstSpell);
	}

	/**
	 * Returns "" for null or empty input, so callers can call string methods on the result
	 * directly.
	 */
	public static String StringFilter(String str)  {
		if(TextUtils.isEmpty(str)){
			return "";
		}
		return filter(str);
	}

	//只保留字母、数字、汉字和括号
	public static String filter(String character){
		if(TextUtils.isEmpty(character)){
			return "";
		}
		String regex = "[^(a-zA-Z0-9\\u4e00-\\u9fa5)]";
		return character.replaceAll(regex, "");
	}

	/**
	 * Takes the first letter of each whitespace-separated token, so "zhang san" becomes "zs". The
	 * empty token that leading whitespace produces is skipped.
	 */
	public static String getFirstSpell(String pinyin){
		if(TextUtils.isEmpty(pinyin)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] split = pinyin.split("\\s+");
		if(split != null){
			for(String onePinyin : split){
				if(!TextUtils.isEmpty(onePinyin)){
					String firstSpell = (String) onePinyin.subSequence(0, 1);
					sb.append(firstSpell);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Only a last underscore part equal to "local" gives false. For example, "contact_local" gives
	 * false, "contact_net" and "contact" give true, and an empty or null name gives false.
	 */
	public static boolean checkSearchTypeIsNet(String searchTypeEnName){
		boolean result = false;
		if(!TextUtils.isEmpty(searchTypeEnName)){
			String[] searchTypeStrArr = searchTypeEnName.split("_");
			if(searchTypeStrArr.length > 1){
				String endStr = searchTypeStrArr[searchTypeStrArr.length - 1];
				if(!"local".equals(endStr)){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 重置设置textView的文字，超过maxLine行时进行截断并追加"..."
	 *
	 * @param spanned 需要设置的文字
	 */
	public static int resetTextViewEnd(TextView tv, int maxLine, SpannableStringBuilder spanned) {
		int endIndex = 0;
		if(!TextUtils.isEmpty(spanned)){
			TextPaint tvPaint = tv.getPaint();
			//去掉左右的Padding值
			int tvShowWith = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
			int tempMaxLine = maxLine;
			int lineWith = 0;
			int length = spanned.length();
			for (int i = 0; i < length; i++) {
				lineWith += tvPaint.measureText(String.valueOf(spanned.charAt(i)));
				if (lineWith >= tvShowWith) {
					if(tempMaxLine == 1){
						endIndex = i;
						break;
					}
					lineWith = 0;
					tempMaxLine -= 1;
					endIndex = 0;
				}
			}
			// Zero means the text never overflowed on the last allowed line, so all of it is kept.
			if(endIndex == 0){
				endIndex = spanned.length();
			}

			int lengthOneLine;
			if(maxLine == 1){
				lengthOneLine = CUTLENGTH_SINGLELINE;
			}else{
				lengthOneLine = CUTLENGTH_2LINES;
			}
			if (endIndex != 0 && length > lengthOneLine) {
				spanned = ((SpannableStringBuilder) spanned.subSequence(0, endIndex)).append("...");
			}
			tv.setText(spanned);
		}
		return endIndex;
	}
}
