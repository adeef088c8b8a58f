/*
 * Serves the create-group and group-name screen by forwarding each call to a new
 * ChatGroupMemberModel, which does the actual work. No state is kept between calls, and the name
 * change returns the delegate's Observable without changing it.
 */
package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.message.chat.contract.ChatCreateGroupNameContract;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

import rx.Observable;

public class ChatCreateGroupModel implements ChatCreateGroupNameContract.Model {

    @Override
    public TNPFeedGroupChat getChatGroupInfo(String groupId) {
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        return model.getChatGroupDesByIdFromDB(groupId);
    }

    @Override
    public void createChatGroup(String myFeedId, List<TNPFeed> list, String txt, ModelListener<TNPFeedGroupChat> createResult) {
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        // null fills the delegate's third parameter, between the member list and the name text.
        memberModel.createChatGroup(myFeedId, list, null, txt, createResult);
    }

    @Override
    public Observable<Pair<MetaBean, Object>> updateChatGroupName(String myFeedId, String groupId, String groupName) {
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        return model.updateChatGroupName(myFeedId, groupId, groupName);
    }

    @Override
    public boolean isChatGroupMember(String myFeedId, String groupId) {
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        return model.isChatGroupMember(myFeedId, groupId);
    }
}
