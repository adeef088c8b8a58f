/*
 * Declares only setMode; an implementation turns a Mode into enabling the start pull, the end
 * pull, both, or neither.
 */
package com.syvero.toon.common.ui.view.pulltorefresh;

import android.view.View;

/**
 * A pull-to-refresh view by its modes: which of its ends may be pulled.
 */
public interface PullToRefreshBase<T extends View> {

    enum Mode {
        /** no pulling */
        DISABLED,
        /** pull down from the start to refresh */
        PULL_FROM_START,
        /** pull up from the end to load more */
        PULL_FROM_END,
        /** both ends */
        BOTH
    }

    void setMode(Mode mode);
}
