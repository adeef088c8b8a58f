/*
 * Told by PopupWindowController right after its copy popup shows, and whenever the popup is
 * dismissed.
 */
package com.syvero.content.widget.body.text;

/**
 * The copy popup of a BodyTextPanel opened or closed.
 */
public interface OnBodyTextPanelLongClickListener {

    void onBodyTextPanelPopupWindowShow();

    void onBodyTextPanelPopupWindowDismiss();
}
