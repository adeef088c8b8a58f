/*
 * Declares the view, presenter and model roles for the screen that lists, searches, adds and
 * removes members of a group chat. View and Presenter are typed against each other through the
 * IBaseView and IBasePresenter parameters. The Presenter takes user actions and activity results
 * and answers through View calls such as loading dialogs, toasts, counts and member lists. The
 * Model mixes synchronous local database calls with server calls that return rx Observables or
 * report through ModelListener and ToonCallback objects. It also declares writes and deletes for
 * group and member records kept for full-text search.
 */
package com.syvero.toon.message.chat.contract;

import android.content.Intent;
import android.support.v4.util.Pair;

import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatList;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.VPromise;
import com.solvotec.im.process.chat.TNPFeedGroupChat;

import java.util.List;

import rx.Observable;

/**
 * 群聊添加群成员
 */
public interface ChatGroupMemberContract {

    /**
     * Both the full member list and search hits arrive as List<ContactFeed>, so one item type
     * serves both displays.
     */
    interface View extends IBaseView<ChatGroupMemberContract.Presenter> {

        void showOverMembersSizeDialog();

        void setMemberFeed(List<ContactFeed> feedInfoList);

        void showGetMemberLoadingDialog(String message);

        void cancelGetMemberLoadingDialog();

        void showToast(String message);

        void setMemberSize(int size);

        void showRemoveMemberDialog(TNPFeed removeFeedInfo);

        /**
         * The keyword is passed along with the hits, so the view can tell which query a result set
         * belongs to.
         */
        void showSearchResult(String keyword, List<ContactFeed> list);

        void refreshAdapter();

    }


    /**
     * Most calls take a feedId and a chatId as separate strings instead of one group object, so
     * callers must supply both each time.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * The list to search is handed in by the caller instead of being looked up by id, so the
         * search covers whatever list the caller currently holds.
         */
        void obtainSearchResult(List<ContactFeed> feedInfoList,String searchText);

        void setBack();

        void getGroupMembers(String feedId, String chatId);

        /**
         * ChatGroupOperateContract documents a method of the same name as a member-limit check;
         * the View here offers showOverMembersSizeDialog for that case.
         */
        boolean isChatGroupCreate(String chatId);

        void onGoToFrame(TNPFeed feedInfo);

        void onGoToChooseContact(String feedId, String chatId);

        void onGoToRemoveChatGroupMember(String feedId, String chatId);

        void deleteChatGroupMember(TNPFeed feedInfo, String chatId);

        /**
         * feedId and chatId travel with the standard request code, result code and Intent, so the
         * presenter is told the group again when a launched screen returns.
         */
        void onActivityResult(String feedId, String chatId, int requestCode,
                              int resultCode, Intent data);

