/*
 * Declares the forum detail screen. The Model serves member cards, group details, updates and
 * removal as rx Observables; quitGroup instead reports through a ToonModelListener callback. The
 * Presenter has a handler for each tappable element plus loaders for info, members, apps, links
 * and level. The View's counts, flags and distance are Strings, so any number formatting happens
 * before the view is called.
 */
package com.syvero.forum.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.group.TNPCreateGroupOutputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm;
import com.syvero.toon.router.provider.group.TNPGetListGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupCardListOutput;
import com.syvero.toon.router.provider.group.TNPGroupOutput;
import com.syvero.toon.router.provider.group.TNPRemoveGroupInput;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ForumInfoContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * 展示在圈数量
         *
         * @param inForumNum
         */
        void showMemberCount(String inForumNum);

        /**
         * 展示成员
         *
         * @param forumMember 成员列表
         */
        void showForumMember(List<ParticipantMemberBean> forumMember);

        /**
         * 展示成员
         *
         * @param forumMember 成员列表
         * @param searchValue 搜索框内容
         */
        void setForumMember(String searchValue, List<ParticipantMemberBean> forumMember);

        /**
         * 展示申请列表数量数据
         *
         * @param needApproveNum   需要审批数量
         * @param approveNum       所有数量
         * @param isHasApproveTips 是否展示提示信息
         */
        void showApplyCount(String needApproveNum, String approveNum, String isHasApproveTips);

        /**
         * 权限有关视图
         *
         * @param permissionType 权限类型
         */
        void setPermissionView(String permissionType);

        /**
         * 设置加入的模式功能的显示
         *
         * @param joinMode 加入模式
         */
        void setJoinModel(String joinMode);

        /**
         * 展示头像
         *
         * @param avatar
         */
        void showAvatar(String avatar);

        /**
         * 展示论坛级别
         *
         * @param level
         */
        void showForumLevel(String level);

        /**
         * 展示论坛名
         *
         * @param forumName
         */
        void showForumName(String forumName);

        /**
         * 展示论坛简介
         *
         * @param forumSubtitle
         */
        void showForumSubtitle(String forumSubtitle);

        /**
         * 展示申请状态
         *
         * @param approveStatus
         * @param approveText
         */
        void showApplyView(String approveStatus, String approveText);

        /**
         * 展示地址
         *
         * @param distance
         */
        void setLocation(String distance);

        /**
         * 弹出吐丝提示
         *
         * @param str
         */
        void showToast(String str);

        /**
         * 应用去重后的列表
         *
         * @param list
         */
        void showAppData(ArrayList<TNPGetListRegisterAppOutput> list);

        /**
         * 链接去重,去掉下架后的list
         *
         * @param linkList
         */
        void showLinkData(ArrayList<TNPGetListRegisterAppOutput> linkList);

        void showTextViewPromptShort(String toastContent);

    }


    interface Presenter extends IBasePresenter {

        void getForumInfoData();

        void getForumMemberData(boolean isSearch);

        /**
         * 打开成员列表页面
         */
        void onMemberList();

        /**
         * 进入论坛等级页面
         */
        void onLevel();

        /**
         * 点击进入话题板块
         */
        void onTopicClassify();

        /**
         * 点击二维码
         */
        void onQrcode();

        /**
         * 点击添加常用按钮
         */
        void onAddCollect();

        /**
         * 点击取消常用按钮
         */
        void onRemoveCollect();

        /**
         * 点击删除
         */
        void onRemove();

        void onShare();

        /**
         * 点击邀请
         */
        void onInviteMembers();

        /**
         * 添加的模式
         */
        void onJoinMode();

        /**
         * 群聊
         */
        void onGroupChat();

        void onLocation();

        /**
         * 退出
         */
        void onQuit();

        void onChange();

        void onApplyList();

        /**
         * Receives the AdapterView and position, so the tapped member is read from the adapter
         * instead of being passed in.
         */
        void onMemberItem(AdapterView<?> parent, int position);

        /**
         * 正常模式,举报
         */
        void onReport();

        void getRecommendApp();

        void getCollectData();

        void getAppAndLink();

        void onBackPressed();

        /**
         * 抽取头像点击事件
         */
        void onAvatar();

        void onEditInfo();

        void onRightButtonClick();

        /**
         * 编辑后设置论坛界面的 name subTitle avatar details
         *
         * @param name
         * @param subTitle
         * @param avatar
         */
        void setForumInfoData(String name, String subTitle, String avatar);

        /**
         * The delete and deal methods come in app and link pairs, each taking the AdapterView and
         * position, matching the split between showAppData and showLinkData.
         */
        void deleteForumApp(AdapterView<?> adapterView, int position);

        void deleteForumLink(AdapterView<?> adapterView, int position);

        void dealAppData(AdapterView<?> adapterView, int position);

        void dealLinkData(AdapterView<?> adapterView, int position);

        void getForumLevel();

        /**
         * With getPermissionType, this lets the view read presenter state on demand instead of
         * having it pushed.
         */
        String getCollectId();

        String getPermissionType();

        /**
         * The hosting screen forwards its activity result here; the implementation decides what
         * each request code means.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Model {

        /**
         * 论坛成员数
         *
         * @param forumId
         * @return
         */
        Observable<TNPGroupCardListOutput> getListGroupCard(TNPGetGroupMemberInputForm forumId);

        /**
         * 论坛详情
         *
         * @param input 入参
         * @return
         */
        Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input);

        /**
         * The only Model call that uses a listener instead of returning an Observable, so callers
         * handle its outcome differently from the other calls.
         */
        void quitGroup(TNPGetGroupInputForm paramMap, ToonModelListener<Object> noticeListener);

        /**
         * Uses TNPCreateGroupOutputForm as its output type, not a type specific to updates.
         */
        Observable<TNPCreateGroupOutputForm> updateGroup(TNPUpdateGroupInputForm inputForm);

        /**
         * Emits Object, so only completion or error carries meaning.
         */
        Observable<Object> removeGroup(TNPRemoveGroupInput input);
    }

}
