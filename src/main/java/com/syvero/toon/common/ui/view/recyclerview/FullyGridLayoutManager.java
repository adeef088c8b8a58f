/*
 * Returning false from canScrollVertically makes the RecyclerView ignore vertical drags and leave
 * them to an enclosing scroller; spans and measuring stay GridLayoutManager's.
 */
package com.syvero.toon.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout for a list inside a scrolling page: it does not scroll itself, so the page shows
 * all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
