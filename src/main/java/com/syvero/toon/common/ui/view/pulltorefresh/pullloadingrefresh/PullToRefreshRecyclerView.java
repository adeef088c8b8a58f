/*
 * Supplies a RecyclerView with a vertical LinearLayoutManager and answers both end checks through
 * canScrollVertically, so they keep working with any layout manager set later. A scroll listener
 * calls onScrolledToEnd when scrolling stops where nothing more can scroll down.
 */
package com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可下拉刷新、上拉加载的 RecyclerView（默认纵向线性布局）
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    onScrolledToEnd();
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // -1 asks about scrolling up; content that fits entirely cannot scroll either way, so both
        // ends count as ready.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
