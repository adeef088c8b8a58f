/*
 * Supplies a plain ListView and the two end checks that PullToRefreshBase calls while deciding
 * whether a drag becomes a pull. A scroll listener reports when scrolling stops at the bottom, and
 * that starts a load only if scroll-load is enabled.
 */
package com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked when scrolling comes to rest, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // No adapter or no items counts as both top and bottom, so either end can be pulled.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // The first item must be the top row, with its view's top at or below the list's top edge.
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        int lastIndex = listView.getAdapter().getCount() - 1;
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // With 20 items lastIndex is 19: position 19 must be visible and its view must end within
        // the list's height.
        return listView.getLastVisiblePosition() >= lastIndex
                && (last == null || last.getBottom() <= listView.getHeight());
    }
}
