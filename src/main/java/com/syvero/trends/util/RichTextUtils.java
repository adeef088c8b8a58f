package com.syvero.trends.util;

import android.text.Layout;
import android.widget.EditText;

/**
 * Where the cursor of an editor field is, for scrolling the editor to keep it in sight.
 */
public class RichTextUtils {

    /**
     * @return the height of the field below the cursor's line
     */
    public static int getCurrentCursorSurplusHeight(EditText editText) {
        return getCurrentCursorSurplusEmojiHeight(editText, editText.getSelectionStart());
    }

    /**
     * @return the height of the field below the line of the given offset
     */
    public static int getCurrentCursorSurplusEmojiHeight(EditText editText, int offset) {
        Layout layout = editText.getLayout();
        if (layout == null || offset < 0) {
            return 0;
        }
        int line = layout.getLineForOffset(Math.min(offset, editText.length()));
        int bottom = layout.getLineBottom(line) + editText.getPaddingTop();
        return Math.max(0, editText.getHeight() - bottom);
    }
}
