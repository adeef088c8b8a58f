/*
 * Backs a list view with icon-and-title entries, inflating item_user_com_list for new rows and
 * refilling recycled ones. The list is never null: a null passed to the constructor or notifyData
 * becomes an empty list, so getCount is 0 rather than throwing.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Entries of the "me" list, each an icon and a title; the icon names the entry.
 */
public class ComListItemAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes to the list show after
     * notifyDataSetChanged.
     */
    private List<ListItem> mData;

    public ComListItemAdapter(Context context, List<ListItem> data) {
        mContext = context;
        mData = data == null ? new ArrayList<ListItem>() : data;
    }

    public void notifyData(List<ListItem> data) {
        mData = data == null ? new ArrayList<ListItem>() : data;
        // Replaces the list first, so the redraw this triggers reads the new entries.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full each time; no holder is kept, so both views are
        // looked up again on every bind.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_user_com_list, null);
        ListItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_item_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.tv_item_title)).setText(item.getTitle());
        return view;
    }

    /**
     * One entry: its icon and title.
     */
    public static class ListItem {
        /**
         * A drawable resource id handed to setImageResource when the row is bound.
         */
        private final int iconRes;
        private final String title;

        public ListItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
