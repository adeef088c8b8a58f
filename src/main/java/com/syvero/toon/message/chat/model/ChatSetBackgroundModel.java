/*
 * Saves and loads ChatBackgroundBean objects as preference entries, one key per chat, card and
 * chat type.
 */
package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;

/**
 * The background pictures of chats, kept in the preferences by chat, my card and chat type; a
 * chat without its own takes the one set for all chats (empty chat id).
 */
public class ChatSetBackgroundModel {
    private static final String KEY = "chat_background_";

    private static String key(String chatId, String myFeedId, int chatType) {
        // Null parts become empty. For example, chat "g1", card "f2", type 53 gives
        // chat_background_g1_f2_53, and the all-chats entry is chat_background___0.
        return KEY + (chatId == null ? "" : chatId) + "_" + (myFeedId == null ? "" : myFeedId) + "_" + chatType;
    }

    public void addOrUpdateChatBackground(ChatBackgroundBean bean) {
        if (bean == null) {
            return;
        }
        SharedPreferencesUtil.getInstance().setObject(key(bean.getChatId(), bean.getMyFeedId(), bean.getChatType()), bean);
    }

    public ChatBackgroundBean getChatBackground(String chatId, String myFeedId, int chatType) {
        ChatBackgroundBean bean = SharedPreferencesUtil.getInstance().getObject(key(chatId, myFeedId, chatType),
                ChatBackgroundBean.class);
        // The fallback is read only when a specific chat was asked for and has nothing stored. It
        // ignores the card and type, and always uses type 0.
        if (bean == null && !TextUtils.isEmpty(chatId)) {
            bean = SharedPreferencesUtil.getInstance().getObject(key(null, null, 0), ChatBackgroundBean.class);
        }
        return bean;
    }
}
