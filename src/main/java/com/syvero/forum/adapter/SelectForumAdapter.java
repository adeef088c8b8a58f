/*
 * Binds MyForum database entities into adapter_selectforum rows showing the group name, the group
 * logo and a bottom divider that is hidden on the last row.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.db.dao.entity.MyForum;
import com.syvero.forum.R;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.TextActionUtil;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class SelectForumAdapter extends BaseRecyclerAdapter<MyForum> {
    public SelectForumAdapter(Context context, List<MyForum> data) {
        super(context, data);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_selectforum;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(holder!=null) {
            ShapeImageView avatar_image = (ShapeImageView) holder.get(R.id.avatar_image);
            TextView nametext = (TextView) holder.get(R.id.nametext);
            View bottomline = holder.get(R.id.bottomline);
            MyForum feed = getItem(position);
            // Divider visibility uses the backing list size and is set before the item null check,
            // so the last row has no divider even when its entry is null.
            if (position == getList().size() - 1) {
                bottomline.setVisibility(View.GONE);
            } else {
                bottomline.setVisibility(View.VISIBLE);
            }
            if (feed != null) {
                TextActionUtil.showText(nametext, feed.getGroupName());
                // Avatar loading is skipped for an empty logo, leaving avatar_image as the holder
                // last showed it; otherwise the card type is resolved from the feed ID and passed
                // to showAvatar.
                if (!TextUtils.isEmpty(feed.getGroupLogo())) {
                    String cardType = new FeedModuleRouter().getCardType(feed.getFeedId(), null);
                    new FeedModuleRouter().showAvatar(feed.getFeedId(), cardType, feed.getGroupLogo(), avatar_image);
                }
            }
            // The background is applied whether or not the item was null.
            holder.getConvertView().setBackgroundResource(R.drawable.tab_contacts_layout);
        }
    }
}
