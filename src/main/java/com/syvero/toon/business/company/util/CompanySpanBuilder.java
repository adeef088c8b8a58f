/*
 * Collects styled text in one SpannableStringBuilder. Plain and coloured pieces are appended at
 * once, in call order, while a key and value are only held in fields until build appends them. So
 * the key line always comes after every piece added before build.
 */
package com.syvero.toon.business.company.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the styled texts of the company screens: "key value" lines, and sentences with a
 * coloured part.
 */
public class CompanySpanBuilder {

    private final Context mContext;
    /**
     * This is the one buffer every append goes to. build returns this very object, so appends made
     * after build change the text already handed out.
     */
    private final SpannableStringBuilder mText = new SpannableStringBuilder();
    private String mKey;
    private boolean mBlank;
    private String mValue;

    public CompanySpanBuilder(Context context) {
        mContext = context;
    }

    public CompanySpanBuilder setKey(String key) {
        mKey = key;
        return this;
    }

    /**
     * @param blank a space between the key and its value
     */
    public CompanySpanBuilder setBlank(boolean blank) {
        mBlank = blank;
        return this;
    }

    public CompanySpanBuilder setValue(String value) {
        mValue = value;
        return this;
    }

    public CompanySpanBuilder setContentSpan(String content) {
        if (content != null) {
            mText.append(content);
        }
        return this;
    }

    /**
     * The colour span covers only the range just appended, from the old length to the new one.
     * With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later does not take the colour. Empty or null
     * content adds nothing.
     */
    public CompanySpanBuilder setForegroundColorSpan(String content, int colorRes) {
        if (!TextUtils.isEmpty(content)) {
            int start = mText.length();
            mText.append(content);
            mText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), start,
                    mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        // Example: setKey("Tel").setBlank(true).setValue(null).build() appends "Tel ". mKey is
        // cleared so a second build does not append the pair again, while mValue and mBlank stay
        // as set.
        if (mKey != null) {
            mText.append(mKey);
            if (mBlank) {
                mText.append(' ');
            }
            mText.append(mValue == null ? "" : mValue);
            mKey = null;
        }
        return mText;
    }
}
