/*
 * Lists a chat's files in a grid, inflating item_chat_resources for each and showing its title.
 * Selection is kept outside the adapter, in an int array parallel to the list where 1 marks a
 * selected file. refreshData replaces the mode, the marks and the list together,
 * updateSelectedIndex replaces only the marks, and both redraw the grid.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a chat's files: the name of each, and in selection mode a mark that shows whether it
 * is selected (index array entry 1).
 */
public class ChatResourcesAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageFileBean> mDataList;
    private boolean mIsSelected;
    /**
     * Indexed by list position; any entry other than 1 counts as unselected, and a null or short
     * array leaves the remaining files unmarked.
     */
    private int[] mIndexArray;

    public ChatResourcesAdapter(Context context, List<MessageFileBean> dataList) {
        mContext = context;
        // Selection mode starts off and the index array null until refreshData is called.
        mDataList = dataList == null ? new ArrayList<MessageFileBean>() : dataList;
    }

    public void refreshData(boolean isSelected, int[] indexArray, List<MessageFileBean> dataList) {
        mIsSelected = isSelected;
        mIndexArray = indexArray;
        // The caller's own list is kept; null becomes an empty list.
        mDataList = dataList == null ? new ArrayList<MessageFileBean>() : dataList;
        notifyDataSetChanged();
    }

    public void updateSelectedIndex(int[] indexArray) {
        mIndexArray = indexArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MessageFileBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chat_resources, null);
        }
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_chat_resources_check);
        TextView title = (TextView) convertView.findViewById(R.id.tv_chat_resources_title);
        title.setText(getItem(position).getTitle());
        // Outside selection mode the mark is hidden altogether, whatever the array says.
        check.setVisibility(mIsSelected ? View.VISIBLE : View.GONE);
        // The length check covers an array shorter than the list: with {1, 0}, a third file shows
        // as unselected instead of throwing.
        check.setSelected(mIndexArray != null && position < mIndexArray.length && mIndexArray[position] == 1);
        return convertView;
    }
}
