/*
 * Lays text out in a StaticLayout of the given paint and width to find where it must be cut to fit
 * a line count. ellipsize finds that cut and appendEllipsize applies it.
 */
package com.syvero.content.widget.body.text;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Cutting a text to a number of lines of a width.
 */
public class TextUtilsEx {

    private static final String ELLIPSIS = "...";

    private static StaticLayout layout(TextPaint paint, CharSequence text, int width) {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /**
     * @return where the last of the lines ends (the text's length when it fits)
     */
    public static int lastLineEnd(TextPaint paint, CharSequence text, int lines, int width) {
        StaticLayout layout = layout(paint, text, width);
        // Zero or negative lines mean no limit, so the whole length comes back.
        if (lines <= 0 || layout.getLineCount() <= lines) {
            return text.length();
        }
        return layout.getLineEnd(lines - 1);
    }

    /**
     * @return where to cut the text so that it and "..." fit the lines, or -1 when it fits whole
     */
    public static int ellipsize(TextPaint paint, CharSequence text, int lines, int width) {
        StaticLayout layout = layout(paint, text, width);
        if (lines <= 0 || layout.getLineCount() <= lines) {
            return -1;
        }
        int start = layout.getLineStart(lines - 1);
        int end = layout.getLineEnd(lines - 1);
        // Drops trailing newlines, then characters, until the last line plus "..." fits. With
        // width 100, "..." 12 wide and a 95-wide line, characters go until the line measures 88 or
        // less. The loop can reach the line's start and return it.
        while (end > start && (text.charAt(end - 1) == '\n'
                || paint.measureText(text, start, end) + paint.measureText(ELLIPSIS) > width)) {
            end--;
        }
        return end;
    }

    /**
     * @return the text cut at index with "..." after it; the text itself for a negative index
     */
    public static CharSequence appendEllipsize(CharSequence text, int index) {
        // An index at the text's length keeps the whole text and still appends "..."; an index
        // past it returns the text unchanged.
        if (index < 0 || index > text.length()) {
            return text;
        }
        return new SpannableStringBuilder(text.subSequence(0, index)).append(ELLIPSIS);
    }
}
