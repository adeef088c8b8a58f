/*
 * Binds common information entries to RecyclerView rows that show the short name and the content,
 * with a delete button visible only in edit mode. Edit mode is set through setIsEdit, and setData
 * can clear it; both redraw all rows. A delete tap sends the entry bound to that row to CallBack.
 * A row tap sends the row's current adapter position to an AdapterView.OnItemClickListener, and
 * the owner maps it back through getItem.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.bean.TNPUserCommonInfo;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Rows of the common information list; in edit mode each row shows a delete button that goes to
 * the callback.
 */
public class CommonInformListAdapter extends RecyclerView.Adapter<CommonInformListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never null: a null list from the constructor or setData becomes an empty list. Other lists
     * are held by reference, so the caller's changes appear after the next notify call.
     */
    private List<TNPUserCommonInfo> mData;
    /**
     * Only consulted in onBindViewHolder, so every change must be followed by a full notify, as
     * both setters do.
     */
    private boolean isEdit;
    private CallBack mCallBack;
    private AdapterView.OnItemClickListener mListener;

    public CommonInformListAdapter(Context context, List<TNPUserCommonInfo> data) {
        mContext = context;
        mData = data == null ? new ArrayList<TNPUserCommonInfo>() : data;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param keepEdit whether the edit mode stays as it is (false leaves it)
     */
    public void setData(List<TNPUserCommonInfo> data, boolean keepEdit) {
        mData = data == null ? new ArrayList<TNPUserCommonInfo>() : data;
        if (!keepEdit) {
            isEdit = false;
        }
        notifyDataSetChanged();
    }

    public TNPUserCommonInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, which loses the root's layout size; the ViewHolder puts it
        // back.
        return new ViewHolder(View.inflate(mContext, R.layout.item_user_common_row, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TNPUserCommonInfo info = mData.get(position);
        holder.title.setText(info.getSimpleName());
        holder.content.setText(info.getContent());
        holder.delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Captures the entry of this bind; rebinding a recycled row installs a fresh listener for
        // its new entry.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.delCallback(info);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the tap happens, so it stays correct after list
                    // changes, but it is RecyclerView.NO_POSITION (-1) while an update is pending.
                    // The parent argument is always null.
                    mListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Told which entry to delete.
     */
    public interface CallBack {
        void delCallback(TNPUserCommonInfo bean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            // Full width and content height, needed because the row had no parent when it was
            // inflated.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_content);
            delete = (TextView) itemView.findViewById(R.id.tv_item_delete);
        }
    }
}
