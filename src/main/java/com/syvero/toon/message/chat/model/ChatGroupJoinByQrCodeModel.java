/*
 * Covers two steps of joining a group chat from a scanned QR code. The first opens the join screen
 * with the group and the inviter in a bundle. The second builds the request that adds the current
 * user as the only new member. The request goes out through TNPChatService, and the caller
 * subscribes to the returned Observable to get the server's meta and result.
 */
package com.syvero.toon.message.chat.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.bean.TNPGroupChatMemberInput;
import com.syvero.toon.message.chat.contract.ChatGroupJoinByQrCodeContract;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPJoinInput;

import com.syvero.toon.message.chat.view.ChatGroupJoinByQrCodeFragment;
import com.syvero.toon.message.moudle.MessageModel;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Joins a group chat after its QR code was scanned: the screen that does it, and the joining.
 */
public class ChatGroupJoinByQrCodeModel implements ChatGroupJoinByQrCodeContract.Model {

    /**
     * @param inviteSourceFeedId the card whose QR code was scanned
     * @param chatMemberCount    the group's size as the code shows it (the join screen counts the members itself)
     */
    public void openJoinChatGroupFromQrCodeFragment(Activity activity, String groupId, String inviteSourceFeedId,
                                                    int chatMemberCount) {
        Bundle bundle = new Bundle();
        // The group id goes through MsgUtils.rebuildChatId both here and in addMembersToChatGroup,
        // so the screen and the request use the same form.
        bundle.putString("group_id", MsgUtils.rebuildChatId(groupId));
        bundle.putString(ChatGroupJoinByQrCodeFragment.INVITE_SOURCE_FEED_ID, inviteSourceFeedId);
        // The QR-code path always passes join type 0.
        bundle.putInt(ChatGroupJoinByQrCodeFragment.JOIN_CHAT_GROUP_TYPE, 0);
        MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatGroupJoinByQrCodeFragment.class);
    }

    @Override
    public Observable<Pair<MetaBean, Object>> addMembersToChatGroup(String myFeedId, String groupId,
                                                                    String inviteSourceFeedId, String inviteSourceTitle,
                                                                    int joinType) {
        // The local card supplies my title and avatar; if it is not found, they stay unset and the
        // request is still sent.
        TNPFeed myFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
        TNPJoinInput me = new TNPJoinInput();
        me.setFeedId(myFeedId);
        me.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        if (myFeed != null) {
            me.setTitle(myFeed.getTitle());
            me.setAvatarId(myFeed.getAvatarId());
        }
        // The outer input describes the inviter's card and title, plus my user id and the join
        // type as text (joinType 2 becomes "2"). The member list carries only me.
        TNPGroupChatMemberInput input = new TNPGroupChatMemberInput();
        input.setGroupChatId(MsgUtils.rebuildChatId(groupId));
        input.setFeedId(inviteSourceFeedId);
        input.setTitle(inviteSourceTitle);
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setInvitSource(String.valueOf(joinType));
        List<TNPJoinInput> members = new ArrayList<>();
        members.add(me);
        input.setMemberList(members);
        return TNPChatService.addGroupChatMembers(input);
    }
}
