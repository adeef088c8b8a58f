package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.message.moudle.bean.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended emoji packs of the input panel, one cell a pack with its name.
 */
public class ChatEmojiGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<EmojiItem> mItems = new ArrayList<>();

    public ChatEmojiGridViewAdapter(Context context, List<EmojiItem> items) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public EmojiItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        EmojiItem item = getItem(position);
        cell.setText(item.getEmojiDesc());
        return cell;
    }
}
