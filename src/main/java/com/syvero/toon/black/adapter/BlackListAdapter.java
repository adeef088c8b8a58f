/*
 * RecyclerView adapter over TNPFeedRelation rows, showing raw feed ids and a white or transparent
 * background chosen by a flag. A null list passed to the constructor or to replaceList becomes an
 * empty list, so getItemCount and getItem never meet null. Taps and long taps go to
 * AdapterView-style listeners with a null parent, the adapter position at tap time and the view
 * id. This matches the presenter contract, which acts on an adapter and a position.
 */
package com.syvero.toon.black.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.bean.TNPFeedRelation;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Rows of the black list: the blocked card and whose card blocked it; taps and long taps go to the
 * listeners with the position.
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference and not copied, so the caller's changes to the same list appear after the
     * next notify.
     */
    private List<TNPFeedRelation> mList;
    /**
     * Defaults to false, so rows stay transparent until setChangeBackground(true) is called.
     */
    private boolean changeBackground;
    private AdapterView.OnItemClickListener mClickListener;
    private AdapterView.OnItemLongClickListener mLongClickListener;

    public BlackListAdapter(Context context, List<TNPFeedRelation> list) {
        mContext = context;
        mList = list == null ? new ArrayList<TNPFeedRelation>() : list;
    }

    /**
     * Rows on a white background (the list's own screen) rather than a transparent one.
     */
    public void setChangeBackground(boolean changeBackground) {
        this.changeBackground = changeBackground;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void replaceList(List<TNPFeedRelation> list) {
        mList = list == null ? new ArrayList<TNPFeedRelation>() : list;
        // Swaps in the new list and redraws every row; there is no item-level diffing.
        notifyDataSetChanged();
    }

    public TNPFeedRelation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row loses its root layout params; the ViewHolder
        // constructor restores them.
        return new ViewHolder(View.inflate(mContext, R.layout.item_user_common_row, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TNPFeedRelation relation = mList.get(position);
        // Both texts are raw feed ids, not names: the blocked card is the title and the blocking
        // card is the content.
        holder.title.setText(relation.getPassiveFeedId());
        holder.content.setText(relation.getActiveFeedId());
        // Set on every bind because holders are reused, so a recycled row always follows the
        // current flag.
        holder.itemView.setBackgroundColor(changeBackground ? Color.WHITE : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after rows move. It can be RecyclerView.NO_POSITION (-1) while a
                    // layout is pending. The parent argument is null, so listeners must not use
                    // it.
                    mClickListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long tap is not consumed.
                return mLongClickListener != null
                        && mLongClickListener.onItemLongClick(null, v, holder.getAdapterPosition(), v.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            // Full width and wrapped height, because the null-parent inflate dropped the XML
            // values.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_content);
        }
    }
}
