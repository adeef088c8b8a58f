/*
 * Turns urls and phone numbers inside a SpannableString into clickable spans that report their own
 * matched text to a listener. The caller runs matchUrl on the text and passes the result to the
 * setText overload here. Urls are marked first, then phone numbers. Both passes scan the whole
 * text on their own, so a run of digits inside a url can also get a phone span.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view of chat text whose urls and phone numbers can be tapped.
 */
public class AutoLinkTextView extends AppCompatTextView {
    private static final Pattern URL = Pattern.compile("(https?://|toon://|www\\.)[\\w\\-./?%&=#:~+]+");
    /**
     * Matches 11 digits starting with 1, or 3–4 digits, a hyphen, then 7–8 digits, with no digit
     * touching either end. So "010-12345678" matches, but a 12-digit run matches nowhere because
     * every 11-digit window touches another digit.
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1\\d{10}|\\d{3,4}-\\d{7,8})(?!\\d)");

    /**
     * Told when a link is tapped.
     */
    public interface OnTelPhoneLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onWebClick(String url);
    }

    private OnTelPhoneLinkClickListener mListener;
    private boolean mIsUnderLine;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTelPhoneLinkClickListener(OnTelPhoneLinkClickListener listener) {
        mListener = listener;
    }

    public void setIsUnderLine(boolean isUnderLine) {
        mIsUnderLine = isUnderLine;
    }

    /**
     * Makes the urls and phone numbers of the text tappable.
     */
    public SpannableString matchUrl(SpannableString text) {
        if (text == null) {
            return null;
        }
        mark(text, URL, true);
        mark(text, PHONE, false);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }

    private void mark(SpannableString text, Pattern pattern, final boolean isUrl) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each span keeps the text of its own match, so a tap reports exactly the url or
            // number under the finger.
            final String value = matcher.group();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from joining
            // the span.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at tap time, so a listener set after matchUrl still
                    // receives clicks.
                    if (mListener == null) {
                        return;
                    }
                    if (isUrl) {
                        mListener.onWebClick(value);
                    } else {
                        mListener.onTelLinkClick(value);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The underline flag is read each time the span draws, so changing it takes
                    // effect on the next redraw.
                    ds.setUnderlineText(mIsUnderLine);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Setting the text with the SPANNABLE buffer type keeps the spans tappable.
     */
    public void setText(SpannableString text) {
        super.setText(text, BufferType.SPANNABLE);
    }
}
