/*
 * Extends PullToRefreshBase with a ZoomListView as the refreshable view, and answers the base
 * class's checks of whether the list sits at its top (ready for pull-down) or its bottom (ready
 * for pull-up). When scrolling comes to rest at the bottom, onScrolledToEnd is called. After the
 * base class has handled each touch event, the footer loading layout's current height is reported
 * to the listener.
 */
package com.syvero.toon.business.frame.view.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;

/**
 * The pull-to-load list of a profile page: a ZoomListView (zooming header) whose footer's pulled
 * height is told to a listener, so the page's title bar follows it.
 */
public class PullToRefreshCustomListView extends PullToRefreshBase<ZoomListView> {

    public interface OnFooterChangedListener {
        /**
         * @param footerHeight how far the footer is pulled out now
         */
        void onFooterChanged(int footerHeight);
    }

    private OnFooterChangedListener mFooterChangedListener;

    public PullToRefreshCustomListView(Context context) {
        super(context);
    }

    public PullToRefreshCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFooterChangedListener(OnFooterChangedListener listener) {
        mFooterChangedListener = listener;
    }

    @Override
    protected ZoomListView createRefreshableView(Context context, AttributeSet attrs) {
        ZoomListView listView = new ZoomListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires only when scrolling comes to rest, so a fling that passes the end
                // triggers once it stops, and it fires again each time the list rests at the
                // bottom.
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ZoomListView listView = getRefreshableView();
        // An empty list, or one without an adapter, counts as being at the top, so a blank page
        // can still be pulled.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // For example, with position 0 visible but its top at -20, the list is part-scrolled and
        // the check returns false.
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ZoomListView listView = getRefreshableView();
        // An empty list, or one without an adapter, also counts as being at the bottom.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        int lastIndex = listView.getAdapter().getCount() - 1;
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // For example, with 10 items, last visible position 9 and a height of 800: a last-child
        // bottom of 800 gives true, and 830 gives false, because part of the row is still below
        // the edge.
        return listView.getLastVisiblePosition() >= lastIndex
                && (last == null || last.getBottom() <= listView.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Read after super, so the height reflects this event.
        ViewGroup.LayoutParams footer = getFooterLoadingLayout().getLayoutParams();
        if (mFooterChangedListener != null && footer != null) {
            // Negative layout constants such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are clamped
            // to 0.
            mFooterChangedListener.onFooterChanged(Math.max(0, footer.height));
        }
        return handled;
    }
}
