/*
 * Feeds a list of strings to an AdapterView, one inflated row with a single TextView per string.
 * The list is held, not copied, so changes to it show after notifyDataSetChanged.
 */
package com.syvero.collections.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.collections.R;

import java.util.List;

/**
 * The options of a bottom menu, one text a row.
 */
public class ArrowAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;

    public ArrowAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_arrow_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.collection_arrow_item_text)).setText(mList.get(position));
        return convertView;
    }
}
