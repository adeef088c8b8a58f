/*
 * A RecyclerView that tells a registered listener whenever a finger drags across it and then
 * handles the touch as usual, and that also holds a footer view reference which callers set and
 * read back.
 */
package com.syvero.trends.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editor's list: it tells the editor when the user drags it (to close the keyboard and
 * panels) and keeps the empty footer the editor taps into.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private RichEditActivity.ListDispatchListner mListener;
    private View mFooterView;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListDispatchListner(RichEditActivity.ListDispatchListner listener) {
        mListener = listener;
    }

    /**
     * Only the reference is kept; nothing in this class adds the view to the list or its adapter.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is reported, so taps and presses never reach the listener; with no
        // listener set nothing is reported.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mListener != null) {
            mListener.dispatchMoveEvent();
        }
        // The event always goes on to super afterwards, so reporting a drag never stops the list
        // from scrolling or its children from getting touches.
        return super.dispatchTouchEvent(ev);
    }
}
