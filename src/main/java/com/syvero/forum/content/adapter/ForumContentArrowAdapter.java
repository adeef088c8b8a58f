/*
 * Adapter for a simple menu list. It shows each string of the given list as one centred TextView
 * row of fixed height, and reuses recycled rows by changing only their text.
 */
package com.syvero.forum.content.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.common.utils.ScreenUtil;

import java.util.List;

/**
 * 选择话题类型的菜单，一项一行（居中的文字）
 */
public class ForumContentArrowAdapter extends BaseAdapter {

    private static final int ROW_DP = 48;

    private final Context mContext;
    private final List<String> mList;

    public ForumContentArrowAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and the null list is never touched.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter creates is a TextView and it offers a
        // single view type. Size and gravity are set only when a row is created, and reused rows
        // keep them.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(ROW_DP)));
        }
        row.setText(getItem(position));
        return row;
    }
}
