/*
 * Builds the forum main screen on GroupContract. View and Presenter add no methods, so the screen
 * uses the group content list surface unchanged. Model adds relation, forum info, pinned titles,
 * sign-in, app and level queries on top of getGroupInfo and getGroupContentList. These queries
 * largely match ForumMainChangeContract.Model, but the two Model types are unrelated.
 */
package com.syvero.forum.contract;

import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.ContentTitleListOutput;
import com.syvero.forum.bean.ForumLevelInput;
import com.syvero.forum.bean.ForumLevelOutput;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.SignInInput;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface ForumMainContract {

    /**
     * An empty subinterface gives the screen its own View type while keeping every
     * GroupContract.View method.
     */
    interface View extends GroupContract.View {

    }

    interface Presenter extends GroupContract.Presenter {

    }

    interface Model extends GroupContract.Model {

        /**
         * 请求关系数据
         *
         * @return
         */
        Observable<PermissionBean> getRelationWithForum(String forumId);
        /**
         * 请求数据,在圈详情内
         *
         * @return
         */
        Observable<ForumMainForumInfo> getForumMainInfo(String forumId);

        /**
         * 请求数据,在圈详情外
         *
         * @return
         */
        Observable<ForumMainForumInfo> getForumMainInfo(List<String> forumId);

        /**
         * 请求列表置顶数据
         *
         * @param
         * @return
         */
        Observable<ContentTitleListOutput> getTopTitleList(SignInInput signInInput);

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
}
