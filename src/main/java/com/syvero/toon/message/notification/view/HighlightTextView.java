package com.syvero.toon.message.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可设置字段高亮显示的TextView
 */
public class HighlightTextView extends TextView{
	
	private int mHighlightColor;// 高亮颜色
	
	public HighlightTextView(Context context) {
		super(context);
		mHighlightColor = Color.parseColor("#007AFF");
	}
	public HighlightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHighlightColor = Color.parseColor("#007AFF");
	}
	public HighlightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHighlightColor = Color.parseColor("#007AFF");
	}
	
	/**
	 * 设置显示文字中高亮搜索字段
	 * 
	 * @param str 待显示的文字
	 * @param keyword 高亮搜索字段
	 */
	public void setText(String str, String keyword) {
		// An empty or null string returns early and leaves whatever text the view already shows.
		if (TextUtils.isEmpty(str)) {
			return;
		}
		
		if (keyword == null) {// 判空
			keyword = "";
		}
		
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		
		// Matching ignores case on the original text, and LITERAL makes regex characters
		// in the keyword match as plain text. An empty keyword only yields zero-length matches, so
		// nothing is visibly highlighted.
		Pattern p = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.LITERAL);
		Matcher m = p.matcher(str);
		
		while (m.find()) {
			style.setSpan(new ForegroundColorSpan(mHighlightColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		this.setText(style);
	}
	
	/**
	 * 设置显示文字中高亮搜索字段
	 * 
	 * @param str 待显示的文字
	 * @param keyword 高亮搜索字段
	 */
	public void setText(SpannableStringBuilder str, String keyword) {
		if (TextUtils.isEmpty(str)) {
			return;
		}
		
		if (null == keyword) {// 判空
			keyword = "";
		}
		
		// Under LITERAL, COMMENTS has no effect, while CASE_INSENSITIVE still applies. Matching
		// runs on the builder's own text.
		Pattern p = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.LITERAL);
		Matcher m = p.matcher(str);
		
		while (m.find()) {
			// Spans are added onto the caller's builder, so the passed object itself is changed.
			str.setSpan(new ForegroundColorSpan(mHighlightColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		this.setText(str);
	}
	
	/**
	 * 设置高亮颜色
	 * 
	 * @param color
	 */
	public void setColorOfHighlight(int color) {
		this.mHighlightColor = color;
	}
}
