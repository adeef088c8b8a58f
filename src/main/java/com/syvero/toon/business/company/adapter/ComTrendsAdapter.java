/*
 * Shows picture addresses as square ImageViews, one per picture, for an adapter view. The list is
 * replaced whole by notifyDataSetChanged(List), which treats null as empty, and each cell is sized
 * and loaded again on every bind.
 */
package com.syvero.toon.business.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a company's latest trends, in a row.
 */
public class ComTrendsAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> mPictures = new ArrayList<>();

    public ComTrendsAdapter(Context context, List<String> pictures) {
        mContext = context;
        if (pictures != null) {
            mPictures = pictures;
        }
    }

    public void notifyDataSetChanged(List<String> pictures) {
        mPictures = pictures == null ? new ArrayList<String>() : pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public String getItem(int position) {
        return mPictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; any other kind handed back is
        // replaced by a fresh one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // 48 dp is converted to pixels for the current screen density, so each picture is the same
        // physical size on every device.
        int size = ScreenUtil.dp2px(48);
        // Set on every bind, reused views included, so every cell keeps the same square size.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ToonImageLoader.getInstance().displayImage(mPictures.get(position), view);
        return view;
    }
}
