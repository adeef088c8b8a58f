/*
 * Extends SwipeRefreshLayout with a load-more flag and a footer view that it only stores and shows
 * or hides. The refresh listener, the scroll check and the event dispatch are in ToongineActivity,
 * which reads isEnableLoadMore and shows the footer.
 */
package com.syvero.toongine.adapter.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The engine page's pull to refresh and load more (page.enableRefresh, enableLoadMore ...): a
 * pull asks the page to refresh, reaching the bottom with load more on asks it for more and shows
 * the footer until the page dismisses it.
 */
public class ToongineRefreshLayout extends SwipeRefreshLayout {

    private boolean mEnableLoadMore;

    private View mFooterView;

    public ToongineRefreshLayout(Context context) {
        super(context);
    }

    public ToongineRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps to setEnabled, which switches the whole pull gesture on or off.
     */
    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    /**
     * The footer must be set before show or hide; until then both do nothing.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void showFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
    }

    public void hideFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }
}
