/*
 * Declares the view, presenter and model roles for a group chat's settings screen: renaming,
 * member display and invitation, removal, ownership transfer, quitting, pinning, do-not-disturb,
 * background, history, files, QR code and reporting. The Presenter receives these actions and
 * drives the View's name, member, toggle, dialog and toast updates. Navigation methods take a
 * requestCode so their results come back to the calling screen. The Model covers the server and
 * database work behind do-not-disturb, membership and quitting, with server calls returning rx
 * Observables.
 */
package com.syvero.toon.message.chat.contract;

import android.support.v4.util.Pair;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * 群操作（群组件）
 */
public interface ChatGroupOperateContract {

    /**
     * Toggle setters take the state to show, so the view only mirrors what the presenter decides.
     */
    interface View extends IBaseView<Presenter> {

        void setChatGroupName(String chatGroupName);

        /**
         * isCreator arrives with the member list, so the view can show creator-only controls in
         * the same update.
         */
        void setChatGroupMembers(List<TNPFeedGroupChatMember> list, boolean isCreator);

        void setChatTopStatus(boolean isTop);

        void setChatCheckStatus(boolean isCheck);

        void showOverMembersSizeDialog();

        /**
         * Unlike the member screen's showToast(String), this one takes an int type with the
         * message.
         */
        void showToast(int type, String message);

        void showOperateLoadingDialog(String message);

        void cancelOperateLoadingDialog();

        /**
         * Takes a visibility flag rather than separate show and hide methods.
         */
        void showGroupTransferView(boolean isVisible);
        /**
         * 群聊退出失败的对话框
         */
        void showQuitChatGroupFailDialog();

    }


    /**
     * Calls carry both the group id and currentChatId, so each action states which group and which
     * of the user's own ids it applies to.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * errorTag is an int passed with the new name; its meaning is left to the implementation.
         */
        void changeGroupName(String name, String groupId, int errorTag);

        /**
         * 点击成员信息跳转
         *
         * @param desFeedId
         */
        void onGoFrame(String desFeedId);

        /**
         * 跳转选择联系人
         *
         * @param groupId
         * @param OwnnerFeedId
         * @param requestCode
         */
        void onGoToChooseContact(String groupId, String OwnnerFeedId, int requestCode);


        void openChatDBDataActivity(String chatId, String feedId);

        /**
         * 群成员已达上限
         *
         * @param groupId
         * @return
         */
        boolean isChatGroupCreate(String groupId);

        /**
         * 点击聊天背景图设置
         *
         * @param chatId
         */
        void onSetChatBackground(String chatId);

        /**
         * 清空消息
         *
         * @param chatId
         */
        void onClearGroupChatMessages(String chatId, String chatType);

        /**
         * Takes a resultCode as well as a requestCode, unlike the other navigation methods here.
         */
        void onGoChatGroupMember(String chatGroupId, String groupName, int requestCode, int resultCode);

        /**
         * 更新标题名称
         *
         * @param groupId
         */
        void getChatGroupInfo(String groupId);

        void getChatGroupMembers(String groupId, String currentChatId);

        void onQuitChatGroup(String chatId, String reason);

        /**
         * New members arrive as a List<String> of ids, in the form a contact picker result would
         * hand back.
         */
        void addNewMemberToGroup(String chatId, String currentChatId, List<String> result);

        void setResultDataBack();

        void backFromSingleAdd();

        void onGoChatGroupQrCode(String chatId, String currentChatId);

        void onGoToRemoveMember(String chatId, String currentChatId, int requestCode);

        /**
         * Takes the new state as a boolean rather than toggling, so repeating a call leaves the
         * same result.
         */
        void setTopChat(String chatId, String currentChatId, boolean isTop);

        void setDisturbStatus(String chatId, String currentChatId, boolean isCheck);

        void onGoToTransfer(String chatId,String currentChatId,int requestCode);

        /**
         * 跳转到文件界面
         * @param chatId
         * @param chatType
         */
        void openChatFiles(String chatId, String chatType);

        /**
         * 点击举报跳转
         * @param chatId
         * @param chatType
         * @param feedId
         */
        void reportClickListener(String chatId, String chatType, String feedId);
    }

    /**
     * setDisturbStatus receives the flag both as the String isDisturb and as the boolean checked.
     */
    interface Model {

        /**
         * DB更新群聊信息
         * @param chatId
         * @return
         */
        Observable<Pair<MetaBean, Object>> setDisturbStatus(String chatId,String isDisturb,boolean checked);

        /**
         * DB更新成员列表
         * @return
         */
        Observable<List<TNPFeedGroupChatMember>> updateChatGroupMembers(String chatId);


        /**
         * 添加到群成员
         * @param feedInfoList
         * @return
         */
        Observable<Pair<MetaBean,Object>> addChatGroupMembers(List<TNPFeed> feedInfoList, String chatId, String myFeedId);


        /**
         * 根据群Id获取群成员
         * @param chatId
         * @return
         */
        List<TNPFeedGroupChatMember> getChatGroupMembers(String chatId);


        /**
         * 退出群聊
         * @param chatInput
         * @return
         */
        Observable<Pair<MetaBean,Object>> quitChatGroup(TNPGroupChatInput chatInput);

    }

}
