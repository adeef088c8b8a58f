package com.syvero.toon.message.chat.customviews;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.interfaces.ChatRecyclerScrollListener;
import com.syvero.toon.message.chat.itemholder.ChatMessageBaseHolder;
import com.syvero.toon.message.chat.itemholder.MessageItemPanelHolder;
import com.syvero.toon.message.chat.itemholder.itemPanel.MessageBaseItemFactory;
import com.syvero.toon.message.chat.itemholder.itemPanel.MessageFileItem;
import com.syvero.toon.message.chat.itemholder.itemPanel.MessageVoiceItem;
import com.syvero.toon.message.chat.itemholder.MessageCardLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageCardRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageCollectLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageCollectRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageGifLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageGifRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageInviteHolder;
import com.syvero.toon.message.chat.itemholder.MessageLocationLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageLocationRightHolder;
import com.syvero.toon.message.chat.itemholder.MessagePicLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessagePicRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageTextLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageTextRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageUrlLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageUrlRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageVideoLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageVideoRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageVoiceLeftHolder;
import com.syvero.toon.message.chat.utils.MessageListHelper;
import com.syvero.toon.message.notification.contract.NotifyItemMenuListener;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;

/**
 * The message list of a chat: a vertical list whose rows are picked by message type and by who
 * sent it (left: others, right: me); system notices and recalled messages ("你撤回一条消息") show as
 * centred rows. The messages are kept by
 * its {@link MessageListHelper}.
 */
public class ChatRecyclerView extends RecyclerView {
    private final MessageAdapter mAdapter;
    private final MessageListHelper mMessageListHelper;
    private ChatActionListener mChatActionListener;
    private NotifyItemMenuListener mNotifyListener;
    private boolean mIsChooseStatus;
    /**
     * Only stored and returned here; the owner decides what it means.
     */
    private boolean mHasData;

    public ChatRecyclerView(Context context) {
        this(context, null);
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MessageAdapter();
        setAdapter(mAdapter);
        // The adapter is attached before this final field is assigned, so adapter callbacks during
        // setAdapter see a null helper.
        mMessageListHelper = new MessageListHelper(this, mAdapter);
    }

    public MessageListHelper getMessageListHelper() {
        return mMessageListHelper;
    }

    /**
     * Holders receive the ChatActionListener in their constructors, so rows created before this
     * call keep the old value.
     */
    public void setItemListener(ChatActionListener chatListener, NotifyItemMenuListener notifyListener) {
        mChatActionListener = chatListener;
        mNotifyListener = notifyListener;
    }

    /**
     * Rows with a check box, to choose messages (report).
     */
    public void setIsChooseStatus(boolean isChooseStatus) {
        // Rebinding passes the new flag to every row through setIsShowView. Holders created from
        // now on are also built with listType 1.
        mIsChooseStatus = isChooseStatus;
        mAdapter.notifyDataSetChanged();
    }

    public void setHasData(boolean hasData) {
        mHasData = hasData;
    }

    public boolean hasData() {
        return mHasData;
    }

    /**
     * Adds to the RecyclerView's listeners rather than replacing them, so each call stacks one
     * more.
     */
    public void setScrollListener(ChatRecyclerScrollListener listener) {
        addOnScrollListener(listener);
    }

    /**
     * The rows of the list, one holder a message.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
        /**
         * Offset added to the type of my own messages. It decodes as type >= MINE for "mine" and
         * type % MINE for the message type; for example, my picture is 3 + 1000 = 1003, then 1003
         * % 1000 = 3. It only works while message types stay below 1000.
         */
        private static final int MINE = 1000;

        class Holder extends RecyclerView.ViewHolder {
            final ChatMessageBaseHolder messageHolder;