        void getChatGroup(String chatId);
    }

    /**
     * Server mutations return Observable<Pair<MetaBean,Object>>, local reads return plain values,
     * and a few calls report through ModelListener or ToonCallback instead.
     */
    interface Model {

        /**
         * 获取当前用户加入的群聊信息
         * @return
         */
        Observable<TNPFeedGroupChatList> getGroupChatsByUserId();

        /**
         * 根据群创建者与类型获取群聊
         * @param ownerId
         * @param type
         * @return
         */
        List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String ownerId, int type);

        /**
         * 获取所有的群聊Id
         * @param type
         * @return
         */
        List<String> getTotalGroupIds(int... type);

        /**
         * 根据群Id获取群所有成员
         * @param feedId
         * @return
         */
        List<String> getChatGroupMemberFeedIds(String feedId);

        /**
         * 根据群Id删除群信息
         * @param feedId
         */
        void deleteGroupByChatId(String feedId, String chatId);

        /**
         * 群成员数量
         * @return
         */
        long getGroupChatMemberCount(String feedId);

        /**
         * Single-member form of addGroupChatMembers; both attach members under the given feedId.
         */
        void addGroupChatMember(TNPFeedGroupChatMember groupChatMember, String feedId);

        void addGroupChatMembers(List<TNPFeedGroupChatMember> groupChatMembers, String feedId);

        /**
         * Accepts the same TNPFeedGroupChatList type that getGroupChatsByUserId emits, so a
         * fetched list can be stored as is.
         */
        void addOrUpdateGroups(TNPFeedGroupChatList groupChatList);

        /**
         * 根据Id删除群成员
         * @param memberFeedId
         */
        void removeGroupChatMember(String memberFeedId, String feedId);

        /**
         * 根据群Id删除群成员
         * @param feedId
         */
        void deleteMembersByChatId(String feedId);

        /**
         * 根据群Id删除群成员关系
         * @param feedId
         */
        void deleteMembersRelationByChatId(String feedId);

        /**
         * 根据群Id获取群成员的Id
         * @param chatId
         * @return
         */
        List<String> getFeedIdsByChatId(String chatId);

        /**
         * 是否为此群的成员
         * @param chatId
         * @param feedId
         * @return
         */
        boolean isChatGroupMember(String chatId, String feedId);

        /**
         * 更新群成员信息
         * @param groupChatMember
         */
        void updateGroupChatMember(TNPFeedGroupChatMember groupChatMember);

        /**
         * 群成员是否存在
         * @param chatGroupMemberId
         * @return
         */
        TNPFeedGroupChatMember getGroupChatMemberByIdFromDB(String chatGroupMemberId);

        /**
         * 获取此群所有成员
         * @param chatId
         * @return
         */
        List<TNPFeedGroupChatMember> getChatGroupMembersFromDB(String chatId);

        /**
         * 添加一个群聊描述
         * @param chatGroupDes
         */
        void addOrUpdateGroupChat(TNPFeedGroupChat chatGroupDes);

        /**
         * 查询是否存在群描述信息
         * @param feedId
         * @return
         */
        boolean isGroupChatDesExist(String feedId);

        /**
         * 修改群成员数量
         * @param feedId
         * @param currNum
         */
        void updateGroupCurrNum(String feedId, int currNum);

        /**
         * 将自身的Feed的Id设置为改群的成员Id
         * @param feedId
         * @param chatId
         */
        void updateGroupMyFeedId(String feedId, String chatId);

        /**
         * 查询自己在此群的成员Id
         * @param feedId
         * @return
         */
        String getMyFeedIdByChatId(String feedId);

        /**
         * 新建群聊
         * @param chatName
         * @param listener
         */
        void createChatGroup(String chatName, List<TNPFeed> list,List<ChatCreateGroupMemberBean> inviteMemberList,String ownerName,ModelListener<TNPFeedGroupChat> listener);

        /**
         * 根据群Id去TNP获取群详情
         * @param feedId
         * @param listener
         */
        void getChatGroupDesByIdFromServer(String feedId, ModelListener<TNPFeedGroupChat> listener);


        /**
         * 根据多ID获取群详情
         * @param ids
         */
        Observable<TNPFeedGroupChatList> getChatGroupDesByIdsFromServer(List<String> ids);

        /**
         * 从DB获取群聊详情
         * @param id
         * @return
         */
        TNPFeedGroupChat getChatGroupDesByIdFromDB(String id);

        /**
         * 添加更新群头像名称以及信息搜素
         * @param groupChatDes
         */
        long addFullSearchGroupChat(TNPFeedGroupChat groupChatDes);

        /**
         * 删除搜索群聊表中的数据
         * @param feedId
         * @param chatType
         */
        void deleteFullSearchGroupChatById(String feedId, String chatName,
                                           int... chatType);

        /**
         * 添加更新群成员名称以及信息搜素
         * @param memberChatDes
         */
        long addFullSearchGroupChatMember(TNPFeedGroupChatMember memberChatDes);

        /**
         * 批量添加更新群成员名称以及信息搜素
         * @param memberChatDes
         */
        long addFullSearchGroupChatMembers(List<TNPFeedGroupChatMember> memberChatDes);

        /**
         * 批量添加更新群列表名称以及信息搜素
         * @param groupChatDes
         */
        long addFullSearchGroupChats(List<TNPFeedGroupChat> groupChatDes);

        /**
         * 删除群成员搜索表中的数据
         * @param feedIds
         */
        void deleteFullSearchGroupChatById(
                String... feedIds);

        /**
         * 获取所有的群头像，群名称相关参数
         *
         * @return
         */
        List<FullTextSearchGroupInfoBean> getGroupDesFromDBForFullSearch();

        /**
         * 获取所有群成员参数
         *
         * @return
         */
        List<FullTextSearchGroupInfoBean> getGroupMembersFromDBForFullSearch();

        /**
         * 添加到群成员
         * @param feedInfoList
         * @return
         */
        Observable<Pair<MetaBean,Object>> addChatGroupMembers(List<TNPFeed> feedInfoList, String chatId,String myFeedId);


        /**
         * 从群成员中移除
         * @param feedInfoList
         * @return
         */
        Observable<Pair<MetaBean,Object>> removeChatGroupMembers(List<TNPFeed> feedInfoList, String chatId,String feedId);



        /**
         * 退出群聊
         * @param chatInput
         * @return
         */
        Observable<Pair<MetaBean,Object>> quitChatGroup(TNPGroupChatInput chatInput);

        /**
         * DB更新成员列表
         * @return
         */
        Observable<List<TNPFeedGroupChatMember>> updateGroupMembers(String feedId ,String currentFeedId);


        /**
         * 更新最新成员
         * @param chatId
         */
        Observable<List<TNPFeedGroupChatMember>> updateChatGroupMembers(String chatId);

        /**
         * 添加成员
         * @param chatId
         * @return
         */
        Observable<Pair<MetaBean,Object>> addMembersToChatGroup(String chatId, String selfChatId, String myFeedId, String desc, int transCardMessageNew);

        /**
         * 更新我在这个群的Id
         * @param chatId
         * @param currentFeedId
         * @return
         */
        String updateMyFeedId(String chatId,String currentFeedId,TNPFeedGroupChat chatGroupDes);


        /**
         * Returns the same Pair<MetaBean,Object> shape as the add, remove and quit calls in this
         * Model.
         */
        Observable<Pair<MetaBean, Object>> updateChatGroupName(String chatId, String desc, String groupName);

        /**
         * Takes only a chatId, unlike deleteGroupByChatId, which also needs a feedId.
         */
        void deleteGroupChatDesByChatId(String chatId);

        /**
         * 群聊信息搜索，是否包含此关键词
         * @param keyword
         * @param chatId
         * @return
         */
        List<TNPFeedGroupChat> searchChatGroupFromDB(String keyword, String chatId);

        /**
         * The type filter is int varargs, so callers may pass no type, one or several;
         * getTotalGroupIds and getGroupDesCountByFeedIdFromDB use the same form.
         */
        List<TNPFeedGroupChat> getChatGroupByFeedIdFromDB(String feedId,int... type);

        /**
         * String varargs: one call can look up any number of ids, including none.
         */
        List<TNPFeedGroupChat> getChatGroupDesByChatIdsFromDB(String... feedIds);

        /**
         * Counting counterpart of getChatGroupByFeedIdFromDB, taking the same feedId and type
         * filter.
         */
        long getGroupDesCountByFeedIdFromDB(String feedId,int... type);

        /**
         * Reverse lookup: from one member id to the ids of the groups holding it.
         */
        List<String> getChatGroupIdsByMemberIdFromDB(String memberId);

        /**
         * Overload of the Observable getGroupChatsByUserId that delivers the same list type
         * through a ToonCallback and takes a VPromise.
         */
        void getGroupChatsByUserId(ToonCallback<TNPFeedGroupChatList> callBack,VPromise promise);

        /**
         * Needs both the request input object and the chatId the emitted members belong to.
         */
        Observable<List<TNPFeedGroupChatMember>> getChatGroupMemberByGroupIdFromServer(TNPGroupChatInput input,String chatId);


    }
}
