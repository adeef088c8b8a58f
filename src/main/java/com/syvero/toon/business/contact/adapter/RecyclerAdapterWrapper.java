/*
 * Wraps an adapter so that footer views can be added without repeats.
 */
package com.syvero.toon.business.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.adapter.HeaderAndFooterRecyclerViewAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 给列表适配器加底部 View 的包装；同一个 View 只加一次
 */
public class RecyclerAdapterWrapper extends HeaderAndFooterRecyclerViewAdapter {
    /**
     * Remembers the footers added through addFootView, by identity.
     */
    private final Set<View> mFooters = new HashSet<>();

    public RecyclerAdapterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addFootView(View footer) {
        // A null footer is ignored, and Set.add returns false for one already added, so it is not
        // added again.
        if (footer != null && mFooters.add(footer)) {
            addFooterView(footer);
        }
    }
}
