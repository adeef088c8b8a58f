/*
 * Callback for the cancel button of a bottom menu; it takes no arguments.
 */
package com.syvero.trends.listener;

/**
 * The cancel button of a bottom menu was clicked.
 */
public interface OnCancelClickListener {

    void clickCancel();
}
