/*
 * Lays out every adapter item side by side in one row, lets the user drag the row sideways and
 * reports taps through the AdapterView click listener. rebuild creates one child per adapter
 * position and runs again on every data change. onMeasure sums the child widths into
 * mContentWidth, and touch handling turns drag distance into mScrollX, clamped by that width. Each
 * scroll change requests a layout that shifts all children left by mScrollX.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：按适配器依次横排全部条目，可左右拖动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixel offset of the content; rebuild resets it to 0 and dragging keeps it between 0 and
     * mContentWidth minus the view width.
     */
    private int mScrollX;
    private int mContentWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger rebuilds.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    private void rebuild() {
        // Children are removed and added in-layout so no layout runs per child; the single
        // requestLayout below covers them all. Each position gets a new view because no
        // convertView is passed.
        removeAllViewsInLayout();
        mScrollX = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Items without layout params fall back to wrap_content, since onMeasure reads
                // lp.width and lp.height.
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is kept exactly; any other width is measured unconstrained, so
            // children are never squeezed to fit the row.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            mContentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // With an unbounded spec the view asks for the full content width; the height is the
        // tallest child's, limited by the parent's spec.
        int width = resolveSize(mContentWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception starts only after the finger moves farther than the touch slop, so a plain
        // tap still reaches the child views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A leftward drag raises mScrollX. With 900 px of content in a 300 px view the
                // limit is 600, so a 20 px move from 590 gives 600, not 610.
                int max = Math.max(0, mContentWidth - getWidth());
                mScrollX = Math.max(0, Math.min(max, mScrollX + (int) (mLastX - ev.getX())));
                mDragging |= Math.abs(ev.getX() - mDownX) > mTouchSlop;
                mLastX = ev.getX();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger without a drag counts as a tap, and the item under the
                // finger, if there is one, is reported with its adapter id.
                if (!mDragging) {
                    int position = positionAt((int) ev.getX());
                    if (position >= 0) {
                        performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                    }
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int positionAt(int x) {
        // Child bounds already include the scroll offset, so a touch x maps straight to an adapter
        // position; -1 means empty space past the last item.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return -1;
    }
}
