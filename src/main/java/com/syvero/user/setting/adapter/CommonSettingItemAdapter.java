/*
 * Binds settings rows, each a title and a value, to a RecyclerView and forwards row taps to an
 * AdapterView.OnItemClickListener. The caller replaces the whole list through setData, which
 * redraws every row. getItem is bounds-checked, so a caller can pass any tapped position without
 * risking an exception.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Rows of a settings list (title, value on the right). A tap reports the row's position in the
 * RecyclerView, so a list with a header counts the header too.
 */
public class CommonSettingItemAdapter extends RecyclerView.Adapter<CommonSettingItemAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never null: null input becomes an empty list, and any other list is kept by reference.
     */
    private List<TNPUserCommonSettingItem> mData;
    private AdapterView.OnItemClickListener mListener;

    public CommonSettingItemAdapter(Context context, List<TNPUserCommonSettingItem> data) {
        mContext = context;
        mData = data == null ? new ArrayList<TNPUserCommonSettingItem>() : data;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<TNPUserCommonSettingItem> data) {
        mData = data == null ? new ArrayList<TNPUserCommonSettingItem>() : data;
        notifyDataSetChanged();
    }

    /**
     * @return the item at the position, or null outside the list
     */
    public TNPUserCommonSettingItem getItem(int position) {
        // With three items, positions 0 to 2 return them, and -1 or 3 return null instead of
        // throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given while inflating, so the ViewHolder sets the row's size params itself.
        return new ViewHolder(View.inflate(mContext, R.layout.item_user_setting, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TNPUserCommonSettingItem item = mData.get(position);
        holder.title.setText(item.getTitle());
        holder.value.setText(item.getValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getLayoutPosition is the position from the last layout pass, which is what
                    // the user saw when tapping; it can differ from the adapter position while
                    // changes are pending. The parent argument is always null.
                    mListener.onItemClick(null, v, holder.getLayoutPosition(), v.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            // Full width, height from content; without this the parentless row would fall back to
            // the default params.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            value = (TextView) itemView.findViewById(R.id.tv_item_value);
        }
    }
}
