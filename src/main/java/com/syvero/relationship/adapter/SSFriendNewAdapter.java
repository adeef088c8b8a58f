/*
 * Binds rows exactly like FriendNewAdapter, then recolors the border of the avatar beside the
 * action button.
 */
package com.syvero.relationship.adapter;

import android.content.Context;

import com.syvero.relationship.R;
import com.syvero.relationship.bean.FriendUnConfirmFeed;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class SSFriendNewAdapter extends FriendNewAdapter {
    public SSFriendNewAdapter(Context context, List<FriendUnConfirmFeed> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ShapeImageView noExchangePhotoView = (ShapeImageView) holder.get(R.id.lv_item_feed_new_friend_no_exchange);
        // This runs after super, so color_EEAF00 replaces the c1 border set by the base bind, and
        // it is applied on every bind.
        noExchangePhotoView.setBorderColor(mContext.getResources().getColor(com.syvero.toon.R.color.color_EEAF00));
    }
}
