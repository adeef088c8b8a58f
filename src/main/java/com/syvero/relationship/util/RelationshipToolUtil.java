/*
 * Decides from a touch and the focused view whether the soft keyboard should close.
 */
package com.syvero.relationship.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Helpers of the relationship screens.
 */
public class RelationshipToolUtil {

    /**
     * Whether a touch should close the keyboard: the focus is in an input field and the touch
     * falls outside it.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: for a field at left 100 and width 200, x 150 keeps the keyboard, while x
            // 100 or x 300 closes it.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }
}
