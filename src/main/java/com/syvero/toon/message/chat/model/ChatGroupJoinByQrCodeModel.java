package com.syvero.toon.message.chat.model;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.toon.message.chat.view.ChatGroupJoinByQrCodeFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.im.process.utils.MsgUtils;

/**
 * Opens the screen that joins a group chat after its QR code was scanned.
 */
public class ChatGroupJoinByQrCodeModel {

    /**
     * @param inviteSourceFeedId the card whose QR code was scanned
     * @param chatMemberCount    the group's size as the code shows it (the join screen counts the members itself)
     */
    public void openJoinChatGroupFromQrCodeFragment(Activity activity, String groupId, String inviteSourceFeedId,
                                                    int chatMemberCount) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", MsgUtils.rebuildChatId(groupId));
        bundle.putString(ChatGroupJoinByQrCodeFragment.INVITE_SOURCE_FEED_ID, inviteSourceFeedId);
        bundle.putInt(ChatGroupJoinByQrCodeFragment.JOIN_CHAT_GROUP_TYPE, 0);
        MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatGroupJoinByQrCodeFragment.class);
    }
}
