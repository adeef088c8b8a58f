/*
 * Shows frequently asked questions as rows of the settings item layout, filling in only the title.
 * The list is fixed at construction, with null turned into an empty list, and is read by position.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.user.setting.bean.SysFaqAppPojo;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * The frequently asked questions, by title.
 */
public class HelpFeedBackAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SysFaqAppPojo> mData;

    public HelpFeedBackAdapter(Context context, List<SysFaqAppPojo> data) {
        mContext = context;
        mData = data == null ? new ArrayList<SysFaqAppPojo>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SysFaqAppPojo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Borrows the settings row layout; its value view is never touched, and the title is set
        // on every call, so a recycled row gets the right text.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_user_setting, null);
        ((TextView) view.findViewById(R.id.tv_item_title)).setText(getItem(position).getTitle());
        return view;
    }
}
