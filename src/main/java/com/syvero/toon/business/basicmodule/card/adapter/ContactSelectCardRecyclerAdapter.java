package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.toon.business.basicmodule.card.bean.UnReadFeedBean;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

/**
 * 多名片切换控件Adapter
 */
public class ContactSelectCardRecyclerAdapter extends BaseRecyclerAdapter<UnReadFeedBean> {

    private String mFeedId;
    private boolean isShowCorner;
    private ToonDisplayImageConfig options;
    private List<UnReadFeedBean> mAllCards;
    private boolean isShowGridLayout;
    private final FeedModuleRouter feedModuleRouter;

    public ContactSelectCardRecyclerAdapter(Context context, List<UnReadFeedBean> data, String feedId,
                                            boolean isShowCorner, boolean isShowGridLayout) {
        super(context, data);
        this.mAllCards = data;
        this.mFeedId = feedId;
        this.isShowCorner = isShowCorner;
        this.isShowGridLayout = isShowGridLayout;
        feedModuleRouter = new FeedModuleRouter();
        options = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.contact_right_icon_all)
                .showImageOnLoading(R.drawable.contact_right_icon_all)
                .showImageOnFail(R.drawable.contact_right_icon_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        if (isShowGridLayout) {
            return R.layout.item_choose_my_card_gridview_change;
        } else {
            return R.layout.item_choose_my_card_listview;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (isShowGridLayout) {
            ShapeImageView ivAvatar = holder.get(R.id.header_shape_image_view);
            TextView tvName = holder.get(R.id.tv_name);
            View corner = holder.get(R.id.fr_corner);
            TextView tvUnReadCount = holder.get(R.id.tv_choose_card_unread_count);

            UnReadFeedBean unReadFeedBean = mAllCards.get(position);
            if (unReadFeedBean != null) {
                ivAvatar.setImageResource(0);
                if (TextUtils.equals(unReadFeedBean.getFeedId(), "-1")) {
                    ToonImageLoader.getInstance().displayImage(null, ivAvatar, options);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-3")) {
                    ivAvatar.setBackgroundResource(com.syvero.card.R.drawable.contact_right_icon_add);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-4")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_right_icon_all);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-5")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_common_down);
                    ivAvatar.setRightBottomDrawable(null);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-6")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_common_up);
                    ivAvatar.setRightBottomDrawable(null);
                } else {
                    String type = feedModuleRouter.getCardType(unReadFeedBean.getFeedId(), null);
                    feedModuleRouter.showAvatar(null, type, unReadFeedBean.getAvatarId(), ivAvatar);
                }
                tvName.setText(unReadFeedBean.getTitle());
                if (TextUtils.equals(unReadFeedBean.getFeedId(), mFeedId)) {
                    corner.setVisibility(View.VISIBLE);
                } else {
                    corner.setVisibility(View.GONE);
                }
                if (isShowCorner && unReadFeedBean.getUnReadCount() > 0) {
                    tvUnReadCount.setVisibility(View.VISIBLE);
                    if (unReadFeedBean.getUnReadCount() > 99) {
                        tvUnReadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        tvUnReadCount.setText("99+");
                    } else {
                        tvUnReadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        tvUnReadCount.setText(String.valueOf(unReadFeedBean.getUnReadCount()));
                    }
                } else {
                    if (tvUnReadCount != null) {
                        tvUnReadCount.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            LinearLayout llItem = holder.get(R.id.ll_item);
            ShapeImageView ivAvatar = holder.get(R.id.id_card_avatar);
            TextView tvName = holder.get(R.id.tv_card_name);
            ImageView readSpot = holder.get(R.id.iv_card_red_spot);
            TextView tvUnReadCount = holder.get(R.id.id_card_unread_number);
            TextView tvUnReadMaxCount = holder.get(R.id.id_card_unread_max_number);
            View firstLine = holder.get(R.id.id_card_long_first_line);
            View shortLine = holder.get(R.id.id_card_short_line);
            View longLine = holder.get(R.id.id_card_long_line);

            UnReadFeedBean unReadFeedBean = mAllCards.get(position);
            if (unReadFeedBean != null) {
                ivAvatar.setImageResource(0);
                if (TextUtils.equals(unReadFeedBean.getFeedId(), "-1")) {
                    ivAvatar.changeShapeType(4);
                    ivAvatar.setImageResource(R.drawable.icon_card_all);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-3")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_right_icon_add);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-4")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_right_icon_all);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-5")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_common_down);
                    ivAvatar.setRightBottomDrawable(null);
                } else if (TextUtils.equals(unReadFeedBean.getFeedId(), "-6")) {
                    ivAvatar.setBackgroundResource(R.drawable.contact_common_up);
                    ivAvatar.setRightBottomDrawable(null);
                } else {
                    String type = feedModuleRouter.getCardType(unReadFeedBean.getFeedId(), null);
                    feedModuleRouter.showAvatar(null, type, unReadFeedBean.getAvatarId(), ivAvatar);
                }
                tvName.setText(unReadFeedBean.getTitle());
                if (TextUtils.equals(unReadFeedBean.getFeedId(), mFeedId)) {
                    llItem.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
                } else {
                    llItem.setBackgroundColor(mContext.getResources().getColor(R.color.c20));
                }
                if (isShowCorner && unReadFeedBean.getUnReadCount() > 0) {
                    readSpot.setVisibility(View.GONE);
                    if (unReadFeedBean.getUnReadCount() > 99) {
                        tvUnReadCount.setVisibility(View.GONE);
                        tvUnReadMaxCount.setVisibility(View.VISIBLE);
                        tvUnReadMaxCount.setText("99+");
                    } else {
                        tvUnReadCount.setVisibility(View.VISIBLE);
                        tvUnReadMaxCount.setVisibility(View.GONE);
                        tvUnReadCount.setText(String.valueOf(unReadFeedBean.getUnReadCount()));
                        if (unReadFeedBean.getUnReadCount() > 9) {
                            tvUnReadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        } else {
                            tvUnReadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        }
                    }
                } else {
                    if (unReadFeedBean.getUnReadCount() == -1) {
                        tvUnReadCount.setVisibility(View.GONE);
                        tvUnReadMaxCount.setVisibility(View.GONE);
                        readSpot.setVisibility(View.VISIBLE);
                    } else {
                        readSpot.setVisibility(View.GONE);
                        tvUnReadCount.setVisibility(View.GONE);
                        tvUnReadMaxCount.setVisibility(View.GONE);
                    }
                }
                if (position == 0) {
                    firstLine.setVisibility(View.VISIBLE);
                } else {
                    firstLine.setVisibility(View.GONE);
                }
                if (position == mAllCards.size() - 1) {
                    longLine.setVisibility(View.VISIBLE);
                    shortLine.setVisibility(View.GONE);
                } else {
                    longLine.setVisibility(View.GONE);
                    shortLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置选中的卡片
     *
     * @param feedId
     */
    public void setSelectIndex(String feedId) {
        this.mFeedId = feedId;
        notifyDataSetChanged();
    }

    /**
     * 修改数据源
     *
     * @param data
     */
    public void setNotifyData(List<UnReadFeedBean> data, String feedId) {
        this.mAllCards = data;
        this.mFeedId = feedId;
        notifyDataSetChanged();
    }

}
