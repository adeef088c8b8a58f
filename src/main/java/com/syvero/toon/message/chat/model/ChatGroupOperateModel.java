/*
 * Carries out group chat membership and settings actions, mostly by handing each one to a new
 * ChatGroupMemberModel. The do-not-disturb change is built here instead: it sends a request
 * through TNPChatService and, when the reply arrives, records the new flag in the group relation
 * table and then in the business notice model before passing the reply on.
 */
package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.message.chat.contract.ChatGroupOperateContract;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChatGroupOperateModel implements ChatGroupOperateContract.Model  {

    @Override
    public List<TNPFeedGroupChatMember> getChatGroupMembers(String groupId) {
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        return memberModel.getChatGroupMembersFromDB(groupId);
    }

    @Override
    public Observable<Pair<MetaBean, Object>> quitChatGroup(TNPGroupChatInput inputForm) {
        ChatGroupMemberModel callback = new ChatGroupMemberModel();
        return callback.quitChatGroup(inputForm);
    }

    @Override
    public Observable<Pair<MetaBean, Object>> setDisturbStatus(String myFeedId, String groupId, boolean disturbStatus) {
        return changeInterrupt(myFeedId, groupId, disturbStatus);
    }

    private Observable<Pair<MetaBean, Object>> changeInterrupt(final String myFeedId, final String groupId, final boolean disturbVal) {
        TNPGroupChatInput inputForm = new TNPGroupChatInput();
        // The form carries the logged-in user id from shared preferences together with the feed
        // and group ids.
        inputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        inputForm.setFeedId(myFeedId);
        inputForm.setGroupChatId(groupId);
        // The flag travels as a string: true becomes "1" and false becomes "0".
        int disturbStatus = disturbVal ? 1 : 0;
        inputForm.setDisturbStatus("" + disturbStatus);
        return TNPChatService.changeInterrupt(inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // The local copy changes only when a reply is emitted, so an error on the
                        // request stream leaves it untouched; myFeedId is passed here as null.
                        updateGroupVip(groupId, null, disturbStatus);
                        return metaBeanObjectPair;
                    }
                });
    }

    @Override
    public Observable<Pair<MetaBean, Object>> addChatGroupMembers(List<TNPFeed> feedList, String myFeedId, String groupId) {
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        return memberModel.addChatGroupMembers(feedList,myFeedId, groupId);
    }

    @Override
    public Observable<List<TNPFeedGroupChatMember>> updateChatGroupMembers(String groupId) {
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        return memberModel.updateChatGroupMembers(groupId);
    }

    /**
     * An empty group id updates nothing; otherwise the relation table is written before the notice
     * model.
     */
    private void updateGroupVip(String groupId, String myFeedId, int disturb) {
        if (!TextUtils.isEmpty(groupId)) {
            GroupChatMemberRelationDBMgr.getmInstance().updateGroupVip(groupId,myFeedId,disturb);
            BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
            businessNoticeModel.updateChatInterrupt(groupId,myFeedId,disturb);
        }
    }
}
