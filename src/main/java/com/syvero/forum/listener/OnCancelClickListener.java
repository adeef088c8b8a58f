/*
 * One-method callback that the owner of a bottom menu implements.
 */
package com.syvero.forum.listener;

/**
 * The cancel button of a bottom menu was clicked.
 */
public interface OnCancelClickListener {

    void clickCancel();
}
