/*
 * Holds the items in mList, which starts empty, and answers the count, item and id lookups from
 * it. Subclasses fill mList and build the rows.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the forum's ListView adapters over a list of items; the subclass makes the rows.
 */
public abstract class ArrayListBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public ArrayListBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id no longer names the same item once the list changes.
        return position;
    }
}
