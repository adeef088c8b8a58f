package com.syvero.contact.view;

import android.widget.PopupWindow;

/**
 * The people picker's pop-up of choices (the picker keeps a reference it only clears).
 */
public class ContactChooseItemPopupWindow extends PopupWindow {
}
