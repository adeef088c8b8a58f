/*
 * Lists new functions by version in an AdapterView. It reuses the common row layout with the
 * delete button hidden. setData replaces the list and redraws, and a null list counts as empty.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.user.common.tnp.TnpUserGetFunDescInput;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * The new functions by version: version and title, then the description.
 */
public class NewFunctionIntroAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null, since both the constructor and setData turn null into an empty list.
     */
    private List<TnpUserGetFunDescInput> mData;

    public NewFunctionIntroAdapter(Context context, List<TnpUserGetFunDescInput> data) {
        mContext = context;
        mData = data == null ? new ArrayList<TnpUserGetFunDescInput>() : data;
    }

    public void setData(List<TnpUserGetFunDescInput> data) {
        mData = data == null ? new ArrayList<TnpUserGetFunDescInput>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TnpUserGetFunDescInput getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The borrowed layout carries an edit-mode delete button, and this list has no edit mode,
        // so the button is hidden on every bind, recycled rows included.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_user_common_row, null);
        // The title line joins version and title with two spaces; for example, version "3.0" and
        // title "Scan" give "3.0  Scan".
        TnpUserGetFunDescInput item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_item_title)).setText(item.getVersion() + "  " + item.getTitle());
        ((TextView) view.findViewById(R.id.tv_item_content)).setText(item.getContent());
        view.findViewById(R.id.tv_item_delete).setVisibility(View.GONE);
        return view;
    }
}
