/*
 * Shows a list of ContactHeadBean entries as avatar rows built from the item_contact_head_image
 * layout, loading each avatar through FeedModuleRouter from the bean's feed id and image url;
 * setData swaps in a whole new list via the base adapter's replaceList.
 */
package com.syvero.contact.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class ContactChooseHeadAdapter extends BaseRecyclerAdapter<ContactHeadBean> {

    public ContactChooseHeadAdapter(Context context, List<ContactHeadBean> data) {
        super(context, data);
    }

    public ContactChooseHeadAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setData(List<ContactHeadBean> list) {
        super.replaceList(list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_contact_head_image;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView photoImage = (ShapeImageView) holder.get(R.id.iv_avatar);
        TextView view = (TextView) holder.get(R.id.tv_name);
        ContactHeadBean userInfo = getItem(position);
        // A null item skips the avatar call, so a recycled row keeps whatever image it last
        // showed.
        if (userInfo != null) {
            // The card type is looked up from the same feed id before the avatar request is made.
            new FeedModuleRouter().showAvatar(userInfo.getFeedId(), new FeedModuleRouter().getCardType(userInfo.getFeedId()), userInfo.getImageUrl(), photoImage);
        }
    }
}
