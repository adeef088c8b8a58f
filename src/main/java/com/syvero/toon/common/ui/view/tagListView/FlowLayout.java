/*
 * Places visible children left to right and starts a new row when the next one would pass the
 * inner width, and GONE children take no space. onMeasure and onLayout walk the children with the
 * same wrap rule and spacing, so the rows found while measuring match where the children are laid
 * out.
 */
package com.syvero.toon.common.ui.view.tagListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gaps between neighbours in a row and between rows.
     */
    private final int mHorizontalSpacing = ScreenUtil.dp2px(8);
    private final int mVerticalSpacing = ScreenUtil.dp2px(8);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing ever wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 puts a child wider than the row on a row of its own instead of wrapping before
            // it.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mVerticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + mHorizontalSpacing;
            // x runs one spacing past the last child, so that spacing is taken off. With maxWidth
            // 300, spacing 16 and widths 100, 100, 100, x goes 116 then 232, the third child
            // wraps, and usedWidth is 216.
            usedWidth = Math.max(usedWidth, x - mHorizontalSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which no wrap has counted.
        height += lineHeight;
        // An exact width is kept; otherwise the widest row plus padding is requested.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mVerticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
