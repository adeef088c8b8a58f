/*
 * When the laid-out text runs past five lines, this text view cuts it during drawing to the first
 * five lines. It also replaces the last five characters with a coloured "...全文" suffix.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvero.collections.R;

public class LimitLinesTextView extends TextView {

    private SpannableString mSpannableString;

    public LimitLinesTextView(Context context) {
        super(context);
    }


    public LimitLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int limitLines = 5;
        // setText below causes a new layout and draw, and this check runs again on the shortened
        // text.
        if (getLayout().getLineCount() > limitLines) {
            int lineEndIndex = getLayout().getLineEnd(limitLines - 1);
            String temp = "...全文";
            // The suffix is five characters long, so dropping five before the end of line five
            // keeps the length the same. If line five ends at index 120, characters 0–114 are kept
            // and the suffix fills 115–119.
            CharSequence text = TextUtils.concat(getText().subSequence(0, lineEndIndex - 5), temp);
            mSpannableString = new SpannableString(text);
            int length = text.length();
            ForegroundColorSpan colorSpans = new ForegroundColorSpan(getResources().getColor(R.color.circle_title_color));
            // Only the suffix range, from length minus five to length, gets the colour.
            mSpannableString.setSpan(colorSpans, length - temp.length(), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(mSpannableString);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
