/*
 * A clickable span for rich text; subclasses supply onClick.
 */
package com.syvero.content.widget.body.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable part of a rich text that keeps the text's own look (no colour, no underline).
 */
public abstract class RichTextClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super leaves the paint's colour as it is, so only the underline is turned off.
        ds.setUnderlineText(false);
    }
}
