/*
 * The profile page's app grid, reusing the workbench adapter. The constructor and notifyData both
 * call initParams with the bubble map kept here, and clear releases the entries and the context.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;

import com.syvero.db.dao.entity.BubbleDetail;

import java.util.HashMap;
import java.util.List;

/**
 * The app grid of a profile page; the same grid as the workbench's, built once and refreshed
 * with new entries.
 */
public class MyFrameAppPluginAdapter extends com.syvero.toon.business.workbench.adapter.MyFrameAppPluginAdapter {

    /**
     * Kept so that notifyData can hand the same bubble map to initParams.
     */
    private HashMap<Long, BubbleDetail> mBubbleList;

    public MyFrameAppPluginAdapter(Context context, List<?> list, HashMap<Long, BubbleDetail> bubbles, int aspect) {
        mBubbleList = bubbles;
        initParams(context, list, bubbles, aspect, false);
    }

    public void notifyData(List<?> list) {
        // Reuses the parent's mContext and mAspect with the stored bubbles; only the list changes.
        initParams(mContext, list, mBubbleList, mAspect, false);
    }

    /**
     * Lets go of the entries (the page is gone).
     */
    public void clear() {
        // Empties the parent's mPlugins and drops the context.
        mPlugins.clear();
        mContext = null;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<Long, BubbleDetail> getBubbleList() {
        return mBubbleList;
    }
}
