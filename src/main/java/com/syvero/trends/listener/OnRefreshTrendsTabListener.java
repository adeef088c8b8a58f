package com.syvero.trends.listener;

/**
 * Implemented by a host activity of the trends tab that refreshes the tab's badge itself.
 */
public interface OnRefreshTrendsTabListener {
}
