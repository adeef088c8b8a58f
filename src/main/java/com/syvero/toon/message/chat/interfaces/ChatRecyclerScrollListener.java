package com.syvero.toon.message.chat.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a message list: when the first row comes into view while scrolling up, older
 * messages are asked for through {@link #onLoadPullDown(int)}; the last row while scrolling down
 * calls {@link #onLoadPullUp()}.
 */
public class ChatRecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;

    public ChatRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mLayoutManager == null) {
            return;
        }
        if (dy < 0 && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            onLoadPullDown(mLayoutManager.getItemCount());
        } else if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
            onLoadPullUp();
        }
    }

    /**
     * @param totalItemCount the rows the list has now
     */
    protected void onLoadPullDown(int totalItemCount) {
    }

    /**
     * The last row came into view while scrolling down.
     */
    protected void onLoadPullUp() {
    }
}
