/*
 * Keeps the local group-chat store, its member relations and the full-text search table in step
 * with the chat service. Remote calls go through TNPChatService, and their results are written
 * through GroupChatMemberRelationDBMgr and mirrored into FullTextSearchModel. Most group or member
 * writes here are therefore followed by a matching search-table write. Incremental syncs read a
 * server version string from VersionDBManager, under "chat_group_info" or a per-group members key,
 * and send it with the request. They replace it only after the returned data has been applied.
 * Methods that return an Observable do their post-reply DB work in map steps, which run only once
 * a caller subscribes.
 */
package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.db.dao.entity.FeedDao;
import com.syvero.db.dao.entity.GroupChatMember;
import com.syvero.db.model.VersionDBManager;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatList;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPGroupChatFeedMemberList;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.message.chat.bean.TNPGroupChatMemberInput;
import com.syvero.toon.message.chat.bean.TNPGroupChatsInput;
import com.syvero.toon.message.chat.contract.ChatGroupMemberContract;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.utils.NoticeCommonUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPCreateGroupChatInput;
import com.syvero.toon.router.provider.group.TNPJoinInput;
import com.solbeto.router.VPromise;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so a fresh instance, like those created inside callbacks below, behaves the
 * same as this one. All lasting state lives in the DB managers and the version table.
 */
public class ChatGroupMemberModel implements ChatGroupMemberContract.Model{

    /**
     * An empty or null id short-circuits to false without a DB query.
     */
    @Override
    public boolean isGroupChatDesExist(String groupId) {
        return !TextUtils.isEmpty(groupId) && GroupChatMemberRelationDBMgr.getmInstance().isGroupExist(groupId);
    }

    @Override
    public void addOrUpdateGroupChat(TNPFeedGroupChat groupChat) {
        // A group without an id cannot be keyed in the store or in the search table, so it is
        // dropped without any write.
        if (null == groupChat || TextUtils.isEmpty(groupChat.getGroupId())) {
            return;
        }
        // Existence picks between update and insert, and in both branches the search row is then
        // rewritten from the same bean.
        if (GroupChatMemberRelationDBMgr.getmInstance().isGroupExist(groupChat.getGroupId())) {
            GroupChatMemberRelationDBMgr.getmInstance().updateGroupChatDes(null, groupChat);
        } else {
            GroupChatMemberRelationDBMgr.getmInstance().addGroupChatDes(null, null, groupChat);
        }
        //add into the full search table
        addFullSearchGroupChat(groupChat);
    }

    /**
     * Applies one sync reply. Groups with status 1 are collected and saved in one batch at the
     * end. Groups with status 0 are torn down locally, including messages and conversation. Groups
     * with any other status are ignored. The per-group side effects of a status 1 group (own
     * member row, pinyin, conversation refresh) happen inside the loop, before the batch write.
     */
    @Override
    public void addOrUpdateGroups(TNPFeedGroupChatList groupChatList) {
        if (groupChatList != null) {
            List<TNPFeedGroupChat> groupList = groupChatList.getGroupChatList();
            if (groupList != null && groupList.size() > 0) {
                List<TNPFeedGroupChat> subGroupList = new ArrayList<>();

                for (TNPFeedGroupChat group : groupList) {
                    if(group.getStatus() == 1) {
                        subGroupList.add(group);
                        // save his/her myGroupChatInfo
                        if (!TextUtils.isEmpty(group.getMyFeedId())) {
                            // My own member row is built from the locally cached feed. If that
                            // feed is not cached, no member row is added, though the group itself
                            // is still saved in the batch below.
                            TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(group.getMyFeedId());
                            TNPFeedGroupChatMember groupChatMember = new TNPFeedGroupChatMember();
                            groupChatMember.setFeedId(group.getMyFeedId());
                            if (tnpFeed != null) {
                                if (!TextUtils.isEmpty(tnpFeed.getTitle())) {
                                    groupChatMember.setNickname(tnpFeed.getTitle());
                                }
                                if (!TextUtils.isEmpty(tnpFeed.getAvatarId())) {
                                    groupChatMember.setHeadImage(tnpFeed.getAvatarId());
                                }
                                addGroupChatMember(groupChatMember, group.getGroupId());
                            }
                        }
                        // Pinyin is derived only when the server sent none and a name exists, so a
                        // server value is never overwritten. It must be set here, before the
                        // conversation update and the batch search write, because both read it.
                        if (TextUtils.isEmpty(group.getTitlePinyin()) && !TextUtils.isEmpty(group.getGroupName())) {
                            group.setTitlePinyin(NoticeCommonUtil.rebuildStringToPinyin(group.getGroupName()));
                        }
                        //update Feed Chat conversation item info
                        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
                        // Refreshes the conversation list entry for this group with the current
                        // name, head image and pinyin. The null argument is passed as is.
                        businessNoticeModel.updateFeedInfoForConversation(group.getGroupId(), null,
                                group.getGroupName(), group.getGroupHeadImage()
                                , group.getTitlePinyin());
                    }else {
                        // deleteGroupByChatId does not read its feedId argument, so passing null
                        // drops nothing from the teardown.
                        if(group.getStatus() == 0) {
                            deleteGroupByChatId(group.getGroupId(), null);
                        }
                    }
                }
                // Called even when subGroupList is empty, for example when every entry had status
                // 0. The search batch that follows returns -1 for an empty list and writes
                // nothing.
                GroupChatMemberRelationDBMgr.getmInstance().addOrUpdateChatDes(subGroupList);
                //add into the full search table
                addFullSearchGroupChats(subGroupList);
            }
        }
    }

    /**
     * Returns null for an empty id instead of querying.
     */
    @Override
    public TNPFeedGroupChat getChatGroupDesByIdFromDB(String videoGroupChatId) {
        return TextUtils.isEmpty(videoGroupChatId)? null :
                GroupChatMemberRelationDBMgr.getmInstance().getGroupChatById(videoGroupChatId);
    }

    @Override
    public List<TNPFeedGroupChat> getChatGroupDesByChatIdsFromDB(String... ids) {
        // The varargs ids are joined into one string by DBUtils for the query. Only a null array
        // is rejected, so an empty array still reaches the DB manager.
        return ids == null? null : GroupChatMemberRelationDBMgr.getmInstance()
                .getGroupChatByChatIds(DBUtils.buildStringWithStrArray(ids));
    }

    @Override
    public void updateGroupCurrNum(String groupChatId, int currNum) {
        // Counts of zero or below are ignored, so a missing or zero count never overwrites the
        // stored number.
        if(!TextUtils.isEmpty(groupChatId) && currNum > 0) {
            GroupChatMemberRelationDBMgr.getmInstance()
                    .updateGroupCurrNum(groupChatId, currNum);
        }
    }

    /**
     * The talker is passed through MsgUtils.rebuildChatId before the lookup, the same
     * normalisation this class applies to group ids for search rows and for the member row written
     * in createChatGroup.
     */
    @Override
    public boolean isChatGroupMember(String feedId, String talker) {
        return !TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(talker)
                && GroupChatMemberRelationDBMgr.getmInstance()
                .isExistInGroup(MsgUtils.rebuildChatId(talker), feedId);
    }

