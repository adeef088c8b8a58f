/*
 * Lists feedback types as checkable rows in an AdapterView and keeps exactly one selected.
 * setItemData rewrites every bean's select flag and redraws, and getView only reads that flag. The
 * selection therefore lives in the beans themselves, not in the list view's own checked state.
 */
package com.syvero.user.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.syvero.user.setting.bean.FeedBackQuestionBean;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * The feedback types; one is selected at a time.
 */
public class FeedBackAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FeedBackQuestionBean> mData;

    public FeedBackAdapter(Context context, List<FeedBackQuestionBean> data) {
        mContext = context;
        mData = data == null ? new ArrayList<FeedBackQuestionBean>() : data;
    }

    /**
     * Selects this type and unselects the others.
     */
    public void setItemData(FeedBackQuestionBean bean) {
        for (FeedBackQuestionBean item : mData) {
            // Compared by identity, so bean must be an instance taken from this list; an equal
            // copy or null leaves every type unselected.
            item.setSelect(item == bean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedBackQuestionBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects the row layout's root to be a CheckedTextView. A recycled row still
        // holds its old text and check, so both are set again below.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : View.inflate(mContext, R.layout.item_user_check_row, null));
        FeedBackQuestionBean bean = getItem(position);
        view.setText(bean.getName());
        view.setChecked(bean.isSelect());
        return view;
    }
}
