/*
 * Shows each DesktopResBean as a colour swatch with its name, reusing convertView, and reports
 * taps by position to the given OnClick. The list is kept by reference, so the selection changes
 * SkinPresenter makes to those beans appear on the next redraw.
 */
package com.syvero.user.skin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.user.common.tnp.DesktopResBean;

import java.util.List;

import syvero.com.user.R;

/**
 * The skins as coloured cells with their names; the one in use is marked; a tap goes to OnClick.
 */
public class SkinAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DesktopResBean> mList;
    private final OnClick mOnClick;

    public SkinAdapter(Context context, List<DesktopResBean> list, OnClick onClick) {
        mContext = context;
        mList = list;
        mOnClick = onClick;
    }

    public List<DesktopResBean> getDataList() {
        return mList;
    }

    /**
     * Nothing is cached beyond the list itself.
     */
    public void clearCache() {
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DesktopResBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_user_skin, null);
        DesktopResBean bean = getItem(position);
        // colorName must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // binding the row throws.
        view.findViewById(R.id.v_skin_color).setBackgroundColor(Color.parseColor(bean.getColorName()));
        TextView name = (TextView) view.findViewById(R.id.tv_skin_name);
        // The selected skin's name is wrapped in the skin_in_use string; the others show the bare
        // name.
        name.setText(bean.isSelect() ? mContext.getString(R.string.skin_in_use, bean.getName()) : bean.getName());
        // A fresh listener is set on every bind, so a recycled row reports its current position,
        // not the old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.onClickListener(position);
            }
        });
        return view;
    }

    /**
     * Told which skin was tapped.
     */
    public interface OnClick {
        void onClickListener(int pos);
    }
}
