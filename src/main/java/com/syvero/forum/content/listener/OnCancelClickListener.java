/*
 * Callback with no arguments and no result, so a receiver learns only that cancel happened.
 */
package com.syvero.forum.content.listener;

/**
 * 点击取消
 */
public interface OnCancelClickListener {

    void clickCancel();
}
