/*
 * Binds each BusinessTotalNoticeViewBean to a recycled row and reports taps through the listener
 * set by setOnItemClickListener. Every bind sets each view both ways, since a holder may still
 * show an earlier row.
 */
package com.syvero.toon.message.notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.solvotec.im.R;

/**
 * Rows of the conversation list: avatar, name, digest (or draft), time and unread count.
 */
public class BusinessNoticeAdapter extends BaseRecyclerAdapter<BusinessTotalNoticeViewBean> {

    /**
     * Told when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(BusinessTotalNoticeViewBean row);
    }

    /**
     * Null until set; taps are then ignored.
     */
    private OnItemClickListener mListener;

    public BusinessNoticeAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_business_notice;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final BusinessTotalNoticeViewBean row = getItem(position);
        // A missing row is skipped and its views are left as they were.
        if (row == null) {
            return;
        }
        ImageView avatar = holder.get(R.id.iv_business_notice_avatar);
        TextView title = holder.get(R.id.tv_business_notice_title);
        TextView digest = holder.get(R.id.tv_business_notice_digest);
        TextView time = holder.get(R.id.tv_business_notice_time);
        TextView unread = holder.get(R.id.tv_business_notice_unread);
        title.setText(row.getTitle());
        Context context = holder.getConvertView().getContext();
        // A non-empty draft replaces the digest, formatted into the business_notice_draft string.
        if (!TextUtils.isEmpty(row.getDraft())) {
            digest.setText(context.getString(R.string.business_notice_draft, row.getDraft()));
        } else {
            digest.setText(row.getDigest());
        }
        // time is in seconds and is turned into milliseconds for the relative span, e.g. 90
        // becomes 90000; 0 or less leaves the text blank.
        time.setText(row.getTime() > 0 ? DateUtils.getRelativeTimeSpanString(row.getTime() * 1000L) : "");
        if (row.getUnReadCount() > 0) {
            unread.setVisibility(View.VISIBLE);
            // Counts above 99 show as 99+: 99 shows 99, 100 shows 99+; 0 or less hides the badge.
            unread.setText(row.getUnReadCount() > 99 ? "99+" : String.valueOf(row.getUnReadCount()));
        } else {
            unread.setVisibility(View.GONE);
        }
        // The avatar is drawn from the chat id and avatar id; the second argument is always null
        // here.
        MessageModel.getInstance().showAvatar(row.getChatId(), null, row.getAvatarId(), avatar);
        // A new listener on each bind captures this row, so a tap reports the row now shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(row);
                }
            }
        });
    }
}
