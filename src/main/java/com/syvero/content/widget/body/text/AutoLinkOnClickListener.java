package com.syvero.content.widget.body.text;

/**
 * A tapped link of an AutoLinkTextView.
 */
public interface AutoLinkOnClickListener {

    /**
     * @return true when the tap was handled
     */
    boolean onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
