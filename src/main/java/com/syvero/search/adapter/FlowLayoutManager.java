/*
 * Places items left to right and starts a new line when the next item would pass the right
 * padding. Each line is as tall as its tallest item.
 */
package com.syvero.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式排列：列表项从左到右排，一行放不下时换行（热搜词）
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure on, RecyclerView sizes itself from the bounds of the laid-out
        // children, so a wrap_content height grows with the number of lines.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts over: attached views are scrapped and every item is added again, so
        // there is no scrolling and no partial relayout.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // A new line starts only if the child overflows and is not already first on its line,
            // so a child wider than the row is still placed alone at the left. Example: right 300,
            // left 250, width 80 gives 330 > 300, so left resets to the padding and top moves down
            // by the previous line's height.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
