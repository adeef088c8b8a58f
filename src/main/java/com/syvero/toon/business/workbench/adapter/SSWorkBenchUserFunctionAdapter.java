/*
 * Draws WorkBenchUserFunctionAdapter rows from the app module's layout and shows or hides all four
 * separator views, not only the divider and short line. It reads mContext and mStringList from the
 * parent, so setParams must run before the list is shown.
 */
package com.syvero.toon.business.workbench.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ViewHolder;

public class SSWorkBenchUserFunctionAdapter extends WorkBenchUserFunctionAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workbench_personal_view, null);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.iv_item_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_item_name);
        View driver = ViewHolder.get(convertView, R.id.view_driver);
        View viewLineBut = ViewHolder.get(convertView, R.id.view_dev_line_button);
        View viewLineTop = ViewHolder.get(convertView, R.id.view_line);
        View viewLineShort = ViewHolder.get(convertView, R.id.view_line_short);

        name.setText(mStringList.get(position).getName());
        icon.setImageResource(mStringList.get(position).getIcon());

        // Positions 0, 2, 4 and 5 get the divider and full top and bottom lines, with no short
        // line; the other positions get only the short line. Position 4 then drops its bottom line
        // and divider, keeping just the top line.
        if (position == 0 || position == 2 || position == 4 || position == 5) {
            driver.setVisibility(View.VISIBLE);
            viewLineTop.setVisibility(View.VISIBLE);
            viewLineBut.setVisibility(View.VISIBLE);
            viewLineShort.setVisibility(View.GONE);
        }else {
            driver.setVisibility(View.GONE);
            viewLineBut.setVisibility(View.GONE);
            viewLineTop.setVisibility(View.GONE);
            viewLineShort.setVisibility(View.VISIBLE);
        }

        if (position == 4) {
            viewLineBut.setVisibility(View.GONE);
            driver.setVisibility(View.GONE);
        }
        return convertView;
    }
}
