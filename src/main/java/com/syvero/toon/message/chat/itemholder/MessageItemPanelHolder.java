/*
 * Adapts a chat-list holder to a MessageBaseItemFactory cell. The cell is created when the base
 * holder asks for the row view. After that, each bound message and each attach or detach is
 * forwarded to it, and the holder adds no listeners of its own.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvotec.im.process.chat.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.itemholder.itemPanel.MessageBaseItemFactory;

/**
 * A row of the chat list whose message is drawn by a cell of itemPanel (files, sent voices); the
 * row's time, avatar and send status stay with {@link ChatMessageBaseHolder}.
 */
public abstract class MessageItemPanelHolder extends ChatMessageBaseHolder {
    /**
     * Set in setItemView, which runs from the super constructor (so no initializer here).
     */
    private MessageBaseItemFactory mFactory;

    public MessageItemPanelHolder(Activity context, int listType, ChatActionListener listener) {
        super(context, listType, listener);
    }

    /**
     * @return the cell that draws the message (called before this holder's fields are set)
     */
    protected abstract MessageBaseItemFactory createFactory(Context context);

    @Override
    protected View setItemView(Context context) {
        mFactory = createFactory(context);
        // Passing null means the cell's view is built without a parent view.
        return mFactory.getItemView(null);
    }

    @Override
    protected void showChatMessageView(ChatMessageBean messageBean) {
        // This relies on setItemView having run first; until then mFactory is null.
        mFactory.setChatMessage(messageBean);
    }

    @Override
    protected void setItemViewListener() {
    }

    @Override
    protected void attachView(View view) {
        mFactory.onViewAttach();
    }

    @Override
    protected void detachView(View view) {
        mFactory.onViewDetach();
    }
}
