/*
 * A grouped list built in code: a full-size RecyclerView with a 24dp letter strip laid over its
 * right edge. Touching a letter looks up the matching section in the current ClassifyBaseAdapter's
 * indexer and scrolls that section's first row to the top. The adapter passed to setAdapter or
 * setWrapperAdapter is kept in mAdapter only for that lookup.
 */
package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.SSMyLetterListView;
import com.syvero.toon.common.utils.ScreenUtil;

/**
 * 分组列表：RecyclerView 加右侧字母索引条，点字母滚到对应分组
 */
public class ClassifyRecyclerView extends RelativeLayout {
    private final RecyclerView mListView;
    private final SSMyLetterListView mLetterView;
    /**
     * Null when no adapter is set or a wrapper's inner adapter is not a ClassifyBaseAdapter;
     * letter touches are then ignored.
     */
    private ClassifyBaseAdapter<?> mAdapter;

    public ClassifyRecyclerView(Context context) {
        this(context, null);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new RecyclerView(context);
        // Final so the letter listener can scroll with it; the same manager stays on the list for
        // its lifetime.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLetterView = new SSMyLetterListView(context);
        LayoutParams letterParams = new LayoutParams(ScreenUtil.dp2px(24), ViewGroup.LayoutParams.MATCH_PARENT);
        letterParams.addRule(ALIGN_PARENT_RIGHT);
        // Added after the list, so it is drawn above it.
        addView(mLetterView, letterParams);
        mLetterView.setOnTouchingLetterChangedListener(new SSMyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int choose) {
                if (mAdapter == null || mAdapter.getSectionIndexer() == null) {
                    return;
                }
                ClassifyBaseAdapter.ContactsSectionIndexer indexer = mAdapter.getSectionIndexer();
                Object[] sections = indexer.getSections();
                // Sections are compared with equals against the touched string, so only String
                // sections can match; with no match nothing scrolls. Example: touching "C" with
                // sections [A, C] scrolls to the position of section 1.
                for (int i = 0; i < sections.length; i++) {
                    if (s != null && s.equals(sections[i])) {
                        layoutManager.scrollToPositionWithOffset(indexer.getPositionForSection(i), 0);
                        return;
                    }
                }
            }
        });
    }

    public void setAdapter(ClassifyBaseAdapter<?> adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    /**
     * 用加了底部 View 的包装显示；字母索引仍按包装里的分组适配器定位
     */
    public void setWrapperAdapter(RecyclerAdapterWrapper wrapper) {
        // Positions come from the inner adapter, so they match wrapper positions only if the
        // wrapper adds nothing before the inner rows.
        mAdapter = wrapper.getInnerAdapter() instanceof ClassifyBaseAdapter
                ? (ClassifyBaseAdapter<?>) wrapper.getInnerAdapter() : null;
        mListView.setAdapter(wrapper);
    }

    public RecyclerView getListView() {
        return mListView;
    }

    /**
     * 显示或隐藏字母索引条
     */
    public void showLetterView(boolean show) {
        mLetterView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
