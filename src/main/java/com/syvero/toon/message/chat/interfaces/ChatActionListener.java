package com.syvero.toon.message.chat.interfaces;

import android.view.View;
import android.widget.CheckBox;

import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.notice.NoticeMessageBean;

/**
 * What the rows of a chat's message list ask of the screen: open a card, picture, location, url,
 * video or file, play a voice, send again, copy, delete, recall, forward, collect, report.
 */
public interface ChatActionListener {

    void onGoToFriendDetail(String friendFeedId);

    void onClickToBigImgListener(View view, ChatMessageBean chatBean);

    void onGoToCardDetail(ChatMessageBean chatBean);

    void onGoToCollection(ChatMessageBean chatBean);

    void onGoToLocation(ChatMessageBean chatBean);

    void onShowUrl(ChatMessageBean chatBean);

    void onPlayVoiceListener(ChatMessageBean chatBean);

    void onShowGif(ChatMessageBean chatBean);

    void onGoToonProtocal(String url);

    void onReSendMessageListener(ChatMessageBean chatBean);

    void onShowErrorListener(String errorMsg);

    void onChatCopy(ChatMessageBean chatBean);

    void onChatDel(ChatMessageBean chatBean);

    void onChatRevoke(ChatMessageBean chatBean);

    void onCancelSendFile(ChatMessageBean chatBean);

    void onCancelDownloadFile(ChatMessageBean chatBean);

    void onRelayMessage(ChatMessageBean chatBean);

    void onCollectMessage(ChatMessageBean chatBean);

    void onChatDelNotice(NoticeMessageBean chatBean);

    void onVideoDisplay(ChatMessageBean chatBean, View view, boolean isNoSound);

    void onFileDisplay(ChatMessageBean chatBean);

    void onChooseReport(CheckBox checkBox, ChatMessageBean chatBean, boolean isChoose);

    void onMessageLongClick(ChatMessageBean chatBean);

    void onMessageManyClick(ChatMessageBean chatBean);

    void onMessageHeadLongClick(String feedId);
}