    /**
     * Empty id yields null rather than an empty list, so callers must null-check.
     */
    @Override
    public List<String> getFeedIdsByChatId(String chatId) {
        return TextUtils.isEmpty(chatId) ? null :
                GroupChatMemberRelationDBMgr.getmInstance().getFeedIdsById(chatId);
    }

    /**
     * Chooses which of my cards represents me in this group and stores it on the group row.
     * feedIds is what MessageModel.getMyFeedIdFromFeedIds selects from the group's locally stored
     * member ids. Example: if that returns [B, C] and feedId is A, which is not mine, or is empty,
     * the result is B. If feedId is C and C is stored as a member, C is kept. If the selection is
     * empty, nothing is written and feedId is returned unchanged. An empty groupId or a null
     * groupChat returns null.
     */
    @Override
    public String updateMyFeedId(String feedId, String groupId,TNPFeedGroupChat groupChat) {
        if (!TextUtils.isEmpty(groupId) && groupChat != null) {
            List<String> tnpFeedIds = getFeedIdsByChatId(groupId);
            List<String> feedIds = MessageModel.getInstance().getMyFeedIdFromFeedIds(tnpFeedIds);
            if(feedIds != null && feedIds.size() > 0) {
                // Membership and ownership are both required to keep the caller's feedId. Failing
                // either one, or an empty feedId, replaces it.
                boolean isInGroup = isChatGroupMember(feedId, groupId);
                boolean isMyFeedId = MessageModel.getInstance().isMyCard(feedId);
                // fall back to the first of my cards in the group
                if (TextUtils.isEmpty(feedId) || !isInGroup || !isMyFeedId) {
                    feedId = feedIds.get(0);
                }
                // addOrUpdateGroupChat also rewrites the group's search row, whose feed id column
                // is taken from getMyFeedId, so that row follows the new choice.
                groupChat.setMyFeedId(feedId);
                addOrUpdateGroupChat(groupChat);
            }
            return feedId;
        }
        return null;
    }
    /**
     * Writes the id straight to the store with no membership or ownership check and without
     * touching the search table, unlike updateMyFeedId.
     */
    @Override
    public void updateGroupMyFeedId(String myFeedId, String groupId) {
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.isEmpty(groupId)) {
            GroupChatMemberRelationDBMgr.getmInstance().updateGroupMyFeedId(myFeedId, groupId);
        }
    }

    /**
     * Empty id yields 0 without a query.
     */
    @Override
    public long getGroupChatMemberCount(String groupId) {
        return TextUtils.isEmpty(groupId) ? 0 : GroupChatMemberRelationDBMgr.getmInstance()
                .getGroupChatMemberCount(groupId);
    }

    /**
     * Same DB lookup as getFeedIdsByChatId, with the same empty-id rule.
     */
    @Override
    public List<String> getChatGroupMemberFeedIds(String groupId) {
        return TextUtils.isEmpty(groupId) ? null : GroupChatMemberRelationDBMgr.getmInstance().
                getFeedIdsById(groupId);
    }

    /**
     * Empty id yields null. Otherwise it returns the member list as stored locally, with no server
     * call.
     */
    @Override
    public List<TNPFeedGroupChatMember> getChatGroupMembersFromDB(String chatId) {
        return TextUtils.isEmpty(chatId) ? null : GroupChatMemberRelationDBMgr.getmInstance().
                getGroupChatMemberList(chatId);
    }

    /**
     * Prefers the myFeedId stored on the group row, and treats the string "-1" there the same as
     * an empty value. Otherwise it falls back to the first id MessageModel selects from the
     * group's stored member ids. Returns null when neither source yields one or when chatId is
     * empty.
     */
    @Override
    public String getMyFeedIdByChatId(String chatId) {
        if (!TextUtils.isEmpty(chatId)) {
            String myFeedId = null;
            // Normalised once, so the row lookup and the member lookup use the same key.
            String groupChatId = MsgUtils.rebuildChatId(chatId);
            TNPFeedGroupChat groupChat = getChatGroupDesByIdFromDB(groupChatId);
            if (null != groupChat && !TextUtils.isEmpty(groupChat.getMyFeedId()) &&
                    !TextUtils.equals(groupChat.getMyFeedId(), "-1")) {
                myFeedId = groupChat.getMyFeedId();
            } else {
                List<String> feedIds = MessageModel.getInstance().
                        getMyFeedIdFromFeedIds(getFeedIdsByChatId(groupChatId));
                if (feedIds != null && feedIds.size() > 0) {
                    myFeedId = feedIds.get(0);
                }
            }
            return myFeedId;
        }
        return null;
    }

    /**
     * Filters in memory. It loads the groups for myFeedId with type 1 and keeps those whose name
     * contains matchWord as a case-sensitive substring. It returns a new list each time, empty
     * when nothing matches.
     */
    @Override
    public List<TNPFeedGroupChat> searchChatGroupFromDB(String myFeedId, String matchWord) {
        List<TNPFeedGroupChat> tnpFeedGroupChats = new ArrayList<>();
        List<TNPFeedGroupChat> groupChatList =
                getChatGroupByFeedIdFromDB(myFeedId, 1);
        if (groupChatList != null && groupChatList.size() > 0) {
            for (TNPFeedGroupChat groupChat : groupChatList) {
                // Groups with no name are skipped before the contains test.
                if (!TextUtils.isEmpty(groupChat.getGroupName()) && groupChat.getGroupName().contains(matchWord)) {
                    tnpFeedGroupChats.add(groupChat);
                }
            }
        }
        return tnpFeedGroupChats;
    }

    /**
     * Looks up a member row by feed id alone, so the result is not tied to any particular group.
     */
    @Override
    public TNPFeedGroupChatMember getGroupChatMemberByIdFromDB(String feedId) {
        return TextUtils.isEmpty(feedId) ? null :
                GroupChatMemberRelationDBMgr.getmInstance().getGroupChatMemberById(feedId);
    }

    /**
     * When memberFeedId is empty or "-1", myFeedIds is filled with the card ids MessageModel
     * returns for an empty type filter, and passed to the query beside memberFeedId. Otherwise
     * myFeedIds stays null. types are joined into one string by DBUtils. A null types array
     * returns null without a query.
     */
    @Override
    public List<TNPFeedGroupChat> getChatGroupByFeedIdFromDB(String memberFeedId, int... types) {
        List<String> myFeedIds;
        if (types != null) {
            myFeedIds = null;
            if (TextUtils.isEmpty(memberFeedId) || TextUtils.equals("-1", memberFeedId)) {
                myFeedIds = MessageModel.getInstance().getMyCardFeedIdsByType("");
            }
            return GroupChatMemberRelationDBMgr.getmInstance().getGroupDesByFeedId(memberFeedId, myFeedIds,
                    DBUtils.buildStringWithArray(types));
        }
        return null;
    }

    /**
     * The types are handed to DBUtils as given. obtainGroupMembersForFullSearch calls this with
     * type 1 to list the groups it may index.
     */
    @Override
    public List<String> getTotalGroupIds(int... types) {
        return GroupChatMemberRelationDBMgr.getmInstance().getTotalGroupIds(DBUtils.buildStringWithArray(types));
    }

    /**
     * No empty-id guard here; memberId is passed to the DB manager unchanged.
     */
    @Override
    public List<String> getChatGroupIdsByMemberIdFromDB(String memberId) {
        return GroupChatMemberRelationDBMgr.getmInstance().getChatGroupIdsByFeedId(memberId);
    }

    /**
     * Uses the same "-1" or empty rule as getChatGroupByFeedIdFromDB to decide whether my card ids
     * are added to the count query.
     */
    @Override
    public long getGroupDesCountByFeedIdFromDB(String feedId, int... types) {
        List<String> myFeeds;
        myFeeds = null;
        if (TextUtils.isEmpty(feedId) || TextUtils.equals("-1", feedId)) {
            myFeeds = MessageModel.getInstance().getMyCardFeedIdsByType("");
        }
        return GroupChatMemberRelationDBMgr.getmInstance()
                .getGroupDesCountByFeedId(feedId, myFeeds, DBUtils.buildStringWithArray(types));
    }

    /**
     * Full local teardown in a fixed order: group row and a version entry, member rows, member
     * relations, chat messages, the conversation entry, and last the group's search rows. feedId
     * is not read. The 53 passed to the message and conversation removals is the same fixed value
     * in both calls. Used for status 0 groups in a sync and after a successful quit.
     */
    @Override
    public void deleteGroupByChatId(String groupChatId,String feedId) {
        if(!TextUtils.isEmpty(groupChatId)) {
            deleteGroupChatDesByChatId(groupChatId);
            deleteMembersByChatId(groupChatId);
            deleteMembersRelationByChatId(groupChatId);
            new ChatBaseModel().clearChatMessage(groupChatId, null, 53);
            new BusinessNoticeModel().removeConversation(groupChatId, null, 53);
            deleteFullSearchGroupChatById(groupChatId);
        }
    }

    @Override
    public void deleteGroupChatDesByChatId(String groupChatId) {
        if (!TextUtils.isEmpty(groupChatId)) {
            // Deletes the version entry keyed by the bare group id before the row itself.
            VersionDBManager.getInstance().deleteVersion(groupChatId);
            GroupChatMemberRelationDBMgr.getmInstance().deleteGroupChatDes(null,null,groupChatId);
        }
    }

    @Override
    public void deleteMembersByChatId(String chatId) {
        if(!TextUtils.isEmpty(chatId)) {
            // Removes member rows for the chat. Their relations are cleared separately by
            // deleteMembersRelationByChatId, so both are called together in this class.
            GroupChatMemberRelationDBMgr.getmInstance().deleteMembersByChatId(chatId);
        }
    }

    @Override
    public void deleteMembersRelationByChatId(String chatId) {
        if(!TextUtils.isEmpty(chatId)) {
            // Relations are cleared through removeGroupChatMember with a null feed id rather than
            // through per-member calls.
            GroupChatMemberRelationDBMgr.getmInstance().removeGroupChatMember(null, chatId);
        }
    }

    /**
     * Maps the network member bean onto the DB entity: nickname goes into the remark column and
     * headImage into avatarId. The search row is written from the original bean, so its group key
     * comes from member.getGroupId(), not from groupChatId.
     */
    @Override
    public void addGroupChatMember(TNPFeedGroupChatMember member, String groupChatId) {
        if (member != null && !TextUtils.isEmpty(groupChatId)) {
            GroupChatMember groupChat = new GroupChatMember();
            groupChat.setAvatarId(member.getHeadImage());
            groupChat.setRemark(member.getNickname());
            groupChat.setFeedId(member.getFeedId());
            GroupChatMemberRelationDBMgr.getmInstance().addGroupChatMember(groupChat , groupChatId);
            addFullSearchGroupChatMember(member);
        }
    }

    /**
     * Deletes the member row, then its relation to this chat. If feedId is one of my cards, the
     * group row is dropped too, but messages and the conversation remain, unlike
     * deleteGroupByChatId. Finally the search rows of types 2 and 3 for this group and feed id are
     * removed.
     */
    @Override
    public void removeGroupChatMember(String feedId, String chatId) {
        if (!TextUtils.isEmpty(chatId)) {
            // The member row is deleted by feed id only, without a chat id argument.
            GroupChatMemberRelationDBMgr.getmInstance().deleteGroupMemberById(feedId);
            GroupChatMemberRelationDBMgr.getmInstance().removeGroupChatMember(feedId , chatId);
            //if current user is in the group, delete the group info
            if (MessageModel.getInstance().isMyCard(feedId)) {
                GroupChatMemberRelationDBMgr.getmInstance().deleteGroupChatDes(null, null, chatId);
            }
            //delete from the full search table info
            deleteFullSearchGroupChatById(chatId, feedId, 2, 3);
        }
    }

    /**
     * An empty list or id makes this a no-op. Otherwise the DB batch and the search batch receive
     * the same list.
     */
    @Override
    public void addGroupChatMembers(List<TNPFeedGroupChatMember> members, String groupChatId) {
        if(members != null && members.size() != 0  && !TextUtils.isEmpty(groupChatId)) {
            GroupChatMemberRelationDBMgr.getmInstance().addGroupChatMembers(members, groupChatId);
            //add into the full search table
            addFullSearchGroupChatMembers(members);
        }
    }

    /**
     * Updates only the DB row; the search table keeps its old nickname until a later search write.
     */
    @Override
    public void updateGroupChatMember(TNPFeedGroupChatMember member) {
        if(member != null) {
            GroupChatMemberRelationDBMgr.getmInstance().updateGroupChatMember(member);
        }
    }

    /**
     * Empty owner id yields null without a query.
     */
    @Override
    public List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String ownerFeedId, int type) {
        return TextUtils.isEmpty(ownerFeedId) ? null : GroupChatMemberRelationDBMgr.getmInstance().
                getGroupChatsByOwnerAndType(ownerFeedId, type);
    }

    /**
     * Fetches all my groups incrementally, sending the stored "chat_group_info" version with the
     * user id. On success the work moves to ThreadPool in a set order: store the new version,
     * apply the groups, notify the callback, resolve the promise, then start the member search
     * sync. A failure is reported to callback and promise directly, without the pool hop.
     */
    @Override
    public void getGroupChatsByUserId(final ToonCallback<TNPFeedGroupChatList> callback, final VPromise promise) {
        TNPGroupChatInput formGroup = new TNPGroupChatInput();
        formGroup.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        formGroup.setVersion(VersionDBManager.getInstance().getVersion("chat_group_info"));
        ToonCallback<TNPFeedGroupChatList> chatListToonCallback = new ToonCallback<TNPFeedGroupChatList>() {

            @Override
            public void onSuccess(final MetaBean meta, final TNPFeedGroupChatList data) {
                // Runs the DB-heavy steps on a pool thread, so callback and promise are invoked
                // from that thread rather than from the one that delivered the reply.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // An empty version from the server leaves the previous one stored, so
                            // the next request is sent with the old version.
                            if (!TextUtils.isEmpty(data.getVersion())) {
                                VersionDBManager.getInstance().replace("chat_group_info",
                                        data.getVersion());
                            }
                            // A fresh instance is used here; with no fields it is equivalent to
                            // this one.
                            new ChatGroupMemberModel().addOrUpdateGroups(data);
                        }

                        if (callback != null) {
                            callback.onSuccess(meta, data);
                        }

                        if (promise != null) {
                            promise.resolve(null);
                        }

                        // Starts after the callback and promise, so they are not held up by the
                        // search sync, which subscribes on its own and ignores every result and
                        // error.
                        obtainGroupMembersForFullSearch();
                    }
                });


            }

            @Override
            public void onFail(int errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }

                if (promise != null) {
                    // The promise is rejected with a plain Exception that carries no error code;
                    // the code is passed only to the callback.
                    promise.reject(new Exception());
                }
            }

        };

        TNPChatService.obtainFeedGroupChatsByUserId(formGroup, chatListToonCallback);
    }

    /**
     * Sends the same request and applies the same version-then-groups steps as the callback form,
     * but in a map step on the computation scheduler, delivering on the Android main thread. It
     * does not start the member search sync.
     */
    @Override
    public Observable<TNPFeedGroupChatList> getGroupChatsByUserId() {
        TNPGroupChatInput formGroup = new TNPGroupChatInput();
        formGroup.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        formGroup.setVersion(VersionDBManager.getInstance().getVersion("chat_group_info"));
        return TNPChatService.obtainFeedGroupChatsByUserId(formGroup)
                .map(new Func1<TNPFeedGroupChatList, TNPFeedGroupChatList>() {
                    @Override
                    public TNPFeedGroupChatList call(TNPFeedGroupChatList data) {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getVersion())) {
                                VersionDBManager.getInstance().replace("chat_group_info",
                                        data.getVersion());
                            }
                            new ChatGroupMemberModel().addOrUpdateGroups(data);
                        }
                        // The reply is passed on even when null, so subscribers see exactly what
                        // the service emitted.
                        return data;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A stored group row is returned to the listener at once, with no request. The server is asked
     * only when no row exists. An empty id reports onFail with code 0 and an empty message.
     */
    @Override
    public void getChatGroupDesByIdFromServer(String groupChatId, final ModelListener<TNPFeedGroupChat> modelListener) {
        if(TextUtils.isEmpty(groupChatId)) {
            modelListener.onFail(0,"");
        }else {
            TNPFeedGroupChat groupChat = getChatGroupDesByIdFromDB(groupChatId);
            if(groupChat != null) {
                modelListener.onSuccess(groupChat);
            }else {
                TNPGroupChatInput inputForm = new TNPGroupChatInput();
                inputForm.setGroupChatId(groupChatId);
                TNPChatService.obtainGroupChatInfoByIdForFeed(inputForm,
                        new ToonCallback<TNPFeedGroupChat>() {

                    @Override
                    public void onSuccess(MetaBean metaBean, TNPFeedGroupChat data) {
                        if (modelListener != null) {
                            // netBeanResolve turns a non-zero meta code into onFail, so a reply
                            // carrying data can still reach the listener as a failure.
                            netBeanResolve(modelListener, metaBean, data);
                        }
                        // only store the group info when my feed is a member of the group
                        if (data != null && isChatGroupMember(data.getMyFeedId(),
                                MsgUtils.rebuildChatId(data.getGroupId()))) {
                            // Stored whenever the membership check on the reply's myFeedId passes,
                            // whatever meta code the listener saw above.
                            addOrUpdateGroupChat(data);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        if (modelListener != null) {
                            modelListener.onFail(errorCode,"");
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an Observable from the service without saving anything locally; callers decide what
     * to store, for example through addOrUpdateGroups.
     */
    @Override
    public Observable<TNPFeedGroupChatList> getChatGroupDesByIdsFromServer(List<String> chatGroupIds) {
        // A null or empty list yields an error Observable from RxError.create(2, -1) instead of a
        // request.
        if(chatGroupIds == null || chatGroupIds.size() == 0) {
            return Observable.error(RxError.create(2, -1));
        }
        TNPGroupChatsInput inputForm = new TNPGroupChatsInput();
        inputForm.setList(chatGroupIds);
        return TNPChatService.obtainGroupChatInfoByGroupChatIdList(inputForm);
    }

    /**
     * Builds the create request from my card and two member sources. My card fills only the
     * creator fields, and only when myFeedId is non-empty; title and avatar also need the feed to
     * be cached locally. My card is not placed in memberList.
     */
    @Override
    public void createChatGroup(final String myFeedId, List<TNPFeed> feedList, List<ChatCreateGroupMemberBean> chatGroupMemberList,
                                String groupName, final ModelListener<TNPFeedGroupChat> modelListener) {
        TNPCreateGroupChatInput inputForm = new TNPCreateGroupChatInput();
        if (!TextUtils.isEmpty(myFeedId)) {
            inputForm.setCreatorFeedId(myFeedId);
            TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
            if (tnpFeed != null) {
                inputForm.setCreatorTitle(tnpFeed.getTitle());
                inputForm.setCreatorAvatarId(tnpFeed.getAvatarId());
            }
        }
        List<TNPJoinInput> memberList = new ArrayList<>();
        // feedList entries come first in memberList, followed by chatGroupMemberList entries.
        // Duplicates across the two lists are not removed.
        if(feedList != null && feedList.size() > 0) {
            for (TNPFeed tnpFeed : feedList) {
                TNPJoinInput joinFeedId = new TNPJoinInput();
                joinFeedId.setFeedId(tnpFeed.getFeedId());
                joinFeedId.setUserId(tnpFeed.getUserId());
                joinFeedId.setTitle(tnpFeed.getTitle());
                joinFeedId.setAvatarId(tnpFeed.getAvatarId());
                memberList.add(joinFeedId);
            }
        }

        if(chatGroupMemberList != null && chatGroupMemberList.size() > 0) {
            for (ChatCreateGroupMemberBean chatCreateGroupMemberBean : chatGroupMemberList) {
                TNPJoinInput joinFeedId = new TNPJoinInput();
                joinFeedId.setFeedId(chatCreateGroupMemberBean.getFeedId());
                joinFeedId.setUserId(chatCreateGroupMemberBean.getUserId());
                joinFeedId.setTitle(chatCreateGroupMemberBean.getName());
                joinFeedId.setAvatarId(chatCreateGroupMemberBean.getHeadImage());
                memberList.add(joinFeedId);
            }
        }

        inputForm.setMemberList(memberList);

        // A blank name leaves the group name unset in the request.
        if(!TextUtils.isEmpty(groupName)) {
            inputForm.setGroupChatName(groupName);
        }

        TNPChatService.createGroupChat(inputForm, new ToonCallback<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(MetaBean metaBean, TNPFeedGroupChat data) {
                // With null data nothing is stored and the listener is not called.
                if (data != null) {
                    // save current users' group member info
                    TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
                    if (tnpFeed != null) {
                        GroupChatMember groupChatMember = new GroupChatMember();
                        groupChatMember.setAvatarId(tnpFeed.getAvatarId());
                        groupChatMember.setRemark(tnpFeed.getTitle());
                        groupChatMember.setFeedId(tnpFeed.getFeedId());
                        GroupChatMemberRelationDBMgr.getmInstance().addGroupChatMember(groupChatMember
                                , MsgUtils.rebuildChatId(data.getGroupId()));
                    }
                    // Disturb status is forced to 0 before saving, so the stored row starts with
                    // that value whatever the server sent.
                    data.setDisturbStatus(0);
                    addOrUpdateGroupChat(data);
                    // The group is saved before the listener is notified, so a non-zero meta code
                    // still leaves it stored.
                    netBeanResolve(modelListener, metaBean, data);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (modelListener != null) {
                    modelListener.onFail(errorCode,"");
                }
            }
        });
    }

    /**
     * The local teardown runs in map only after the quit call emits, so a failed request leaves
     * local data in place. The service pair is returned unchanged.
     */
    @Override
    public Observable<Pair<MetaBean, Object>> quitChatGroup(final TNPGroupChatInput tnpContactGroupChatInputForm) {
        return TNPChatService.quitGroupChat(tnpContactGroupChatInputForm).map(new Func1<Pair<MetaBean, Object>,
                Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                //delete group info from DB: GroupChatMember; MessageBean; ChatConversation
                ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
                chatGroupMemberModel.deleteGroupByChatId(tnpContactGroupChatInputForm.getGroupChatId(),
                        tnpContactGroupChatInputForm.getFeedId());
                return metaBeanObjectPair;
            }
        });
    }

    /**
     * Empty id or name returns null instead of an Observable, so callers must check before
     * subscribing.
     */
    @Override
    public Observable<Pair<MetaBean, Object>> updateChatGroupName(String myFeedId, final String groupChatId, final String groupName) {
        if(TextUtils.isEmpty(groupChatId)
                || TextUtils.isEmpty(groupName)) {
            return null;
        }
        final TNPGroupChatInput inputForm = new TNPGroupChatInput();

        inputForm.setGroupChatId(groupChatId);
        inputForm.setGroupChatName(groupName);
        inputForm.setFeedId(myFeedId);
        // The title sent is my card's title column, read from the local feed table.
        inputForm.setTitle(MessageModel.getInstance().getFeedByColumnName(myFeedId,FeedDao.Properties.Title.columnName));
        inputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        return TNPChatService.updateGroupChat(inputForm).map(new Func1<Pair<MetaBean, Object>,
                Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                //update DB here
                TNPFeedGroupChat groupChat = GroupChatMemberRelationDBMgr.getmInstance().getGroupChatById(inputForm.getGroupChatId());
                if (null != groupChat && !TextUtils.isEmpty(inputForm.getGroupChatName())) {
                    groupChat.setGroupName(inputForm.getGroupChatName());
                    addOrUpdateGroupChat(groupChat);
                }
                return metaBeanObjectPair;
            }
        });
    }

    /**
     * Incremental member sync for one group, keyed by "chat_group_members_" plus the group id.
     * Reply members with status "0" are removed locally, those with "1" are kept, and any other
     * status is dropped. Kept members are enriched from feed data and saved to the DB and the
     * search table. Only then is the reply's version stored. Subscribed on computation and
     * observed on the main thread.
     */
    @Override
    public Observable<List<TNPFeedGroupChatMember>> getChatGroupMemberByGroupIdFromServer(
            final TNPGroupChatInput inputForm, String myFeedId) {
        String lastUpdateTime = VersionDBManager.getInstance().getVersion("chat_group_members_" +
                inputForm.getGroupChatId());
        // An empty or "0" version means a full reload. Members, relations and my type 3 search
        // rows are cleared, and my own member row is re-added. This runs as soon as the method is
        // called, not on subscription. It is skipped when myFeedId is empty, as it is from
        // updateChatGroupMembers.
        if((TextUtils.isEmpty(lastUpdateTime) || TextUtils.equals(lastUpdateTime,"0"))
                && !TextUtils.isEmpty(myFeedId)) {
            // Delete Members of current chat Group & add current user again
            deleteMembersByChatId(inputForm.getGroupChatId());
            deleteMembersRelationByChatId(inputForm.getGroupChatId());
            // Only the type 3 search rows for my feed id in this group are removed, not those of
            // other members.
            deleteFullSearchGroupChatById(inputForm.getGroupChatId(), myFeedId, 3);

            TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
            if(tnpFeed != null) {
                TNPFeedGroupChatMember groupChatMember = new TNPFeedGroupChatMember();
                groupChatMember.setFeedId(tnpFeed.getFeedId());
                groupChatMember.setNickname(tnpFeed.getTitle());
                groupChatMember.setHeadImage(tnpFeed.getAvatarId());
                addGroupChatMember(groupChatMember, inputForm.getGroupChatId());
            }
        }
        // The stored version, empty or not, is sent as is; the version saved later is the one from
        // the reply.
        inputForm.setVersion(lastUpdateTime);
        return TNPChatService.obtainMembersByGroupChatId(inputForm).map(new Func1<Pair<MetaBean, TNPGroupChatFeedMemberList>,
                Pair<String, List<TNPFeedGroupChatMember>>>() {
            @Override
            public Pair<String, List<TNPFeedGroupChatMember>> call(Pair<MetaBean, TNPGroupChatFeedMemberList> metaBeanTNPGroupChatFeedMemberListPair) {
                // The reply's member list is read from the second element of the pair; the meta in
                // the first element is not checked here.
                TNPGroupChatFeedMemberList feedMemberList = metaBeanTNPGroupChatFeedMemberListPair.second;
                List<TNPFeedGroupChatMember> groupChatMemberList = feedMemberList.getMemberList();
                if (null == groupChatMemberList) {
                    // A null member list is treated as an empty one.
                    groupChatMemberList = new ArrayList<>();
                }
                List<TNPFeedGroupChatMember> filteredMemberList = new ArrayList<>();
                for (TNPFeedGroupChatMember groupChatMember : groupChatMemberList) {
                    // Status is compared as a string. A "0" member goes through
                    // removeGroupChatMember, which also drops the group row if that member is one
                    // of my cards.
                    if (TextUtils.equals(groupChatMember.getStatus(), "0")) {
                        removeGroupChatMember(groupChatMember.getFeedId(), inputForm.getGroupChatId());
                    } else if (TextUtils.equals(groupChatMember.getStatus(), "1")) {
                        filteredMemberList.add(groupChatMember);
                    }
                }
                // Pairs the server version with the filtered list so the version survives the
                // asynchronous enrichment step.
                return new Pair<>(feedMemberList.getVersion(), filteredMemberList);
            }
        }).flatMap(new Func1<Pair<String, List<TNPFeedGroupChatMember>>, Observable<Pair<String, List<TNPFeedGroupChatMember>>>>() {
            @Override
            public Observable<Pair<String, List<TNPFeedGroupChatMember>>> call(Pair<String, List<TNPFeedGroupChatMember>> stringListPair) {
                // If the feed lookup fails, the error ends the stream and neither members nor
                // version are saved, so the next call repeats from the old version.
                return getChatGroupMembersByrFeedId(stringListPair.first, stringListPair.second);
            }
        }).map(new Func1<Pair<String, List<TNPFeedGroupChatMember>>, List<TNPFeedGroupChatMember>>() {
            @Override
            public List<TNPFeedGroupChatMember> call(Pair<String, List<TNPFeedGroupChatMember>> stringListPair) {
                //save group member data into the DB
                addGroupChatMembers(stringListPair.second, inputForm.getGroupChatId());
                // Members are saved before the version is replaced. addGroupChatMembers skips an
                // empty list, but a non-null version is still stored. A null version keeps the old
                // one.
                if (null != stringListPair.first) {
                    VersionDBManager.getInstance().replace("chat_group_members_" + inputForm.getGroupChatId(),
                            stringListPair.first);
                }
                return stringListPair.second;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Transfers ownership: feedId and its locally stored title identify the acting card, and
     * tnpFeed describes the new owner, sent only when non-null. After success the local creator id
     * becomes tnpFeed's feed id. With a null tnpFeed an empty id is passed and
     * updateChatGroupCreate writes nothing.
     */
    public Observable<Pair<MetaBean, Object>> chatGroupTransferOwner(final TNPFeed tnpFeed, final String feedId,final String groupChatId) {
        TNPGroupChatMemberInput input = new TNPGroupChatMemberInput();
        input.setFeedId(feedId);
        input.setGroupChatId(groupChatId);
        input.setTitle(MessageModel.getInstance().getFeedByColumnName(feedId,FeedDao.Properties.Title.columnName));
        if(tnpFeed != null) {
            TNPJoinInput join = new TNPJoinInput();
            join.setFeedId(tnpFeed.getFeedId());
            join.setTitle(tnpFeed.getTitle());
            join.setAvatarId(tnpFeed.getAvatarId());
            join.setUserId(tnpFeed.getUserId());
            input.setMember(join);
        }
        return TNPChatService.groupChatTransferOwner(input).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                updateChatGroupCreate(groupChatId, tnpFeed == null ? "":tnpFeed.getFeedId());
                return metaBeanObjectPair;
            }
        });
    }

    /**
     * Both ids are required; otherwise no write happens.
     */
    public void updateChatGroupCreate(String chatId,String myFeedId) {
        if(!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(myFeedId)) {
            GroupChatMemberRelationDBMgr.getmInstance().updateChatGroupCreateFeedId(chatId, myFeedId);
        }
    }

    /**
     * Wraps the asynchronous feed lookup in an Observable and pairs the enriched list with the
     * given version. The members are updated in place. If the lookup reports failure, the stream
     * ends with an error. If the list is null, nothing is emitted and the stream never completes.
     * Later steps in the chain, such as saving and advancing the version, then do not run.
     */
    private Observable<Pair<String, List<TNPFeedGroupChatMember>>> getChatGroupMembersByrFeedId(
            final String version, final List<TNPFeedGroupChatMember> groupChatMembers) {
        // Work starts only on subscription. The subscriber is called from inside the MessageModel
        // listener, on whatever thread that listener runs.
        return Observable.create(new Observable.OnSubscribe<List<TNPFeedGroupChatMember>>() {
            @Override
            public void call(final Subscriber<? super List<TNPFeedGroupChatMember>> subscriber) {
                if(groupChatMembers != null) {
                    List<String> feedIds = new ArrayList<>();
                    // Null entries are skipped when collecting ids but stay in the list that is
                    // emitted.
                    for (TNPFeedGroupChatMember tnpFeedGroupChatMember : groupChatMembers) {
                        if(tnpFeedGroupChatMember!=null) {
                            feedIds.add(tnpFeedGroupChatMember.getFeedId());
                        }
                    }
                    MessageModel.getInstance().obtainFeedList(feedIds, new ModelListener<List<TNPFeed>>() {
                        @Override
                        public void onSuccess(List<TNPFeed> feeds) {
                            if(feeds != null && feeds.size() > 0) {
                                // Nested scan over feeds times members. Each member whose feed id
                                // matches gets that feed's title, pinyin and avatar, so a feed id
                                // listed twice updates both entries.
                                for (TNPFeed tnpFeed : feeds) {
                                    for (TNPFeedGroupChatMember groupChatMember : groupChatMembers) {
                                        if(tnpFeed != null && groupChatMember != null &&
                                                TextUtils.equals(tnpFeed.getFeedId(), groupChatMember.getFeedId())) {
                                            groupChatMember.setNickname(tnpFeed.getTitle());
                                            groupChatMember.setNicknamePinYin(tnpFeed.getTitlePinYin());
                                            groupChatMember.setHeadImage(tnpFeed.getAvatarId());
                                        }
                                    }
                                }
                            }
                            // Emitted even when the lookup returned no feeds, in which case
                            // members keep the values the server sent.
                            subscriber.onNext(groupChatMembers);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFail(int errorCode,String msg) {
                            subscriber.onError(new Exception(msg));
                        }
                    });
                }
            }
        }).map(new Func1<List<TNPFeedGroupChatMember>, Pair<String, List<TNPFeedGroupChatMember>>>() {
            @Override
            public Pair<String, List<TNPFeedGroupChatMember>> call(List<TNPFeedGroupChatMember> groupChatMembers) {
                // The version captured from the caller is attached unchanged.
                return new Pair<>(version, groupChatMembers);
            }
        });
    }

    /**
     * Runs the member sync with my card, so a missing stored version also triggers the local reset
     * there.
     */
    @Override
    public Observable<List<TNPFeedGroupChatMember>> updateGroupMembers(String groupId, String myFeedId) {
        TNPGroupChatInput inputForm = new TNPGroupChatInput();
        inputForm.setGroupChatId(groupId);
        return getChatGroupMemberByGroupIdFromServer(inputForm, myFeedId);
    }

    /**
     * Asks the server to add only my own card to the group, with invitedSourceFeedId and
     * invitedSourceTitle naming the inviter. The service Observable is returned without any local
     * write on success.
     */
    @Override
    public Observable<Pair<MetaBean, Object>> addMembersToChatGroup(String myFeedId, final String groupChatId,
                                                                    String invitedSourceFeedId, String invitedSourceTitle, int invitedSource) {
        TNPGroupChatMemberInput groupMemberInput = new TNPGroupChatMemberInput();
        groupMemberInput.setGroupChatId(groupChatId);

        groupMemberInput.setFeedId(invitedSourceFeedId);
        groupMemberInput.setTitle(invitedSourceTitle);

        List<TNPJoinInput> joinFeedId = new ArrayList<>();
        // If my feed is not cached locally, memberList is sent empty.
        TNPFeed tnpFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
        if(tnpFeed != null) {
            TNPJoinInput onlyOneMember = new TNPJoinInput();
            onlyOneMember.setFeedId(myFeedId);
            onlyOneMember.setTitle(tnpFeed.getTitle());
            onlyOneMember.setAvatarId(tnpFeed.getAvatarId());
            // Falls back to the logged-in user id when the cached feed has none.
            if (TextUtils.isEmpty(tnpFeed.getUserId())) {
                onlyOneMember.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            } else {
                onlyOneMember.setUserId(tnpFeed.getUserId());
            }
            joinFeedId.add(onlyOneMember);
        }
        groupMemberInput.setMemberList(joinFeedId);
        String joinSourceType = "1";
        // invitedSource 0 gives join source "1" and any other value gives "2", so the initial
        // value is always replaced.
        if(invitedSource == 0) {
            joinSourceType = "1";
        }else {
            joinSourceType = "2";
        }
        groupMemberInput.setInvitSource(joinSourceType);
        return TNPChatService.addGroupChatMembers(groupMemberInput);
    }

    /**
     * Invites feedList into groupId on my behalf with invite source "0" and my locally stored
     * title. The service Observable is returned as is, with no local member rows written.
     */
    @Override
    public Observable<Pair<MetaBean, Object>> addChatGroupMembers(List<TNPFeed> feedList, String myFeedId, String groupId) {
        TNPGroupChatMemberInput groupMemberInput = new TNPGroupChatMemberInput();
        groupMemberInput.setGroupChatId(groupId);
        groupMemberInput.setFeedId(myFeedId);
        groupMemberInput.setInvitSource("0");
        groupMemberInput.setTitle(MessageModel.getInstance().getFeedByColumnName(myFeedId,FeedDao.Properties.Title.columnName));
        List<TNPJoinInput> userlist = new ArrayList<>();
        if(feedList != null && feedList.size()  > 0) {
            for (TNPFeed user: feedList) {
                TNPJoinInput inputGroupChatMember = new TNPJoinInput();
                inputGroupChatMember.setFeedId(user.getFeedId());
                inputGroupChatMember.setTitle(user.getTitle());
                inputGroupChatMember.setAvatarId(user.getAvatarId());
                inputGroupChatMember.setUserId(user.getUserId());
                userlist.add(inputGroupChatMember);
            }
        }
        groupMemberInput.setMemberList(userlist);
        return TNPChatService.addGroupChatMembers(groupMemberInput);
    }

    /**
     * Removes feedList from the group on the server, acting as myFeedId. After the call emits,
     * each removed feed id goes through removeGroupChatMember, which also drops the group row if
     * the removed id is one of my cards.
     */
    @Override
    public Observable<Pair<MetaBean, Object>> removeChatGroupMembers(final List<TNPFeed> feedList,
                                                                     final String myFeedId, final String groupId) {
        TNPGroupChatMemberInput inputForm = new TNPGroupChatMemberInput();
        inputForm.setFeedId(myFeedId);
        inputForm.setGroupChatId(groupId);
        inputForm.setTitle(MessageModel.getInstance().getFeedByColumnName(myFeedId,FeedDao.Properties.Title.columnName));

        List<TNPJoinInput> memberList = new ArrayList<>();
        if(feedList != null && feedList.size()  > 0) {
            for (TNPFeed user: feedList) {
                TNPJoinInput inputGroupChatMember = new TNPJoinInput();
                inputGroupChatMember.setFeedId(user.getFeedId());
                inputGroupChatMember.setTitle(user.getTitle());
                inputGroupChatMember.setAvatarId(user.getAvatarId());
                inputGroupChatMember.setUserId(user.getUserId());
                memberList.add(inputGroupChatMember);
            }
        }
        inputForm.setMemberList(memberList);
        return TNPChatService.removeGroupChatMembers(inputForm)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // Skipped for an empty list or group id, leaving the pair to pass through
                        // untouched.
                        if(feedList != null && feedList.size() > 0 && !TextUtils.isEmpty(groupId)) {
                            for (TNPFeed tnpFeed : feedList) {
                                removeGroupChatMember(tnpFeed.getFeedId(), groupId);
                            }
                        }
                        return metaBeanObjectPair;
                    }
                });
    }

    /**
     * Passes a null myFeedId, so the full-reload reset in getChatGroupMemberByGroupIdFromServer is
     * skipped even when no version is stored. The request is then sent with that empty version.
     */
    @Override
    public Observable<List<TNPFeedGroupChatMember>> updateChatGroupMembers(String groupId) {
        TNPGroupChatInput input = new TNPGroupChatInput();
        input.setGroupChatId(groupId);
        return getChatGroupMemberByGroupIdFromServer(input, null);
    }

    /**
     * Returns the rows the DB manager builds for search indexing, with no filtering here.
     */
    @Override
    public List<FullTextSearchGroupInfoBean> getGroupDesFromDBForFullSearch() {
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupDesForFullSearch();
    }

    /**
     * Returns -1 for a null group; otherwise returns the search model's result. The row is keyed
     * by the normalised group id and my feed id, with type "1" and the group name. Pinyin is not
     * passed, unlike addFullSearchGroupChats.
     */
    @Override
    public long addFullSearchGroupChat(TNPFeedGroupChat groupChat) {
        if (groupChat == null) {
            return -1;
        }
        String argId = MsgUtils.rebuildChatId(groupChat.getGroupId());
        String feedId = groupChat.getMyFeedId();
        String groupName = groupChat.getGroupName();
        return new FullTextSearchModel().insertOrReplaceGroupInfo(argId, feedId,
                "1", groupName);
    }

    /**
     * Returns -1 for null or empty input. Each group becomes a type "1" row with its name in body1
     * and its pinyin in body2, all written in one call.
     */
    @Override
    public long addFullSearchGroupChats(List<TNPFeedGroupChat> groupChatList) {
        if (groupChatList == null || groupChatList.size() == 0) {
            return -1;
        }
        List<FullTextSearchGroupInfoBean> searchInfoList = new ArrayList<>();
        for (TNPFeedGroupChat groupChat : groupChatList) {
            FullTextSearchGroupInfoBean groupInfoBean = new FullTextSearchGroupInfoBean();
            groupInfoBean.setType("1");
            groupInfoBean.setArgId(MsgUtils.rebuildChatId(groupChat.getGroupId()));
            groupInfoBean.setFeedId(groupChat.getMyFeedId());
            //name
            groupInfoBean.setBody1(groupChat.getGroupName());
            //title pinyin
            groupInfoBean.setBody2(groupChat.getTitlePinyin());
            searchInfoList.add(groupInfoBean);
        }
        return new FullTextSearchModel().insertOrReplaceGroupInfoList(searchInfoList);
    }

    /**
     * Each id is normalised in place, so an explicit array passed by the caller is changed; a
     * varargs call gets a fresh array. All search rows for these groups are deleted, while the
     * three-argument overload also filters by feed id and type.
     */
    @Override
    public void deleteFullSearchGroupChatById(String ... groupIds) {
        if (groupIds == null || groupIds.length == 0) {
            return;
        }
        for(int i = 0 ; i < groupIds.length ; i++) {
            groupIds[i] = MsgUtils.rebuildChatId(groupIds[i]);
        }
        new FullTextSearchModel().deleteGroupInfo(groupIds);
    }

    /**
     * Returns the member rows the DB manager builds for search indexing, unfiltered.
     */
    @Override
    public List<FullTextSearchGroupInfoBean> getGroupMembersFromDBForFullSearch() {
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupChatMembersForFullSearch();
    }

    /**
     * Writes a type "3" row keyed by the member's own group id, so that id must be set on the bean
     * for the row to land under the right group.
     */
    @Override
    public long addFullSearchGroupChatMember(TNPFeedGroupChatMember groupChatMember) {
        if (groupChatMember == null) {
            return -1;
        }
        String argId = MsgUtils.rebuildChatId(groupChatMember.getGroupId());
        String feedId = groupChatMember.getFeedId();
        String nickName = groupChatMember.getNickname();
        return new FullTextSearchModel().insertOrReplaceGroupInfo(argId, feedId,
                "3", nickName);
    }

    /**
     * Returns -1 for null or empty input. Each member becomes a type "3" row with nickname in
     * body1 and nickname pinyin in body2, keyed by the member's own group id.
     */
    @Override
    public long addFullSearchGroupChatMembers(List<TNPFeedGroupChatMember> members) {
        if (members == null || members.size() == 0) {
            return -1;
        }
        List<FullTextSearchGroupInfoBean> searchInfoList = new ArrayList<>();
        for (TNPFeedGroupChatMember member : members) {
            FullTextSearchGroupInfoBean memberBean = new FullTextSearchGroupInfoBean();
            memberBean.setType("3");
            memberBean.setArgId(MsgUtils.rebuildChatId(member.getGroupId()));
            memberBean.setFeedId(member.getFeedId());
            //name
            memberBean.setBody1(member.getNickname());
            //title pinyin
            memberBean.setBody2(member.getNicknamePinYin());
            searchInfoList.add(memberBean);
        }
        return new FullTextSearchModel().insertOrReplaceGroupInfoList(searchInfoList);
    }

    /**
     * Needs groupId, feedId and at least one type, or nothing is deleted. For example,
     * removeGroupChatMember passes types 2 and 3 to clear both kinds of rows for one member.
     */
    @Override
    public void deleteFullSearchGroupChatById(String groupId, String feedId, int... types) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(feedId)
                || types == null || types.length == 0) {
            return;
        }
        new FullTextSearchModel().deleteGroupInfo(MsgUtils.rebuildChatId(groupId), feedId, types);
    }

    /***
     * 首次执行该方法获取所有的群成员信息用于全文检索用
     */
    private void obtainGroupMembersForFullSearch() {
        // The per-group key is "full_search_chat_group_members_" plus the id. Members found here
        // are written only to the search table, never to the member DB rows.
        List<String> groupIds = getTotalGroupIds(1);
        if (groupIds == null || groupIds.size() == 0) {
            return;
        }
        //收集尚未同步过全文检索群成员信息的群聊
        List<String> updatedGroupIds = new ArrayList<>();
        for (String groupId : groupIds) {
            String version = VersionDBManager.getInstance().getVersion("full_search_chat_group_members_" + groupId);
            if(version == null || TextUtils.equals(version , "0") ) {
                updatedGroupIds.add(groupId);
            }
        }
        if(updatedGroupIds.isEmpty())
            return;
        // Each id becomes its own request, and flatMap lets the replies interleave. The version
        // key below is therefore taken from the first returned member's group id, not from the
        // input id.
        Observable.from(updatedGroupIds).map(new Func1<String, TNPGroupChatInput>() {
            @Override
            public TNPGroupChatInput call(String id) {
                TNPGroupChatInput inputForm = new TNPGroupChatInput();
                inputForm.setGroupChatId(id);
                String lastUpdateTime = VersionDBManager.getInstance().getVersion("full_search_chat_group_members_" +
                        id);
                // The stored version is null or "0" here, because only such groups passed the
                // check above; it is still sent with the request.
                inputForm.setVersion(lastUpdateTime);
                return inputForm;
            }
        }).flatMap(new Func1<TNPGroupChatInput, Observable<Pair<MetaBean, TNPGroupChatFeedMemberList>>>() {
            @Override
            public Observable<Pair<MetaBean, TNPGroupChatFeedMemberList>> call(TNPGroupChatInput tnpGroupChatInput) {
                return TNPChatService.obtainMembersByGroupChatId(tnpGroupChatInput);
            }
        }).map(new Func1<Pair<MetaBean, TNPGroupChatFeedMemberList>, Pair<String, List<TNPFeedGroupChatMember>>>() {
            @Override
            public Pair<String, List<TNPFeedGroupChatMember>> call(Pair<MetaBean, TNPGroupChatFeedMemberList> metaBeanTNPGroupChatFeedMemberListPair) {
                TNPGroupChatFeedMemberList feedMemberList = metaBeanTNPGroupChatFeedMemberListPair.second;
                List<TNPFeedGroupChatMember> groupChatMemberList = feedMemberList.getMemberList();
                List<TNPFeedGroupChatMember> filteredMemberList = null;
                // A null member list becomes a null pair, which the filter below drops.
                if (null == groupChatMemberList) {
                    return null;
                } else {
                    filteredMemberList = new ArrayList<>();
                }
                for (TNPFeedGroupChatMember groupChatMember : groupChatMemberList) {
                    // Status "0" members lose their type 2 and 3 search rows, keyed by the
                    // member's own group id.
                    if (TextUtils.equals(groupChatMember.getStatus(), "0")) {
                        deleteFullSearchGroupChatById(groupChatMember.getGroupId(), groupChatMember.getFeedId(),
                                2, 3);
                    } else if (TextUtils.equals(groupChatMember.getStatus(), "1")) {
                        filteredMemberList.add(groupChatMember);
                    }
                }
                return new Pair<>(feedMemberList.getVersion(), filteredMemberList);
            }
        }).filter(new Func1<Pair<String, List<TNPFeedGroupChatMember>>, Boolean>() {
            @Override
            public Boolean call(Pair<String, List<TNPFeedGroupChatMember>> stringListPair) {
                // Drops replies with no version or no active members. Their version stays unset,
                // so those groups are tried again on a later run.
                return stringListPair != null && !TextUtils.isEmpty(stringListPair.first)
                        && stringListPair.second != null && stringListPair.second.size() != 0;
            }
        }).flatMap(new Func1<Pair<String, List<TNPFeedGroupChatMember>>, Observable<Pair<String, List<TNPFeedGroupChatMember>>>>() {
            @Override
            public Observable<Pair<String, List<TNPFeedGroupChatMember>>> call(Pair<String, List<TNPFeedGroupChatMember>> stringListPair) {
                // Uses the same feed enrichment as the DB sync. A failed feed lookup ends the
                // whole stream with onError, so groups not yet processed are left for a later run.
                return getChatGroupMembersByrFeedId(stringListPair.first, stringListPair.second);
            }
        }).map(new Func1<Pair<String, List<TNPFeedGroupChatMember>>, List<TNPFeedGroupChatMember>>() {
            @Override
            public List<TNPFeedGroupChatMember> call(Pair<String, List<TNPFeedGroupChatMember>> stringListPair) {
                //save group member data into the full search table
                addFullSearchGroupChatMembers(stringListPair.second);
                // The filter above guarantees a non-empty list, so get(0) exists. The search rows
                // are written before the version, so the group is marked done only after indexing.
                String groupId = stringListPair.second.get(0).getGroupId();
                if (null != stringListPair.first && !TextUtils.isEmpty(groupId)) {
                    VersionDBManager.getInstance().replace("full_search_chat_group_members_" + groupId,
                            stringListPair.first);
                }
                return stringListPair.second;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TNPFeedGroupChatMember>>() {
            // All three handlers are empty. The chain runs only for its side effects, and any
            // error is dropped without a retry.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<TNPFeedGroupChatMember> tnpFeedGroupChatMembers) {

            }
        });
    }

    /**
     * Treats meta code 0 as success and passes data to onSuccess. Any other code goes to onFail
     * with the meta's code and message. A null meta or a null listener produces no call at all, so
     * the listener then hears nothing.
     */
    private <T>void netBeanResolve(ModelListener<T> modelListener, MetaBean metaBean, T data) {
        if (metaBean != null && modelListener != null) {
            int httpCode = metaBean.getCode();
            if (httpCode == 0) {
                modelListener.onSuccess(data);
            } else {
                modelListener.onFail(metaBean.getCode(), metaBean.getMessage());
            }
        }
    }
}
