/*
 * Shows the chosen feedback pictures in an AdapterView, followed by one add cell while fewer than
 * MAX_COUNT are chosen. The list may be null, and dataSize treats that as empty, so getCount,
 * getItem and getView all count through it. getItem returns null for the add cell, and getView
 * uses that null to show the add icon instead of loading a picture.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvero.user.common.tnp.ReportImageSource;

import java.util.List;

import syvero.com.user.R;

/**
 * The feedback pictures, then one "add" cell while fewer than four are chosen.
 */
public class FeedBackPicAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 4;

    private final Context mContext;
    /**
     * May be null, both from the constructor and from setNotifyData; getData hands back whatever
     * is held.
     */
    private List<ReportImageSource> mData;

    public FeedBackPicAdapter(Context context, List<ReportImageSource> data) {
        mContext = context;
        mData = data;
    }

    public List<ReportImageSource> getData() {
        return mData;
    }

    public void setNotifyData(List<ReportImageSource> data) {
        mData = data;
        notifyDataSetChanged();
    }

    private int dataSize() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        // Two pictures give 3 cells, the last one being the add cell; four give 4 with no add
        // cell; a null or empty list gives just the add cell.
        return dataSize() < MAX_COUNT ? dataSize() + 1 : dataSize();
    }

    @Override
    public ReportImageSource getItem(int position) {
        return position < dataSize() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                : View.inflate(mContext, R.layout.item_user_pic, null));
        ReportImageSource source = getItem(position);
        if (source == null) {
            // A recycled cell may still show an earlier picture or the add icon, so the image is
            // set on both branches.
            view.setImageResource(R.drawable.user_add_pic);
        } else {
            view.setImageURI(Uri.parse(source.getPath()));
        }
        return view;
    }
}
