/*
 * A horizontally scrolling row of icons loaded from addresses, with one of them selected. Index 0
 * is a fixed entry that calls a listener when tapped instead of being selected. setImages rebuilds
 * every image view from the list and then applies the initial selection. select clamps the index
 * and repaints every item's background, so the selected item shows a coloured frame through its
 * padding.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像选择条：一行头像，第一项是“拍照/相册”入口（点它回调 {@link OnFirstItemClickListener}），
 * 点其余项选中该头像；选中项加框显示
 */
public class IconSelectorView extends HorizontalScrollView {

    private static final int ICON_SIZE_DP = 56;
    private static final int ICON_MARGIN_DP = 6;

    private final LinearLayout mContainer;
    /**
     * A copy of the last list passed to setImages. The selection index and getCurrentIconId both
     * refer to it.
     */
    private final List<String> mIcons = new ArrayList<>();
    /**
     * Always a valid index into mIcons, or 0 when the list is empty, because select clamps every
     * value.
     */
    private int mCurrentIndex;
    private OnFirstItemClickListener mFirstItemClickListener;

    public IconSelectorView(Context context) {
        this(context, null);
    }

    public IconSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    /**
     * @param icons          头像地址，第一项为拍照入口的图
     * @param willRaiseIndex 选中的项
     */
    public void setImages(List<String> icons, int willRaiseIndex) {
        mIcons.clear();
        if (icons != null) {
            mIcons.addAll(icons);
        }
        mContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels. At a density of 2.0, an icon is 112 px
        // with 12 px margins and 6 px of padding.
        int size = (int) (ICON_SIZE_DP * density);
        int margin = (int) (ICON_MARGIN_DP * density);
        for (int i = 0; i < mIcons.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding lets the item's background show around the picture, which is what makes
            // the frame around the selected item visible.
            imageView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first item never becomes selected by a tap. It only calls the listener,
                    // and does nothing if no listener is set.
                    if (index == 0) {
                        if (mFirstItemClickListener != null) {
                            mFirstItemClickListener.onClick();
                        }
                    } else {
                        select(index);
                    }
                }
            });
            mContainer.addView(imageView, params);
            ToonImageLoader.getInstance().displayImage(mIcons.get(i), imageView);
        }
        // An initial index out of range falls back to 0 in select, so an invalid willRaiseIndex
        // selects the first item.
        select(willRaiseIndex);
    }

    private void select(int index) {
        // For example, with 4 icons, an index of 7 or -1 selects 0. Every child's background is
        // repainted, so exactly one item is framed.
        mCurrentIndex = index < 0 || index >= mIcons.size() ? 0 : index;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setBackgroundColor(i == mCurrentIndex ? Color.parseColor("#2E7CF6") : Color.TRANSPARENT);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * 选中头像的地址；没有头像时为 null
     */
    public String getCurrentIconId() {
        // Once the list is non-empty, select has clamped the index, so the lookup stays in range.
        return mIcons.isEmpty() ? null : mIcons.get(mCurrentIndex);
    }

    public void setFirstItemClickListener(OnFirstItemClickListener listener) {
        mFirstItemClickListener = listener;
    }

    /**
     * 第一项（拍照入口）被点击
     */
    public interface OnFirstItemClickListener {
        void onClick();
    }
}
