/*
 * Loads and edits one forum post on the content host. Each public method names a path, GET or
 * POST, and a target type. request sends it through the service wrapper, parses the data with the
 * shared GSON and hands the result to TrendsModelUtil.toObservable. Because GSON carries a
 * deserializer for ContentBean, every ContentBean inside a parsed answer comes back as the
 * subclass its type field picks. The forum relation is the one call not sent here; it is delegated
 * to GroupTopicTypeModel.
 */
package com.syvero.forum.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.bean.CommentAddInput;
import com.syvero.forum.bean.CommentDeleteInput;
import com.syvero.forum.bean.CommentInput;
import com.syvero.forum.bean.CommentResult;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.ContentDeleteInput;
import com.syvero.forum.bean.ContentFeedViewBean;
import com.syvero.forum.bean.ContentRecommendViewBean;
import com.syvero.forum.bean.ContentShareCardViewBean;
import com.syvero.forum.bean.ContentShareLinkUrlViewBean;
import com.syvero.forum.bean.ContentStatusInput;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.DetailContentOutput;
import com.syvero.forum.bean.DetailedContentInput;
import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.TrendsLikeInput;
import com.syvero.forum.bean.TrendsLikeResult;
import com.syvero.forum.content.configs.ForumContentConfigs;
import com.syvero.forum.content.model.GroupTopicTypeModel;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * 小组帖子详情（小组内容服务）：详情的正文块按 type 解析成各自的 bean（5000 推荐、5002 作者名片、5005 分享名片、
 * 5006 分享链接，其余为普通块），评论、点赞、置顶、加精、删除
 */
public class RichDetailModel implements RichDetailContract.Model {

    private static final String DOMAIN = ForumContentConfigs.DOMAIN_GROUPCONTENT;

    /**
     * Built once and shared by all requests; a Gson instance can be used from several threads, so
     * the static field needs no locking.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ContentBean.class, new JsonDeserializer<ContentBean>() {
                @Override
                public ContentBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    JsonObject object = json.getAsJsonObject();
                    // A missing or JSON-null type counts as 0 and falls to the default case; a
                    // non-numeric type makes getAsInt throw.
                    int type = object.has("type") && !object.get("type").isJsonNull() ? object.get("type").getAsInt() : 0;
                    Class<? extends ContentBean> target;
                    switch (type) {
                        case 5000:
                            target = ContentRecommendViewBean.class;
                            break;
                        case 5002:
                            target = ContentFeedViewBean.class;
                            break;
                        case 5005:
                            target = ContentShareCardViewBean.class;
                            break;
                        case 5006:
                            target = ContentShareLinkUrlViewBean.class;
                            break;
                        default:
                            // Plain blocks use a fresh Gson without the adapter, because sending
                            // ContentBean.class back through context would re-enter this
                            // deserializer without end. Nested ContentBean fields inside a plain
                            // block are therefore not dispatched by type.
                            return new Gson().fromJson(json, ContentBean.class);
                    }
                    // The adapter is registered for the exact ContentBean type, so the context
                    // parses a subclass reflectively and does not come back here; for example type
                    // 5002 yields a ContentFeedViewBean.
                    return context.deserialize(json, target);
                }
            }).create();

    @Override
    public Observable<DetailContentOutput> getDetailContentById(DetailedContentInput input) {
        // Reads pass true and are sent as GET; the changes below pass false and are sent as POST.
        return request(true, "/user/getDetailContentById", input, new TypeToken<DetailContentOutput>() {
        }.getType());
    }

    @Override
    public Observable<CommentResult> getCommentList(CommentInput input) {
        return request(true, "/user/getCommentList", input, new TypeToken<CommentResult>() {
        }.getType());
    }

    @Override
    public Observable<FavourResult> getFavourList(FavourInput input) {
        return request(true, "/user/getLikeList", input, new TypeToken<FavourResult>() {
        }.getType());
    }

    /**
     * 当前用户在小组内的名片和权限，与话题列表的查法相同
     */
    @Override
    public Observable<PermissionBean> getRelationWithForum(String forumId) {
        // Neither request nor GSON is used here; the observable comes straight from
        // GroupTopicTypeModel.
        return new GroupTopicTypeModel().getRelationWithForum(forumId);
    }

    @Override
    public Observable<TrendsLikeResult> doLike(TrendsLikeInput input) {
        // Like and unlike share the result type; only the path differs.
        return request(false, "/user/doLike", input, new TypeToken<TrendsLikeResult>() {
        }.getType());
    }

    @Override
    public Observable<TrendsLikeResult> cancelLike(TrendsLikeInput input) {
        return request(false, "/user/cancelLike", input, new TypeToken<TrendsLikeResult>() {
        }.getType());
    }

    @Override
    public Observable<ContentStatusOutput> addComment(CommentAddInput input) {
        return request(false, "/user/addComment", input, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    @Override
    public Observable<ContentStatusOutput> deleteComment(CommentDeleteInput input) {
        return request(false, "/user/deleteComment", input, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    /**
     * 置顶（status "1"）或取消置顶（"0"）
     */
    public Observable<ContentStatusOutput> topGroupContent(ContentStatusInput input) {
        // One path serves both pin and unpin; the status inside the input decides which.
        return request(false, "/user/topGroupContent", input, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    /**
     * 加精（status "1"）或取消加精（"0"）
     */
    public Observable<ContentStatusOutput> addToEssential(ContentStatusInput input) {
        return request(false, "/user/addToEssential", input, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    public Observable<ContentStatusOutput> deleteContent(ContentDeleteInput input) {
        return request(false, "/user/deleteContent", input, new TypeToken<ContentStatusOutput>() {
        }.getType());
    }

    private <T> Observable<T> request(boolean get, String path, Object input, final Type type) {
        // The flag only picks the wrapper method; both emit the same meta and data pair, so the
        // parsing below is shared.
        Observable<Pair<MetaBean, Object>> call = get
                ? ToonServiceRxWrapper.getInstance().addGetStringRequest(DOMAIN, path, input)
                : ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input);
        return call.flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, Object> pair) {
                // A null pair or null data gives null data without parsing. The meta, possibly
                // null, goes with it to TrendsModelUtil.toObservable, which builds the returned
                // observable.
                T data = pair == null || pair.second == null ? null : GSON.<T>fromJson(pair.second.toString(), type);
                return TrendsModelUtil.toObservable(new Pair<MetaBean, T>(pair == null ? null : pair.first, data));
            }
        });
    }
}
