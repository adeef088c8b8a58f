/*
 * Adapter that feeds ShareShowUIBean buttons to a list or grid view. getCount reports the list
 * size. getView inflates item_share_channel only when there is no view to recycle, then fills its
 * icon and title from the bean at that position. The horizontal flag changes nothing but the
 * layout params set at inflation.
 */
package com.syvero.toon.third.share.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.third.share.bean.ShareShowUIBean;

import java.util.List;

/**
 * The share panel's channel buttons: icon over text (a row item when horizontal, a grid cell
 * otherwise).
 */
public class ToonShareAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<ShareShowUIBean> mList;

    private final boolean mHorizontal;

    public ToonShareAdapter(Context context, List<ShareShowUIBean> list, boolean horizontal) {
        mContext = context;
        mList = list;
        mHorizontal = horizontal;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 items, so the view never calls getItem or getView, both of which
        // read mList directly.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShareShowUIBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_share_channel, null);
            // Applied only when a view is first inflated. Recycled views keep the width they got
            // then, which holds because mHorizontal never changes.
            if (mHorizontal) {
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.apps_share_item_width);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ShareShowUIBean bean = mList.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_share_channel);
        TextView title = (TextView) convertView.findViewById(R.id.tv_share_channel);
        // 0 is never a valid resource id, so a bean built without an icon, such as one for an
        // unknown channel, gets the default drawable.
        if (bean.getShareImageId() != 0) {
            icon.setImageResource(bean.getShareImageId());
        } else {
            icon.setImageResource(R.drawable.apps_share_channel);
        }
        title.setText(bean.getShareTitle());
        return convertView;
    }
}
