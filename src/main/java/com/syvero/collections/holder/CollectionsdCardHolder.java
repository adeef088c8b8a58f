/*
 * Holds the title, subtitle, shaped image and time views of one personal list row, so that a
 * RecyclerView adapter can fill them without looking them up again. The holder looks up these
 * views but binds no data to them.
 */
package com.syvero.collections.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvero.collections.R;
import com.syvero.toon.common.ui.view.ShapeImageView;

public class CollectionsdCardHolder  extends RecyclerView.ViewHolder {
	public View mainView;
	public TextView tv_title;
	public TextView tv_subtitle;
	public ShapeImageView iv_shapeImageView;
	public TextView tv_time;

	/**
	 * Each lookup runs once per inflated row. A field is null if the layout has no view with that
	 * id.
	 */
	public CollectionsdCardHolder(View fView) {
		super(fView);
		mainView = fView;

		tv_title = (TextView) fView.findViewById(R.id.item_personal_title);
		tv_subtitle = (TextView) fView.findViewById(R.id.item_personal_subtitle);
		iv_shapeImageView =  (ShapeImageView) fView.findViewById(R.id.item_personal_img);
		tv_time = (TextView) fView.findViewById(R.id.item_personal_time);
	}
}
