/*
 * Supplies the forum home screen's data as Rx Observables. Calls to the group service and the
 * content service all go through the private request helper. It picks a GET or a JSON POST, parses
 * the reply's data with Gson into the type captured by a TypeToken, and lets
 * TrendsModelUtil.toObservable turn the meta and that data into the result. App lists come from
 * AppModuleRouter instead, and getRegisteredAppListParse sorts that list into three keyed groups.
 * No state is shared, so no call depends on another having run.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.ContentTitleListOutput;
import com.syvero.forum.bean.ForumLevelInput;
import com.syvero.forum.bean.ForumLevelOutput;
import com.syvero.forum.bean.ForumMainForumInfo;
import com.syvero.forum.bean.ForumMainGroupContentItem;
import com.syvero.forum.bean.SignInInput;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.contract.ForumMainChangeContract;
import com.syvero.forum.router.AppModuleRouter;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 小组首页的数据：小组信息（组服务），置顶帖、签到、等级（小组内容服务），推荐应用和注册的应用、链接、群聊
 * （应用模块）
 */
public class ForumMainChangeModel implements ForumMainChangeContract.Model {

    /**
     * Host of the group service, used only by getForumMainInfo; every other request here goes to
     * DOMAIN_CONTENT.
     */
    private static final String DOMAIN_GROUP = "new.group.syvero.com";

    private static final String DOMAIN_CONTENT = ForumContentConfigs.DOMAIN_GROUPCONTENT;

    /**
     * 注册类型：链接（其余为应用）
     */
    private static final int REGISTER_TYPE_LINK = 2;

    @Override
    public Observable<ForumMainForumInfo> getForumMainInfo(String forumId) {
        // Builds {"feedList":[{"feedId":forumId}]}, a list with a single entry, and sends it as a
        // JSON POST.
        Map<String, Object> feed = new HashMap<>();
        feed.put("feedId", forumId);
        Map<String, Object> input = new HashMap<>();
        input.put("feedList", Collections.singletonList(feed));
        // The anonymous TypeToken subclass keeps the full target type at runtime for Gson; the
        // same pattern is used in the calls below.
        return request(false, DOMAIN_GROUP, "/user/getListGroup", input, new TypeToken<ForumMainForumInfo>() {
        }.getType());
    }

    @Override
    public Observable<ContentTitleListOutput> getTopTitleList(SignInInput request) {
        // The top titles, sign-in status and level are read with GET, while signIn below writes
        // with a POST.
        return request(true, DOMAIN_CONTENT, "/user/getTopContentTitleList", request, new TypeToken<ContentTitleListOutput>() {
        }.getType());
    }

    @Override
    public Observable<ContentStatusOutput> getSignInStatus(SignInInput request) {
        return request(true, DOMAIN_CONTENT, "/user/getSignInStatus", request, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    @Override
    public Observable<ContentStatusOutput> signIn(SignInInput request) {
        return request(false, DOMAIN_CONTENT, "/user/signIn", request, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    @Override
    public Observable<TNPToonAppListOutput> getListToonApp(String input) {
        // A new AppModuleRouter is made for each call, and its observable is returned unchanged.
        return new AppModuleRouter().getListToonApp(input);
    }

    @Override
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String forumId) {
        return new AppModuleRouter().getRegisteredAppList(forumId);
    }

    /**
     * 注册到小组的应用分成三组："groupChat"（地址里带群聊 id 的）、"link"（注册类型为链接的）、"app"（其余）
     */
    @Override
    public Observable<HashMap<String, List<TNPGetListRegisterAppOutput>>> getRegisteredAppListParse(String forumId,
                                                                                                      String appOnlineStatus) {
        // Only the router's list is used here; appOnlineStatus plays no part in the grouping.
        return getRegisteredAppList(forumId).map(new Func1<List<TNPGetListRegisterAppOutput>, HashMap<String, List<TNPGetListRegisterAppOutput>>>() {
            @Override
            public HashMap<String, List<TNPGetListRegisterAppOutput>> call(List<TNPGetListRegisterAppOutput> apps) {
                // All three keys are created up front, so result.get(key) below is never null.
                // Callers always get three lists, all empty when apps is null.
                HashMap<String, List<TNPGetListRegisterAppOutput>> result = new HashMap<>();
                result.put("groupChat", new ArrayList<TNPGetListRegisterAppOutput>());
                result.put("link", new ArrayList<TNPGetListRegisterAppOutput>());
                result.put("app", new ArrayList<TNPGetListRegisterAppOutput>());
                if (apps != null) {
                    for (TNPGetListRegisterAppOutput app : apps) {
                        String key;
                        // The group chat test comes first: an app with a chat id in any of its
                        // three URLs goes to "groupChat" even if it is registered as a link.
                        // getGroupChatId must return an empty string, not null, when there is no
                        // id. Example: register type 2 with no chat id goes to "link"; any other
                        // type with a chat id only in sfUrl goes to "groupChat".
                        if (!ForumMainGroupContentItem.getGroupChatId(app.getAfUrl()).isEmpty()
                                || !ForumMainGroupContentItem.getGroupChatId(app.getFfUrl()).isEmpty()
                                || !ForumMainGroupContentItem.getGroupChatId(app.getSfUrl()).isEmpty()) {
                            key = "groupChat";
                        } else if (app.getRegisterType() == REGISTER_TYPE_LINK) {
                            key = "link";
                        } else {
                            key = "app";
                        }
                        // Each list keeps the apps in the order the router returned them.
                        result.get(key).add(app);
                    }
                }
                return result;
            }
        });
    }

    @Override
    public Observable<ForumLevelOutput> getForumLevelData(ForumLevelInput request) {
        return request(true, DOMAIN_CONTENT, "/user/getForumLevel", request, new TypeToken<ForumLevelOutput>() {
        }.getType());
    }

    /**
     * Shared by the service calls. get true sends the input as a GET, false sends it as a JSON
     * POST body. The reply is parsed into the TypeToken type, and the meta and data pair goes to
     * TrendsModelUtil.toObservable.
     */
    private <T> Observable<T> request(boolean get, String domain, String path, Object input, final Type type) {
        Observable<Pair<MetaBean, Object>> call = get
                ? ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, path, input)
                : ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, path, input);
        return call.flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                // Gson's fromJson(String, Type) is generic, so its result is typed as T without a
                // cast. A null pair or null data skips parsing and gives null data.
                T data = pair == null || pair.second == null ? null : new Gson().<T>fromJson(pair.second.toString(), type);
                // The meta is kept even when data is null (and is null only when the pair is), so
                // toObservable decides from both what the subscriber receives.
                return TrendsModelUtil.toObservable(new Pair<MetaBean, T>(pair == null ? null : pair.first, data));
            }
        });
    }
}