            Holder(ChatMessageBaseHolder messageHolder, int viewType) {
                super(messageHolder.getHoldView(viewType));
                this.messageHolder = messageHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessageBean bean = mMessageListHelper.getListData().get(position);
            // Operate status 1 rows take type 7 with no MINE offset, whoever sent them. For
            // example, my text row would otherwise be 1001, but here becomes 7 and gets the
            // centred MessageInviteHolder.
            if (bean.getOperateStatus() == 1) {
                return 7;
            }
            return bean.getMsgType() + (bean.getIsMySend() == 1 ? MINE : 0);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast throws ClassCastException if the view was inflated with a context that is
            // not an Activity.
            Activity activity = (Activity) getContext();
            boolean mine = viewType >= MINE;
            // listType 1 builds the row with the choosing layout, 0 the normal one.
            int listType = mIsChooseStatus ? 1 : 0;
            ChatMessageBaseHolder holder;
            switch (viewType % MINE) {
                case 2:
                    // My voice rows are drawn by an itemPanel cell; others' voice rows use their
                    // own holder class.
                    holder = mine ? panelHolder(activity, listType, true, 2)
                            : new MessageVoiceLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 14:
                    // Files use the itemPanel cell for both sides.
                    holder = panelHolder(activity, listType, mine, 14);
                    break;
                case 3:
                    holder = mine ? new MessagePicRightHolder(activity, listType, mChatActionListener)
                            : new MessagePicLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 4:
                    holder = mine ? new MessageCardRightHolder(activity, listType, mChatActionListener)
                            : new MessageCardLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 5:
                    holder = mine ? new MessageLocationRightHolder(activity, listType, mChatActionListener)
                            : new MessageLocationLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 7:
                    holder = new MessageInviteHolder(activity, listType, mChatActionListener);
                    break;
                case 8:
                    holder = mine ? new MessageCollectRightHolder(activity, listType, mChatActionListener)
                            : new MessageCollectLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 10:
                    holder = mine ? new MessageVideoRightHolder(activity, listType, mChatActionListener)
                            : new MessageVideoLeftHolder(activity, listType, mChatActionListener);
                    break;
                case 12:
                    holder = mine ? new MessageGifRightHolder(activity, listType, mChatActionListener)
                            : new MessageGifLeftHolder(activity, listType, mChatActionListener);
                    break;
                // Types 15 and 18 share the url holders.
                case 15:
                case 18:
                    holder = mine ? new MessageUrlRightHolder(activity, listType, mChatActionListener)
                            : new MessageUrlLeftHolder(activity, listType, mChatActionListener);
                    break;
                // Every other type, including unknown ones, falls back to the text holders.
                default:
                    holder = mine ? new MessageTextRightHolder(activity, listType, mChatActionListener)
                            : new MessageTextLeftHolder(activity, listType, mChatActionListener);
                    break;
            }
            View view = holder.getHoldView(viewType);
            // Rows span the list's full width and take the height of their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(holder, viewType);
        }

        /**
         * A row drawn by an itemPanel cell: a file (14), or a voice (2) I sent.
         */
        private ChatMessageBaseHolder panelHolder(Activity activity, int listType, final boolean mine, final int msgType) {
            // Captures the listener at creation, so later setItemListener calls do not reach this
            // row.
            final ChatActionListener listener = mChatActionListener;
            return new MessageItemPanelHolder(activity, listType, listener) {
                @Override
                protected int setItemType() {
                    return mine ? ITEM_RIGHT : ITEM_LEFT;
                }

                @Override
                protected MessageBaseItemFactory createFactory(Context context) {
                    // Passes 0 for my rows and -1 for others', as the item classes expect. msgType
                    // 14 gets the file item; every other type gets the voice item.
                    return msgType == 14 ? new MessageFileItem(context, listener, mine ? 0 : -1)
                            : new MessageVoiceItem(context, listener, mine ? 0 : -1);
                }
            };
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ChatMessageBean bean = mMessageListHelper.getListData().get(position);
            // The description is built only while sysMsgDes is empty. Storing the digest text
            // there makes later binds of the same bean skip this work.
            if (bean.getOperateStatus() == 1 && TextUtils.isEmpty(bean.getSysMsgDes())) {
                MsgUtils.buildDigestBean(bean, 3, null, null);
                bean.setSysMsgDes(bean.getDigestBean().getMsgDigest());
            }
            holder.messageHolder.setData(bean);
            // Rows are recycled, so the show-time and choosing flags are reapplied on every bind.
            holder.messageHolder.setIsShowView(bean.getShowTime(), mIsChooseStatus);
        }

        @Override
        public int getItemCount() {
            // Reports 0 while the helper is still null during construction.
            return mMessageListHelper == null ? 0 : mMessageListHelper.getListData().size();
        }
    }
}
