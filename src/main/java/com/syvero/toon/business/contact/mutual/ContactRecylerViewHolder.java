/*
 * A RecyclerView holder that caches the views of its row by id.
 */
package com.syvero.toon.business.contact.mutual;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView holder that finds its row's views by id once and keeps them.
 */
public class ContactRecylerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; each holder has its own cache because each has its own itemView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ContactRecylerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // An id that is not found stays null and is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException at the
        // caller.
        return (T) view;
    }
}
