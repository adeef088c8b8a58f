/*
 * Turns plain text into text with tappable spans. setAutoLinkText runs each added mode's pattern
 * over the text in the order the modes were added, and wraps every match in a LinkSpan that
 * reports the mode and the matched text to the listener. Spans read their colour from the view
 * when drawn. Modes and the pressed-highlight colour take effect only at the next setAutoLinkText
 * call, so configure them before it.
 */
package com.syvero.content.widget.body.text;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose phone numbers, urls, e-mail addresses and @mentions (the modes added) are
 * tappable, each mode in its colour.
 */
public class AutoLinkTextView extends AppCompatTextView {

    /**
     * Eleven digits starting with 1, or a 3–4 digit group, a dash and 7–8 digits, in neither case
     * touching another digit.
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1\\d{10}|\\d{3,4}-\\d{7,8})(?!\\d)");
    private static final Pattern URL = Pattern.compile("(https?://|toon://|www\\.)[\\w\\-./?%&=#:~+]+");
    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：]+");

    /**
     * Keeps the order of adding, which decides which mode wins where matches overlap; holds no
     * duplicates.
     */
    private final List<AutoLinkMode> mModes = new ArrayList<>();
    private int mPhoneColor = Color.BLUE;
    private int mUrlColor = Color.BLUE;
    private int mEmailColor = Color.BLUE;
    private int mMentionColor = Color.BLUE;
    private int mSelectedColor = Color.LTGRAY;
    private AutoLinkOnClickListener mListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the modes; null (or none) clears them.
     */
    public void addAutoLinkMode(AutoLinkMode... modes) {
        // A null array and a single null element both clear, however the null is passed. Otherwise
        // modes accumulate across calls.
        if (modes == null || modes.length == 0 || (modes.length == 1 && modes[0] == null)) {
            mModes.clear();
            return;
        }
        for (AutoLinkMode mode : Arrays.asList(modes)) {
            if (mode != null && !mModes.contains(mode)) {
                mModes.add(mode);
            }
        }
    }

    public void setPhoneModeColor(int color) {
        mPhoneColor = color;
    }

    public void setUrlModeColor(int color) {
        mUrlColor = color;
    }

    public void setEmailModeColor(int color) {
        mEmailColor = color;
    }

    public void setMentionModeColor(int color) {
        mMentionColor = color;
    }

    public void setSelectedStateColor(int color) {
        mSelectedColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the text with the matches of the added modes tappable.
     */
    public void setAutoLinkText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (AutoLinkMode mode : mModes) {
            Matcher matcher = pattern(mode).matcher(builder);
            while (matcher.find()) {
                if (builder.getSpans(matcher.start(), matcher.end(), LinkSpan.class).length == 0) {
                    builder.setSpan(new LinkSpan(mode, matcher.group()), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setHighlightColor(mSelectedColor);
        // LinkMovementMethod routes taps to the spans' onClick; without it the spans only draw.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    private static Pattern pattern(AutoLinkMode mode) {
        switch (mode) {
            case MODE_PHONE:
                return PHONE;
            case MODE_EMAIL:
                return Patterns.EMAIL_ADDRESS;
            case MODE_MENTION:
                return MENTION;
            // MODE_URL and any other mode fall back to the url pattern, as color does with the url
            // colour.
            default:
                return URL;
        }
    }

    private int color(AutoLinkMode mode) {
        switch (mode) {
            case MODE_PHONE:
                return mPhoneColor;
            case MODE_EMAIL:
                return mEmailColor;
            case MODE_MENTION:
                return mMentionColor;
            default:
                return mUrlColor;
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mMode;
        private final String mText;

        LinkSpan(AutoLinkMode mode, String text) {
            mMode = mode;
            mText = text;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onAutoLinkTextClick(mMode, mText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super keeps the platform's link colour and underline off; the mode's
            // colour, read now, applies instead.
            ds.setColor(color(mMode));
            ds.setUnderlineText(false);
        }
    }
}
