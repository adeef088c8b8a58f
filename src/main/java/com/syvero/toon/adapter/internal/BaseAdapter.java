/*
 * Base for a ListView adapter whose rows are inflated once from one layout and then reused.
 * getView makes an ItemHolder for a new row, which tags itself onto the row, and reads it back
 * from the tag when the list hands the row back for reuse. Subclasses only fill the views in
 * onBind.
 */
package com.syvero.toon.adapter.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: rows are inflated from the layout id, their views kept in
 * an {@link ItemHolder}, and {@link #onBind} fills them.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    private final int mLayoutId;

    public BaseAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        // The data list is never null after construction, so counts and lookups see an empty list
        // instead.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Negative or out-of-range positions give null, so onBind must accept null data.
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflated against parent but not attached, so the row gets its layout parameters
            // without the inflater adding it to parent.
            convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
            holder = new ItemHolder(convertView);
        } else {
            // A reused row was inflated here earlier, so its tag is the ItemHolder made at that
            // time.
            holder = (ItemHolder) convertView.getTag();
        }
        // Both index arguments receive the same position here.
        onBind(holder, getItem(position), position, position);
        return convertView;
    }

    /**
     * Shows the data in the row.
     *
     * @param pos      the row's place in the data
     * @param position the row's place in the list
     */
    public abstract void onBind(ItemHolder holder, T data, int pos, int position);

    /**
     * Shows these data instead of the ones before.
     */
    public void notifyDataSetChanged(List<T> datas) {
        // The given list is kept by reference, and null becomes an empty list, as in the
        // constructor.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }
}
