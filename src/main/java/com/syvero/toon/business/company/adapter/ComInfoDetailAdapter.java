/*
 * Feeds a list view with key/value rows: each Pair's first is shown as the label and its second as
 * the value, in one inflated row layout. The whole row list can be swapped through
 * notifyDataSetChanged(List), which then redraws.
 */
package com.syvero.toon.business.company.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail rows of a staff or company card: a name and its value each.
 */
public class ComInfoDetailAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes made to it outside show up
     * here; a null argument leaves this empty list in place.
     */
    private List<Pair<String, String>> mRows = new ArrayList<>();

    public ComInfoDetailAdapter(Context context, List<Pair<String, String>> rows) {
        mContext = context;
        if (rows != null) {
            mRows = rows;
        }
    }

    public void notifyDataSetChanged(List<Pair<String, String>> rows) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        mRows = rows == null ? new ArrayList<Pair<String, String>>() : rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Pair<String, String> getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates with the parent for
        // layout params, with attachToRoot false because the list view adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_com_info_detail, parent, false);
        ((TextView) view.findViewById(R.id.tv_info_key)).setText(mRows.get(position).first);
        ((TextView) view.findViewById(R.id.tv_info_value)).setText(mRows.get(position).second);
        return view;
    }
}
