/*
 * Adapter that lists custom card fields, with each row showing a field name and its value. The
 * isEdit flag is fixed at construction. It switches rows between an editable look with an arrow
 * and a read-only look with top, bottom and between-row dividers. The list can be swapped with
 * refreshData and released with clear.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;

import java.util.List;

/**
 * 卡片自定义字段列表adapter
 */

public class CardCustomFieldAdapter extends BaseAdapter {
    private Context context;
    private List<TNPCustomFieldListBean> dataList;
    private final boolean isEdit;

    public CardCustomFieldAdapter(Context context,List<TNPCustomFieldListBean> dataList,boolean isEdit) {
        this.context = context;
        this.dataList = dataList;
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return dataList!=null?dataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, this returns an empty string rather than null.
        return dataList!=null?dataList.get(position):"";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_custom_field_listview, null);
        }
        // Reads the list without a null check; getCount reports 0 when the list is null, so the
        // list view asks for no rows then.
        TNPCustomFieldListBean cardCustomField = dataList.get(position);
        TextView title = ViewHolder.get(convertView,R.id.tv_title);
        TextView value = ViewHolder.get(convertView,R.id.tv_value);
        ImageView arrow = ViewHolder.get(convertView, R.id.iv_arrow);
        if(isEdit){
            // In edit mode only the value-aligned divider is used, shown under every row except
            // the last.
            ViewHolder.get(convertView,R.id.v_driver_align_value).setVisibility(position<dataList.size()-1?View.VISIBLE:View.GONE);
            arrow.setVisibility(View.VISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.c12));
        }else {
            // Read-only rows get a top divider on the first row, a bottom divider on the last row,
            // and a title-aligned divider between rows. With 3 rows, row 0 shows top and between,
            // row 1 shows between, and row 2 shows bottom. A single row shows top and bottom.
            ViewHolder.get(convertView,R.id.v_driver_bottom).setVisibility(position==dataList.size()-1?View.VISIBLE:View.GONE);
            ViewHolder.get(convertView,R.id.v_driver_top).setVisibility(position==0?View.VISIBLE:View.GONE);
            ViewHolder.get(convertView,R.id.v_driver_align_title).setVisibility(position<dataList.size()-1?View.VISIBLE:View.GONE);
            arrow.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.c9));
        }
        title.setText(cardCustomField.getFieldName());
        value.setText(cardCustomField.getFieldValue());

        // ChangeUIUtils restyles both texts by the given style keys after the colors above are
        // set, so its settings are applied last.
        ChangeUIUtils.getInstance().changeUI(title,"59_0_text_title_color_color","59_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(value,"59_0_text_subTitle_color_color","59_0_text_subTitle_font_font");

        return convertView;
    }

    /**
     * 刷新adapter数据并刷新
     */
    public void refreshData(List<TNPCustomFieldListBean> dataList){
        // The caller's list is stored by reference, so later changes to it show up after the next
        // notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * 获取adapter中的数据
     */
    public List<TNPCustomFieldListBean> getData(){
        return this.dataList;
    }

    public void clear(){
        // After clear, getCount returns 0, so a list view stops asking for rows.
        this.context = null;
        this.dataList = null;
    }
}
