/*
 * A ViewHolder that remembers each child view it looks up by id, so findViewById runs once per id
 * for each row.
 */
package com.syvero.toon.common.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView 通用的 ViewHolder，按 id 缓存子 View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**
     * 按 id 取子 View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id not found in the row yields null, which is stored but looked up again on the
            // next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
