/*
 * Holds two view helpers for the address book screens. One sets a name on a TextView as a single
 * line cut at the end, showing null as empty text. The other hands the keyboard-hide test to
 * ContactToolUtil.
 */
package com.syvero.addressBook.util;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvero.contact.util.ContactToolUtil;

/**
 * Helpers of the address book screens.
 */
public class AddressBookToolUtil {

    /**
     * Shows the name, one line, cut at the end when too long.
     */
    public static void ViewDrawText(TextView view, String name) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(name == null ? "" : name);
    }

    /**
     * @return whether a touch outside the focused text field should hide the keyboard
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        return ContactToolUtil.isShouldHideKeyboard(v, event);
    }
}
