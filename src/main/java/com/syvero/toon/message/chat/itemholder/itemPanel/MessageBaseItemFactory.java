/*
 * Base for the message cells that chat rows use. getItemView builds the cell's view once and
 * caches it, and setChatMessage stores the bound message and has the subclass fill the view.
 * setItemViewLongClick wires a long press that builds a list of actions and shows it in one reused
 * ChatListDialog, and the chosen label is matched back to a ChatActionListener call. Subclasses
 * supply the layout, the filling, their own listeners and any extra actions.
 */
package com.syvero.toon.message.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.message.chat.customviews.ChatListDialog;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.itemholder.ChatMessageBaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the message cells: a cell builds the view of one kind of message (left, received, for
 * list type -1, else right, sent), fills it with a message and offers the message's actions on a
 * long press (delete, revoke, plus what the cell adds in {@link #setHandleMsgItem}).
 */
public abstract class MessageBaseItemFactory {
    protected Context mContext;
    protected ChatActionListener mChatActionListener;
    /**
     * -1 a received message (left), else a sent one (right)
     */
    protected int mListType;
    /**
     * The message last passed to setChatMessage. The long-press handler reads it at press time, so
     * it acts on whatever message is bound then.
     */
    protected ChatMessageBean mChatMessageBean;
    /**
     * The sending spinner of a sent message's cell (null on the left)
     */
    protected ProgressBar mSendingImg;
    private View mItemView;
    /**
     * Created on the first long press and reused afterwards, with its listener swapped on each
     * press.
     */
    private ChatListDialog mDialog;

    /** the video options with the current cloud token, shared with the chat holders */
    static ToonDisplayImageConfig VIDEO_OPTIONS;

    public MessageBaseItemFactory(Context context, ChatActionListener listener, int listType) {
        mContext = context;
        mChatActionListener = listener;
        mListType = listType;
    }

    /**
     * @return the cell's view, built in parent on the first call
     */
    public View getItemView(ViewGroup parent) {
        if (mItemView == null) {
            mItemView = buildItemView(parent);
            // The spinner is looked up by id in whatever view the subclass built; a layout without
            // that id leaves it null.
            mSendingImg = (ProgressBar) mItemView.findViewById(R.id.img_sending_right);
        }
        return mItemView;
    }

    /**
     * Shows the message in the cell.
     */
    public void setChatMessage(ChatMessageBean chatMessageBean) {
        mChatMessageBean = chatMessageBean;
        // Refreshed on every bind, so the shared static holds the options current at the latest
        // bind before the subclass draws.
        VIDEO_OPTIONS = ChatMessageBaseHolder.videoOptions();
        showChatMessageView(chatMessageBean);
    }

    protected abstract View buildItemView(ViewGroup parent);

    protected abstract void showChatMessageView(ChatMessageBean chatMessageBean);

    /**
     * Sets the cell's own click listeners (called from {@link #setItemViewLongClick}).
     */
    protected abstract void setItemViewListener();

    /**
     * The cell's view is on screen now: it follows its transfers.
     */
    public void onViewAttach() {
    }

    /**
     * The cell's view left the screen.
     */
    public void onViewDetach() {
    }

    /**
     * A file transfer of the message was cancelled from the menu.
     */
    protected void onFileCancel() {
    }

    /**
     * Adds the actions of a long press on the message: delete, and revoke for my own sent
     * message (not in a type 51 chat).
     */
    protected void setHandleMsgItem(List<String> handleList, ChatMessageBean chatMessageBean) {
        if (handleList == null || chatMessageBean == null) {
            return;
        }
        handleList.add(mContext.getString(R.string.delete));
        // Besides the type-51 check and my own sending, revoke also needs a send status other than
        // 2 or 3 and a nonzero timestamp. For example, my message with status 2 offers only
        // delete.
        if (chatMessageBean.getChatType() != 51 && chatMessageBean.getIsMySend() != 0
                && chatMessageBean.getSendStatus() != 2 && chatMessageBean.getSendStatus() != 3
                && chatMessageBean.getTimestamp() != 0) {
            handleList.add(mContext.getString(R.string.chat_message_revoke));
        }
    }

    /**
     * A long press on the view offers the message's actions; the cell's own listeners are set too.
     */
    public void setItemViewLongClick(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is told about the press before the dialog opens. Returning true
                // consumes the long press, so no click follows it.
                if (mChatActionListener != null) {
                    mChatActionListener.onMessageLongClick(mChatMessageBean);
                }
                showHandleDialog(mChatMessageBean);
                return true;
            }
        });
        setItemViewListener();
    }

    private void showHandleDialog(final ChatMessageBean messageBean) {
        // The dialog needs an Activity, so a cell built with any other Context shows no menu,
        // although the listener above has still been told.
        if (!(mContext instanceof Activity) || messageBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        setHandleMsgItem(list, messageBean);
        // Cancel is always last, after delete, revoke and any actions a subclass adds.
        list.add(mContext.getString(R.string.cancel));
        ChatListDialog.OnListMessageListener listener = new ChatListDialog.OnListMessageListener() {
            @Override
            public void onItemClickListener(String content) {
                if (mChatActionListener != null) {
                    // Choices are matched as text, so each label must equal the string that was
                    // added to the list. Copy is handled here even though the base list never adds
                    // it.
                    if (TextUtils.equals(content, mContext.getString(R.string.chat_message_copy))) {
                        mChatActionListener.onChatCopy(messageBean);
                    } else if (TextUtils.equals(content, mContext.getString(R.string.delete))) {
                        mChatActionListener.onChatDel(messageBean);
                    } else if (TextUtils.equals(content, mContext.getString(R.string.chat_message_revoke))) {
                        mChatActionListener.onChatRevoke(messageBean);
                    } else if (TextUtils.equals(content, "取消发送")) {
                        mChatActionListener.onCancelSendFile(messageBean);
                        onFileCancel();
                    } else if (TextUtils.equals(content, "取消下载")) {
                        mChatActionListener.onCancelDownloadFile(messageBean);
                        onFileCancel();
                    }
                }
                // The dialog closes on every choice, including cancel, an unmatched label, or when
                // there is no listener.
                mDialog.dismiss();
            }
        };
        // One dialog is reused, so its listener must be replaced on each press because the
        // listener captures that press's message.
        if (mDialog == null) {
            mDialog = new ChatListDialog((Activity) mContext, listener);
        } else {
            mDialog.setOnListMessageListener(listener);
        }
        mDialog.showDialog(list);
    }
}
