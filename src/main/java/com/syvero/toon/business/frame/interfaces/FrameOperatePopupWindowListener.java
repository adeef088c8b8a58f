/*
 * Callback pair for the card menu's confirm popup, which calls one method per button.
 */
package com.syvero.toon.business.frame.interfaces;

/**
 * The two buttons of the card menu's confirm popup: the first cancels, the second does it.
 */
public interface FrameOperatePopupWindowListener {

    void dealFirst();

    void dealSecond();
}
