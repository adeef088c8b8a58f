/*
 * Supplies the group QR code screen with a group's details by asking a new ChatGroupMemberModel to
 * look the group up by id.
 */
package com.syvero.toon.message.chat.model;

import com.syvero.toon.message.chat.contract.ChatGroupQrCodeContract;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

public class ChatGroupQrCodeModel implements ChatGroupQrCodeContract.Model  {

    @Override
    public TNPFeedGroupChat getChatGroupInfo(String groupId) {
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        return model.getChatGroupDesByIdFromDB(groupId);
    }

}
