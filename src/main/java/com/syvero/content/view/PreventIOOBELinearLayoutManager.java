/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and prints it instead
 * of letting it end the app.
 */
package com.syvero.content.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager (vertical unless given otherwise) that survives the "inconsistency detected" index errors a list
 * changed under a running layout can raise.
 */
public class PreventIOOBELinearLayoutManager extends LinearLayoutManager {

    public PreventIOOBELinearLayoutManager(Context context) {
        super(context);
    }

    public PreventIOOBELinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the base layout
            // still propagates to the caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
