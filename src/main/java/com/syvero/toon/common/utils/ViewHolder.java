/*
 * Caches a list row's child views in a SparseArray kept as the row view's tag, so findViewById
 * runs once per id per recycled row.
 */
package com.syvero.toon.common.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目里按 id 缓存子 View
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be left free for this cache; any other object there fails this cast.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
