package com.syvero.collections.listener;

/**
 * The cancel button of a bottom menu was clicked.
 */
public interface OnCancelClickListener extends com.syvero.trends.listener.OnCancelClickListener {
}
