/*
 * Shows a list of TNPFeedGroupChat entries as rows with a name and an avatar, and has no click
 * handling. Rows with group type 1 get one avatar shape and placeholder, and all other types get
 * another, each with its own image config.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

public class ChatTotalGroupAdapter extends BaseRecyclerAdapter<TNPFeedGroupChat> {
    /**
     * Decodes images at the exact target size in RGB_565, which uses two bytes per pixel instead
     * of four for ARGB_8888. The chat-group placeholder covers loading, empty URI and failure.
     */
    private ToonDisplayImageConfig mChatGroupOption = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_head_chatgroup)
            .showImageForEmptyUri(R.drawable.default_head_chatgroup)
            .showImageOnFail(R.drawable.default_head_chatgroup)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Same settings as mChatGroupOption but with the group logo placeholder; used for every group
     * type other than 1.
     */
    private ToonDisplayImageConfig mGroupOption = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_logo_group)
            .showImageForEmptyUri(R.drawable.default_logo_group)
            .showImageOnFail(R.drawable.default_logo_group)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    public ChatTotalGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_im_common_feed;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShapeImageView icon = (ShapeImageView) holder.get(R.id.im_feed_avatar);
        TextView title = (TextView) holder.get(R.id.im_feed_title);
        TextView subtitle = (TextView) holder.get(R.id.im_feed_subtitle);
        // Hidden on every bind, since these rows show only a name.
        subtitle.setVisibility(View.GONE);
        View lineShort = holder.get(R.id.line_short);
        TNPFeedGroupChat groupInfo = getItem(position);

        if (groupInfo != null) {
            title.setText(TextUtils.isEmpty(groupInfo.getGroupName()) ? "" : groupInfo.getGroupName());
            if (groupInfo.getGroupType() == 1) {
                icon.changeShapeType(6);
                // Setting the placeholder before loading clears any image a recycled row still
                // shows while the new one loads.
                icon.setImageResource(R.drawable.default_head_chatgroup);
                ToonImageLoader.getInstance().displayImage(groupInfo.getGroupHeadImage(), icon, mChatGroupOption);
            }else{
                icon.changeShapeType(5);
                icon.setImageResource(R.drawable.default_logo_group);
                ToonImageLoader.getInstance().displayImage(groupInfo.getGroupHeadImage(), icon, mGroupOption);

            }
        }

        // Runs outside the null check, so the divider is set even for a null item; only position 0
        // hides it.
        lineShort.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
