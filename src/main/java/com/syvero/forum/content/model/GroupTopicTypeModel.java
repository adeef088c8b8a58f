/*
 * Implements the group topic list model: it fetches one page of a group's classified content and
 * works out the current user's card and permission in a forum. Both requests go through the shared
 * Rx request wrapper and parse the body with Gson inside map. For the permission, the model
 * fetches the forum's card list and keeps the cards of the stored current user. It picks the
 * oldest card that resolves to a local feed and emits one PermissionBean. When the code is nonzero
 * or no card matches, that bean has permission "-1".
 */
package com.syvero.forum.content.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.forum.bean.GroupContentListOutput;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.TNPGroupCardListOutput;
import com.syvero.forum.content.bean.GroupContentTypeListInput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.content.contract.GroupTopicTypeContentContract;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupTopicTypeModel implements GroupTopicTypeContentContract.Model {

    @Override
    public Observable<GroupContentListOutput> getGroupContentList(GroupContentTypeListInput input) {
        // Logs the request parameters under this class's tag before sending.
        ToonLog.log_d("GroupTopicTypeModel",input.toString());
        // Sends a GET to the group content host, with the input bean as the parameters.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(ForumContentConfigs.DOMAIN_GROUPCONTENT, ForumContentConfigs.PATH_GET_GROUPCONTENTLIST, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, GroupContentListOutput>>() {
                    @Override
                    public Pair<MetaBean, GroupContentListOutput> call(Pair<MetaBean, Object> data) {
                        Gson gson = new Gson();
                        // Parses the raw body text. A parse failure inside map surfaces as an
                        // Observable error.
                        GroupContentListOutput result = (GroupContentListOutput) NBSGsonInstrumentation.fromJson(gson, data.second.toString(), new TypeToken<GroupContentListOutput>() {
                        }.getType());
                        return new Pair<>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, GroupContentListOutput>, Observable<GroupContentListOutput>>() {
                    @Override
                    public Observable<GroupContentListOutput> call(Pair<MetaBean, GroupContentListOutput> data) {
                        // TrendsModelUtil checks the meta and either emits the parsed output or
                        // fails.
                        return TrendsModelUtil.toObservable(data);
                    }
                });
    }

    @Override
    public Observable<PermissionBean> getRelationWithForum(String forumFeedId) {
        HashMap<String, String> map = new HashMap<>();
        // The forum feed id is sent as the feedId parameter of the card list request.
        map.put("feedId", forumFeedId);
        // Unlike getGroupContentList, a nonzero meta code is not turned into an error here. It is
        // checked below and falls through to the "-1" default.
        return getForumManagerLists(map)
                .flatMap(new Func1<Pair<MetaBean, TNPGroupCardListOutput>, Observable<PermissionBean>>() {
                    @Override
                    public Observable<PermissionBean> call(Pair<MetaBean, TNPGroupCardListOutput> pair) {
                        PermissionBean permissionBean = null;
                        TNPGroupCardListOutput netBean = pair.second;
                        // One router is created per response and reused for every feed lookup in
                        // the loop below.
                        FeedModuleRouter feedModuleRouter = new FeedModuleRouter();
                        // Only a zero code with a non-null list is examined. Any other response
                        // goes straight to the default bean.
                        if (pair.first.getCode() == 0 && netBean != null && netBean.getList() != null) {
                            // Cards are matched to the user id held in shared preferences, and
                            // cards of other users are ignored.
                            String currentUserId = SharedPreferencesUtil.getInstance().getUserId();
                            List<TNPGroupCardListOutput.TNPGroupCardItem> list = netBean.getList();
                            List<TNPGroupCardListOutput.TNPGroupCardItem> myFeedList = new ArrayList<>();
                            for (TNPGroupCardListOutput.TNPGroupCardItem info : list) {
                                if (currentUserId.equals(info.getUserId())) myFeedList.add(info);
                            }
                            if (myFeedList.size() > 0) {
                                // Sorts ascending by createTime, so the user's earliest card is
                                // tried first.
                                Collections.sort(myFeedList, new Comparator<TNPGroupCardListOutput.TNPGroupCardItem>() {
                                    @Override
                                    public int compare(TNPGroupCardListOutput.TNPGroupCardItem o1, TNPGroupCardListOutput.TNPGroupCardItem o2) {
                                        return o1.getCreateTime().compareTo(o2.getCreateTime());
                                    }
                                });

                                // Takes the first card the feed router can resolve and skips cards
                                // with no local feed.
                                for (TNPGroupCardListOutput.TNPGroupCardItem info : myFeedList) {
                                    TNPFeed feed = feedModuleRouter.getFeedById(info.getCardFeedId());
                                    if (feed == null) continue;
                                    permissionBean = new PermissionBean();
                                    permissionBean.setFeedId(info.getCardFeedId());//名片FeedId
                                    permissionBean.setFeed(feed);//名片内容
                                    // The permission type is stored in string form, so a type of 2
                                    // becomes "2", which is compared with the string role
                                    // constants.
                                    permissionBean.setPermission(info.getPermissionType() + "");//在该群的权限
                                    break;
                                }

                                //如果名片筛选为空，也要录入，为了区分签名是否为游客
                                if (permissionBean == null) {
                                    // Here the feed stays unset, so consumers must handle a bean
                                    // that has an id and a permission but no feed.
                                    permissionBean = new PermissionBean();
                                    permissionBean.setFeedId(myFeedList.get(0).getCardFeedId());//名片FeedId
                                    permissionBean.setPermission(myFeedList.get(0).getPermissionType() + "");//在该群的权限
                                }
                            }
                        }
                        // Reached when the response failed the check or the user has no card in
                        // this forum. "-1" equals ForumContentConfigs.TOURIST.
                        if (permissionBean == null) {
                            permissionBean = new PermissionBean();
                            permissionBean.setPermission("-1");
                        }
                        // Exactly one bean is emitted for each card list response.
                        return Observable.just(permissionBean);
                    }
                });
    }

    private Observable<Pair<MetaBean, TNPGroupCardListOutput>> getForumManagerLists(HashMap map) {
        // Fetches the card list from the group host as a GET and only parses it here. The meta is
        // passed on for the caller to check.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest("new.group.syvero.com", "/user/getListGroupCard", map)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPGroupCardListOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPGroupCardListOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Gson gson = new Gson();
                        TNPGroupCardListOutput result = (TNPGroupCardListOutput) NBSGsonInstrumentation.fromJson(gson, metaBeanObjectPair.second.toString(), new TypeToken<TNPGroupCardListOutput>() {
                        }.getType());
                        return new Pair<>(metaBeanObjectPair.first, result);
                    }
                });
    }
}
