/*
 * Adapts the pull-loading list to the mode interface and forwards adapter and item-click settings
 * to the inner ListView returned by getRefreshableView.
 */
package com.syvero.toon.common.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The pull-to-refresh list of the shared views, set by mode, with its list's adapter and item
 * clicks.
 */
public class PullToRefreshListView extends com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView
        implements PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMode(Mode mode) {
        // Each end is switched on its own: PULL_FROM_END gives refresh off and load on, BOTH turns
        // both on, and DISABLED turns both off.
        setPullRefreshEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
        setPullLoadEnabled(mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
    }

    public void setAdapter(ListAdapter adapter) {
        // The adapter goes on the wrapped list, not on this container.
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
