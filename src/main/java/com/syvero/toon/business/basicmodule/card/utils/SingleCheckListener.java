/*
 * Opens a single-column NumberPicker over a list of strings in a CardSelectPopWindow. The window
 * shows itself as soon as it is built. The picker starts on the text currently shown, and pressing
 * confirm sends the selected string to the callback and closes the popup. Each call builds a new
 * picker and window, so nothing is shared between calls.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.view.CardSelectPopWindow;

import java.util.List;

/**
 * Opens a one-column wheel of the given choices in a popup; confirm hands the choice shown to the callback.
 */
public class SingleCheckListener {

    /**
     * Needed both to build the picker and to build the popup window.
     */
    private final Activity context;

    public SingleCheckListener(Activity context) {
        this.context = context;
    }

    /**
     * The wheel starts on the text of showView when it is one of the choices.
     */
    public void handleCheck(View parentView, TextView showView, final List<String> values,
                            final IWheelDataChangeCallback callback) {
        // With no parent to anchor the popup, or no choices, nothing opens and the callback is
        // never called.
        if (parentView == null || values == null || values.isEmpty()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(context);
        // The displayed values are indexed 0 to size-1, so the picker's value is also an index
        // into values.
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        // Blocks the picker's inner text field from taking focus, so the wheel cannot be typed
        // into and no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // For example, with values ["Male", "Female"] and "Female" shown, the picker starts at 1.
        // Text that is not in the list, or a null showView, gives -1, which falls back to the
        // first choice.
        int current = showView == null ? -1 : values.indexOf(showView.getText().toString());
        picker.setValue(current < 0 ? 0 : current);
        // Building the window shows it at the bottom of parentView when that view is attached.
        // Otherwise it stays hidden.
        final CardSelectPopWindow pw = new CardSelectPopWindow(context, parentView, picker);
        pw.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reads the picker's value when confirm is pressed, so the callback gets
                    // whatever the user scrolled to last.
                    callback.wheelDataChangeCallback(values.get(picker.getValue()));
                }
                pw.dismiss();
            }
        });
    }
}
