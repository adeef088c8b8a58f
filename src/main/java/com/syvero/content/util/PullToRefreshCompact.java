/*
 * Sets a paged list's footer after a page loads: STATE_RESET while more pages remain,
 * STATE_NO_MORE_DATA after the last one; a null footer is ignored.
 */
package com.syvero.content.util;

import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.LoadingLayout;

/**
 * The footer of a paged list: "no more data" once the last page is in, else ready to load more.
 */
public class PullToRefreshCompact {

    public void operateMoreData(boolean hasMore, LoadingLayout footer) {
        if (footer != null) {
            footer.setState(hasMore ? LoadingLayout.STATE_RESET : LoadingLayout.STATE_NO_MORE_DATA);
        }
    }
}
