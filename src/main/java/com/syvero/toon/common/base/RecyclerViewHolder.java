/*
 * Passes the row view straight to BaseViewHolder and adds nothing of its own.
 */
package com.syvero.toon.common.base;

import android.view.View;

/**
 * A RecyclerView holder of a row inflated by the adapter itself.
 */
public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
