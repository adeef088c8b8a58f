package com.syvero.toon.business.basicmodule.card.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.toon.bean.TNPUserCommonPosition;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecLocationAdapter extends BaseAdapter {

	private List<TNPUserCommonPosition> mLocationList = new ArrayList<>();
	private int mPosition = 0;
	private Activity mContext;

	public SpecLocationAdapter(Activity context) {
		mContext = context;
	}

	public void setData(List<TNPUserCommonPosition> received, int position) {
		mLocationList = received;
		mPosition = position;
		notifyDataSetChanged();
	}

	public void setPosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLocationList != null && !mLocationList.isEmpty() ? mLocationList.size() : 0;
	}

	@Override
	public TNPUserCommonPosition getItem(int position) {
		return mLocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.activity_spec_location_item,null);
		}
		TextView locationName = ViewHolder.get(convertView, R.id.location_name);
		ImageView selectLocationImage = ViewHolder.get(convertView, R.id.location_select);
		TNPUserCommonPosition locationItem = getItem(position);
		locationName.setText(locationItem.getLocationDetail());
		selectLocationImage.setImageDrawable(ThemeUtil.getDrawableWithColor("common_selected_blue","inner_element_color"));
		if(position==mPosition){
			selectLocationImage.setVisibility(View.VISIBLE);
		}else {
			selectLocationImage.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
