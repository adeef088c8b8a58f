/*
 * Attaches a single header or footer view to a RecyclerView whose adapter supports them, and does
 * nothing for any other adapter.
 */
package com.syvero.toon.common.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;

/**
 * Adds a header or footer to a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter;
 * a view already added there is not added again.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Also returns when the list has no adapter yet, since instanceof is false for null; a
        // view that already has a parent belongs to some layout and is left alone.
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter) || view.getParent() != null) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Only the first header is ever added here: once any header exists, further calls are
        // ignored, even with a different view.
        if (headerAndFooterAdapter.getHeaderViewsCount() == 0) {
            headerAndFooterAdapter.addHeaderView(view);
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter) || view.getParent() != null) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Same rule as for headers: a footer is added only while the adapter has none.
        if (headerAndFooterAdapter.getFooterViewsCount() == 0) {
            headerAndFooterAdapter.addFooterView(view);
        }
    }
}
