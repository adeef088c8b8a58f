/*
 * Feeds a GridView of emoji cells from a private copy of the given list, so later changes to the
 * caller's list do not reach the grid. Each cell is an ImageView whose picture MessageModel shows
 * from the item's pack id, icon name and icon url.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the emoji panel: one cell an emoji (a downloaded pack's face, or a recommended pack),
 * its picture described by its name.
 */
public class ChatEmojiGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Filled once in the constructor and never changed afterwards, so a new list needs a new
     * adapter.
     */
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
        // A recycled ImageView is reused; any other view is replaced by a new one.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // The height is 48 density-independent pixels turned into pixels, so at density 2.0 a cell
        // is 96 pixels high; the params are set again on recycled cells too.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (48 * mContext.getResources().getDisplayMetrics().density)));
        EmojiItem item = getItem(position);
        // The accessibility text falls back to the icon name when the item has no description.
        cell.setContentDescription(TextUtils.isEmpty(item.getEmojiDesc()) ? item.getEmojiIcon() : item.getEmojiDesc());
        MessageModel.getInstance().showPicImage(cell, item.getEmojiPackId(), item.getEmojiIcon(), item.getEmojiIconUrl());
        return cell;
    }
}
