/*
 * Looks up a row's child views by id on first use and keeps them in a SparseArray for later calls.
 */
package com.syvero.toon.adapter.internal;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one row of a {@link BaseAdapter}, looked up once by id and kept.
 */
public class ItemHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ItemHolder(View convertView) {
        this.mConvertView = convertView;
        // BaseAdapter.getView reads this tag back when the row is reused.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * @return the row's view of the id, or null where the row has none
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which get returns again, so that id is looked up anew on every
        // call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
