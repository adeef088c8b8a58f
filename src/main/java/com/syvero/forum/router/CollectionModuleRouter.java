package com.syvero.forum.router;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.syvero.content.router.BaseModuleRouter;

import java.util.HashMap;

import rx.Observable;

/**
 * Routes the trends screens' collect (收藏) calls to the collection provider. The provider keeps a
 * local cache rssId -> collectId per object type ("3" trends, "14" shared trends).
 */
public class CollectionModuleRouter extends BaseModuleRouter {

    public final String scheme = "toon";
    public final String host = "collectionProvider";

    /**
     * 收藏一条动态
     *
     * @return 服务端返回的 JSON 字符串 (含 collectId)
     */
    public Observable<String> addTrendCollections(String rssId, String feedId, String trendsId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssId", rssId);
        params.put("feedId", feedId);
        params.put("trendsId", trendsId);
        // The Reject only logs. The cast is unchecked, and filterNull then handles a missing
        // value.
        return filterNull((Observable<String>) AndroidRouter.open(scheme, host, "/addTrendCollections", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/addTrendCollections");
            }
        }));
    }

    /**
     * 取消收藏
     *
     * @return 服务端返回的 JSON 字符串 (含 status)
     */
    public Observable<String> deleteTrendCollections(String userId, String collectId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("collectId", collectId);
        // Follows the same steps as addTrendCollections, sending the user and the collect id to
        // remove.
        return filterNull((Observable<String>) AndroidRouter.open(scheme, host, "/deleteTrendCollections", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/deleteTrendCollections");
            }
        }));
    }

    /**
     * 从服务端同步某类收藏到本地缓存
     */
    public void queryCollection(String userType, String objType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userType", userType);
        params.put("objType", objType);
        // Nothing returns to the caller here; the sync result lands in the provider's cache.
        AndroidRouter.open(scheme, host, "/queryCollection", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/queryCollection");
            }
        });
    }

    /**
     * @return 本地缓存里这条内容的 collectId, 未收藏时为空
     */
    public String queryCollectionStatus(String rssId, String objType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssId", rssId);
        params.put("objType", objType);
        // The String comes straight from the route without a null filter, so callers must handle
        // null.
        return (String) AndroidRouter.open(scheme, host, "/queryCollectionStatus", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/queryCollectionStatus");
            }
        });
    }

    /**
     * This route takes no Reject, so a failure isn't logged. It changes only the cache entry for
     * rssId under objType.
     */
    public void addCollectionToLocalCache(String rssId, String collectId, String objType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssId", rssId);
        params.put("collectId", collectId);
        params.put("objType", objType);
        AndroidRouter.open(scheme, host, "/addCollectionToLocalCache", params).call();
    }

    /**
     * Removes the rssId entry for objType from the cache; a failed route isn't logged here either.
     */
    public void deleteCollectionFromLocalCache(String rssId, String objType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rssId", rssId);
        params.put("objType", objType);
        AndroidRouter.open(scheme, host, "/deleteCollectionFromLocalCache", params).call();
    }

    /**
     * 收藏一条内容（objType 为内容类型，如 "12" 小组帖子）；得到收藏 id
     */
    public Observable<String> addCollectionsByStr(String userId, String objId, String objType, String content, String title,
                                                  String icon, String feedId, String authorFeedId, String source) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("objId", objId);
        params.put("objType", objType);
        params.put("content", content);
        params.put("title", title);
        params.put("icon", icon);
        params.put("feedId", feedId);
        params.put("authorFeedId", authorFeedId);
        params.put("source", source);
        // All nine arguments go under their own names, and the Observable yields the provider's
        // string.
        return filterNull((Observable<String>) AndroidRouter.open(scheme, host, "/addCollectionsByStr", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/addCollectionsByStr");
            }
        }));
    }

    /**
     * 取消收藏（收藏 id，逗号分隔）
     */
    public Observable<String> removeCollection(String userId, String collectIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Several ids go as one comma-separated string under the singular key "collectId", on the
        // /deleteCollection path.
        params.put("collectId", collectIds);
        return filterNull((Observable<String>) AndroidRouter.open(scheme, host, "/deleteCollection", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                printLog(scheme, host, "/deleteCollection");
            }
        }));
    }
}
