package com.syvero.toon.message.chat.interfaces;

import android.content.Intent;

import com.syvero.toon.message.chat.utils.MessageSender;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.List;
import java.util.Map;

/**
 * What the chat screen (ChatActivity) asks of the presenter of the chat fragment it hosts.
 */
public interface InnerChatPresenter {

    void setChatMessageSender(MessageSender sender);

    void sendChatMsgs(List<ChatMessageBean> messageBeans);

    void onTagChanged(int tagMask);

    void stopAudio();

    void startSoundRecording();

    void stopSoundRecording();

    /** The header's right icon: the chat's settings. */
    void onNormalIconClick();

    /** "@" typed in a group chat: choose members. */
    void onChatAtMember();

    /** The members mentioned in the text being written, by feed id. */
    Map<String, TNPFeed> setChatAtMembers();

    void clearChatAtMembers();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true when the back press was used
     */
    boolean onBackPress();
}
