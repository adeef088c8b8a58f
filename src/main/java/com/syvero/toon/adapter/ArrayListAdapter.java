/*
 * Keeps a list adapter's rows in one ArrayList and redraws the list after every change made
 * through it.
 */
package com.syvero.toon.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of list adapters over an ArrayList: the rows are the list's items.
 *
 * @param <T> the item type
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected ArrayList<T> mList = new ArrayList<>();

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<T> list) {
        // The caller's list is kept, not copied, so later changes to it appear at the next redraw;
        // null becomes an empty list.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * Adds the items to the rows.
     */
    public void setLists(ArrayList<T> list) {
        // Appends rather than replaces: 3 rows plus 2 new items give 5.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after notifyDataSetChanged.
     */
    public ArrayList<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
