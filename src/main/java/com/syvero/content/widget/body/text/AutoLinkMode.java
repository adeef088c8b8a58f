/*
 * The link kinds; each picks the pattern and colour AutoLinkTextView uses.
 */
package com.syvero.content.widget.body.text;

/**
 * The kinds of text an AutoLinkTextView makes tappable.
 */
public enum AutoLinkMode {
    MODE_PHONE,
    MODE_URL,
    MODE_EMAIL,
    MODE_MENTION
}
