/*
 * A BaseAdapter of report reasons that marks at most one chosen row with a visible icon.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons of a report, the chosen one marked.
 */
public class ReportListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, so a null list gives a count of 0 rather than failing.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * -1 means no row is marked.
     */
    private int mChosen = -1;

    public ReportListAdapter(Context context, List<String> data) {
        mContext = context;
        if (data != null) {
            // The caller's list is kept as is, not copied, so later changes to it show up after
            // notifyDataSetChanged.
            mData = data;
        }
    }

    public void setData(List<String> data) {
        // Null becomes an empty list.
        mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    public void setNotifyTip(int position) {
        // The position is not checked; one outside the list marks no row.
        mChosen = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one, and inflates a new one only otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_report_reason, parent, false);
        ((TextView) view.findViewById(R.id.tv_report_reason)).setText(mData.get(position));
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
        // choice moves.
        view.findViewById(R.id.iv_report_chosen).setVisibility(position == mChosen ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
