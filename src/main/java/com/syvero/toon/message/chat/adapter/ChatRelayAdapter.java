/*
 * Lists recent conversations as relay targets, one row per RecentConversation, each with a name,
 * an avatar and a tap callback. The base adapter inflates the shared feed row layout and supplies
 * items through getItem. This class binds each item and forwards the chosen conversation's chat
 * type, feed id and chat id to OnChatRelayListener.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.im.R;

public class ChatRelayAdapter extends BaseRecyclerAdapter<RecentConversation> {
    private ChatRelayAdapter.OnChatRelayListener mListener;
    /**
     * Uses one placeholder for loading, empty URI and failure, and applies only to rows of chat
     * type 53.
     */
    private ToonDisplayImageConfig mChatGroupOption = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_head_chatgroup)
            .showImageForEmptyUri(R.drawable.default_head_chatgroup)
            .showImageOnFail(R.drawable.default_head_chatgroup)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public ChatRelayAdapter(Context context) {
        super(context);
    }

    public void setChatRelayListener(ChatRelayAdapter.OnChatRelayListener listener) {
        mListener = listener;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_im_common_feed;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        RelativeLayout containerView = (RelativeLayout) baseViewHolder.get(R.id.im_feed_container);
        ShapeImageView icon = (ShapeImageView) baseViewHolder.get(R.id.im_feed_avatar);
        TextView title = (TextView) baseViewHolder.get(R.id.im_feed_title);
        TextView subtitle = (TextView) baseViewHolder.get(R.id.im_feed_subtitle);
        // Hidden on every bind, because relay rows show only a name. This also clears any subtitle
        // a recycled row still shows.
        subtitle.setVisibility(View.GONE);
        View shortLine = baseViewHolder.get(R.id.line_short);

        final RecentConversation bean = getItem(position);
        if (bean != null) {
            // Only the first row hides the short divider: position 0 is invisible, and position 1
            // onward is visible.
            shortLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // A missing name becomes empty text, so a recycled row never keeps the previous
            // conversation's name.
            title.setText(TextUtils.isEmpty(bean.getConversationName()) ? "" : bean.getConversationName());

            switch (bean.getChatType()) {
                // 群聊会话
                case 53:
                    // For type 53 the avatar shape is switched and the image loader fetches the
                    // avatar id directly. Every other type goes through MessageModel, with the
                    // card type looked up by chat id and an empty string as the fallback.
                    icon.changeShapeType(6);
                    ToonImageLoader.getInstance().displayImage(bean.getAvatarId(), icon, mChatGroupOption);
                    break;
                default:
                    MessageModel.getInstance().showAvatar(bean.getChatId(), MessageModel.getInstance().getCardType(bean.getChatId(), ""), bean.getAvatarId(), icon);
                    break;
            }

            // The handler captures the final bean from this bind, so each row reports its own
            // conversation's ids.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onChatRelayListener(bean.getChatType(), bean.getFeedId(), bean.getChatId());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

    public interface OnChatRelayListener {
        void onChatRelayListener(int chatType, String feedId, String chatId);
    }
}
