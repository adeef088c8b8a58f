/*
 * RecyclerView holder that hands binding work to an ICustomImpl panel instead of binding fields
 * itself.
 */
package com.syvero.toon.message.chat.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.message.interfaces.ICustomImpl;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder{
    private View mView;
    private ICustomImpl<T> mPanel;
    public BaseRecyclerHolder(View itemView, ICustomImpl<T> panel) {
        super(itemView);
        mView = itemView;
        mPanel = panel;
    }

    /**
     * Forwards to the panel. With a null panel the call does nothing.
     */
    public void bindData(T data){
        if (mPanel != null) {
            mPanel.bindData(data);
        }
    }
}
