package com.syvero.toon.message.chat.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a message list: when the first row comes into view while scrolling up, older
 * messages are asked for through {@link #onLoadPullDown(int)}.
 */
public abstract class ChatRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;

    public ChatRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0 && mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            onLoadPullDown(mLayoutManager.getItemCount());
        }
    }

    /**
     * @param totalItemCount the rows the list has now
     */
    protected abstract void onLoadPullDown(int totalItemCount);
}
