/*
 * Binds WorkBenchUserFunctionBean items to rows showing an icon, a name, an arrow and separator
 * views. Data and context arrive through setParams, which does not refresh, or updateData, which
 * does. Subclasses read the protected fields directly.
 */
package com.syvero.toon.business.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.utils.WorkbenchCustomiztaionUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.workbench.R;

import java.util.List;

/**
 * 用户经常使用功能
 */

public class WorkBenchUserFunctionAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<WorkBenchUserFunctionBean> mStringList;

    /**
     * Stores the list by reference without notifying, so it belongs before the adapter is
     * attached; otherwise use updateData.
     */
    public void setParams(Context mContext, List<WorkBenchUserFunctionBean> mStringList) {
        this.mContext = mContext;
        this.mStringList = mStringList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter.
        return mStringList != null ? mStringList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_personal_view, null);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.iv_item_icon);
        ImageView ivArrow= ViewHolder.get(convertView, R.id.iv_user_function_arrow);
        TextView name = ViewHolder.get(convertView, R.id.tv_item_name);
        View driver = ViewHolder.get(convertView, R.id.view_driver);
        ViewHolder.get(convertView, R.id.view_dev_line_button);
        ViewHolder.get(convertView, R.id.view_line);
        View viewLineShort = ViewHolder.get(convertView, R.id.view_line_short);
        name.setText(mStringList.get(position).getName());
        icon.setImageResource(mStringList.get(position).getIcon());
        WorkbenchCustomiztaionUtils.customizationViewRes(ivArrow,"m10",R.drawable.common_arrow_right);
        // Rows 0, 2, 4 and 5 show the divider and hide the short line, and every other row does
        // the reverse. Both views are set on each bind, so a recycled row carries no stale state.
        if (position == 0 || position == 2 || position == 4 || position == 5) {
            driver.setVisibility(View.VISIBLE);
            viewLineShort.setVisibility(View.GONE);
        }else {
            driver.setVisibility(View.GONE);
            viewLineShort.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Swaps in the new list reference and redraws; a null list empties the view.
     */
    public void updateData(List<WorkBenchUserFunctionBean> mStringList) {
        this.mStringList = mStringList;
        this.notifyDataSetChanged();
    }
}
