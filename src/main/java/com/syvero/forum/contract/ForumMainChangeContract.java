/*
 * Declares the forum home page. The Model fetches forum info, pinned title lists, sign-in status,
 * the sign-in action, app lists and level data as rx Observables. The Presenter loads each page
 * section with its own call and builds OpenAppInfo for app, activity and group chat entries. The
 * View updates each section separately and controls pull-to-refresh, the network error view and
 * closing.
 */
package com.syvero.forum.contract;

import android.content.Intent;

import com.syvero.forum.bean.CAddLinkForSettingBean;
import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.ContentTitleListOutput;
import com.syvero.forum.bean.ForumLevelInput;
import com.syvero.forum.bean.ForumLevelOutput;
import com.syvero.forum.bean.ForumMainAppsItem;
import com.syvero.forum.bean.ForumMainBean;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.bean.ForumMainTopsContentItem;
import com.syvero.forum.bean.SignInInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface ForumMainChangeContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * 在圈Tag高度变化
         *
         * @param alpha
         */
        void switchTopTitleBar(boolean alpha);

        /**
         * 更新头部View
         *
         * @param forumMainBean
         */
        void updateHeadView(ForumMainBean forumMainBean);

        /**
         * 更新签到视图
         *
         * @param isSignIn
         * @param isExpand
         */
        void updateSignStatus(boolean isSignIn, boolean isExpand);

        /**
         * 更新应用入口和话题入口
         *
         * @param appEntranceList
         */
        void updateAppAndLink(List<ForumMainAppsItem> appEntranceList);

        /**
         * 更新置顶数据
         *
         * @param contentTopList
         */
        void updateTopData(List<ForumMainTopsContentItem> contentTopList);

        /**
         * 更新群聊数据
         *
         * @param groupChatList
         */
        void updateGroupChat(List<ForumMainGroupContentItem> groupChatList);

        /**
         * 显示网络错误页面
         */
        void showNetErrorView();

        /**
         * Sets the same refresh flag directly, while setReadyIsNeedRefresh handles it once
         * asynchronous setup has finished.
         */
        void setIsNeedRefresh(boolean isNeedRefresh);

        /**
         * 对于异步初始化数据的情景为了控制首次初始化页面时,在异步操作未完成就进行下拉刷新了,接口被调用了两次,所以要设置是否需要刷新
         */
        void setReadyIsNeedRefresh();

        void initContentListView();

        /**
         * The Presenter is not given an Activity by this contract, so the result code is handed to
         * the view to apply.
         */
        void setResultCode(int resultCode);

        void pullToRefreshComplete();

        void pullToRefreshStart();

        /**
         * 关闭当前activity
         */
        void destroySelf();

        @Override
        void dismissLoadingDialog();
    }

    interface Model {

        /**
         * 请求数据,在圈详情
         *
         * @return
         */
        Observable<ForumMainForumInfo> getForumMainInfo(String forumId);

        /**
         * 请求列表置顶数据
         *
         * @param
         * @return
         */
        Observable<ContentTitleListOutput> getTopTitleList(SignInInput request);

        /**
         * 查询签到状态
         *
         * @param
         * @return
         */
        Observable<ContentStatusOutput> getSignInStatus(SignInInput request);

        /**
         * 执行签到
         *
         * @param
         * @return
         */
        Observable<ContentStatusOutput> signIn(SignInInput request);

        /**
         * 查询应用列表
         *
         * @param input
         * @return
         */
        Observable<TNPToonAppListOutput> getListToonApp(String input);

        /**
         * 请求应用注册列表,获取圈子内
         *
         * @param forumId
         * @return
         */
        Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String forumId);

        /**
         * 获取应用列表解析包
         *
         * @param forumId
         * @return
         */
        Observable<HashMap<String, List<TNPGetListRegisterAppOutput>>> getRegisteredAppListParse(String forumId, String appOnlineStatus);

        /**
         * 	获取圈级别数据
         *
         * @param request
         * @return
         */

        Observable<ForumLevelOutput> getForumLevelData(ForumLevelInput request);
    }

    interface Presenter extends IBasePresenter {

        void updateContentStatus(int num);

        /**
         * 更新动态和喜欢的数据
         *
         * @param isShortCutShow
         */
        void convertVisitIdAndGetData(boolean isShortCutShow);

        void updateForumFeed();

        void updateMyForumDBData();

        void initLocalAppData();

        boolean isInGroup();

        void initData(Intent intent);

        void getForumBaseInfoData();

        void getTopData();

        /**
         * Takes a request code, so a group chat reload can be tied to the screen result that
         * triggered it.
         */
        void getForumGroupChatData(int requestCode);

        void signForum();

        boolean getCurrentDataStatus();

        void tryDismissLoadingDialog();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void getForumSignData();

        /**
         * The three OpenAppInfo builders differ by input: app and activity entries take
         * ForumMainAppsItem, and group chat entries take ForumMainGroupContentItem.
         */
        OpenAppInfo getOpenAppData(ForumMainAppsItem forumMainAppsItem);

        void getGroupLevel();

        void getForumAppData();

        OpenAppInfo getOpenGroupChatData(ForumMainGroupContentItem item);

        OpenAppInfo getOpenActivityData(ForumMainAppsItem item);

        /**
         * This getter and the two below expose presenter-held forum data to callers instead of
         * pushing it to the view.
         */
        ForumMainBean getForumBaseInfo();

        ContentGroupInfo getForumContentData();

        CAddLinkForSettingBean getAddLinkForSettingBean();
    }
}
