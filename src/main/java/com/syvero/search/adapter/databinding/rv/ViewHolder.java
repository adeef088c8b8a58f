/*
 * getView finds a child by id and casts it to the type the caller assigns it to, for example
 * TextView. A wrong type fails at that assignment with ClassCastException.
 */
package com.syvero.search.adapter.databinding.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的 ViewHolder：按 id 取列表项里的 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }
}
