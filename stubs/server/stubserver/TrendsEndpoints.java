package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in backend: the trends module's content service on api.content.example. Contents are added
 * per channel (/user/addContent trends, /user/addColleagueContent colleague circle,
 * /user/addGroupContent a group's topics, /user/addSubscribeContent a subscription) and listed
 * newest first, paged by endId (/user/getTrendsList, /user/getColleagueTrendsList) without the
 * authors the card chose not to see; a card's own trends for its profile page
 * (/user/getPersonalTrendsList, as the looking card sees them); likes, comments, read receipts and deletes work on the
 * stored trends, and a trend's detail, counts, comments and likes are given per rssId. Also the service's settings
 * (/user/contentConfig), the information switch and the share record, a shared link's detail
 * (/user/getShareContentById, by trendsId), and upload tokens of the
 * file cloud (/user/getScloudToken: a new token and the cloud's address).
 * Collections (api.collect.example, trends ones on api.css.example): the signed-in user's collected
 * items (a chat message's body, a trend with its author's card), listed newest first and paged by
 * collectId, found by type, edited and deleted by their owner only.
 * Topics (api.topiccontent.example, the ones an admin made are seeded): listed with the card's
 * subscribe status (the subscriptions SearchEndpoints keeps) and the number of contents published
 * to each.
 */
public class TrendsEndpoints implements Endpoint {

    static final String DOMAIN = "api.content.example";

    static final String TRENDS = "trends";
    static final String LIKES = "trendsLikes";
    static final String COMMENTS = "trendsComments";
    static final String NOT_FOLLOW = "trendsNotFollow";
    static final String SETTINGS = "trendsSettings";
    static final String SHARES = "trendsShares";
    static final String READS = "trendsReads";
    static final String COLLECTS = "collections";
    static final String TOPICS = "topics";
    static final String SCLOUD_TOKENS = "scloudTokens";

    static final String TOPIC_DOMAIN = "api.topiccontent.example";

    static final String COLLECT_DOMAIN = "api.collect.example";
    static final String CSS_DOMAIN = "api.css.example";

    /**
     * The meta code of a trend that was deleted.
     */
    static final int CODE_DELETED = 120006;

    private static final int DEFAULT_LINE = 20;

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/addContent", call -> addContent(call, "0"));
        routes.add(DOMAIN, "/user/addGroupContent", call -> addContent(call, "1"));
        routes.add(DOMAIN, "/user/addColleagueContent", call -> addContent(call, "2"));
        routes.add(DOMAIN, "/user/addSubscribeContent", call -> addContent(call, "3"));
        routes.add(DOMAIN, "/user/getTrendsList", call -> list(call, "0"));
        routes.add(DOMAIN, "/user/getColleagueTrendsList", call -> list(call, "2"));
        routes.add(DOMAIN, "/user/getPersonalTrendsList", this::personalList);
        routes.add(DOMAIN, "/user/getLikeCommentNumList", this::likeCommentNums);
        routes.add(DOMAIN, "/user/doLike", call -> like(call, true));
        routes.add(DOMAIN, "/user/cancelLike", call -> like(call, false));
        routes.add(DOMAIN, "/user/addComment", this::addComment);
        routes.add(DOMAIN, "/user/deleteComment", this::deleteComment);
        routes.add(DOMAIN, "/user/getCommentLikeByRssIds", this::commentsAndLikes);
        routes.add(DOMAIN, "/user/deleteTrends", this::deleteTrends);
        routes.add(DOMAIN, "/user/deleteShareContent", this::deleteTrends);
        routes.add(DOMAIN, "/user/addFeedNotFollow", this::notFollow);
        routes.add(DOMAIN, "/user/updateCardNotRecommendStatus",
                call -> setting(call, "cardNotRecommendStatus"));
        routes.add(DOMAIN, "/user/updateGroupNotRecommendStatus",
                call -> setting(call, "groupNotRecommendStatus"));
        routes.add(DOMAIN, "/user/getInformationStatus", call -> {
            JsonObject row = call.store.get(SETTINGS, "feedId", call.param("feedId"));
            return row != null && row.has("informationStatus") ? row.get("informationStatus").getAsString() : "0";
        });
        routes.add(DOMAIN, "/user/shareTrends", this::share);
        routes.add(DOMAIN, "/user/getDetailContentById", this::detail);
        routes.add(DOMAIN, "/user/getCommentList", this::commentPage);
        routes.add(DOMAIN, "/user/getLikeList", this::likePage);
        routes.add(DOMAIN, "/user/saveReadReceipt", this::saveRead);
        routes.add(DOMAIN, "/user/getReadReceiptList", this::readPage);
        routes.add(DOMAIN, "/user/getShareContentById", this::shareContent);
        routes.add(DOMAIN, "/user/getScloudToken", call -> {
            JsonObject token = new JsonObject();
            token.addProperty("stoken", java.util.UUID.randomUUID().toString());
            call.store.insert(SCLOUD_TOKENS, token);
            token.addProperty("scloudUrl", call.addressOf(CloudEndpoints.DOMAIN));
            return token;
        });
        routes.add(TOPIC_DOMAIN, "/user/getSubscribeTopicList", this::topicList);
        routes.add(COLLECT_DOMAIN, "/user/addCollect", this::addCollect);
        routes.add(CSS_DOMAIN, "/user/addCollect", this::addTrendsCollect);
        routes.add(COLLECT_DOMAIN, "/user/getCollectList", this::collectList);
        routes.add(COLLECT_DOMAIN, "/user/findCollect", this::findCollect);
        routes.add(COLLECT_DOMAIN, "/user/updateCollect", this::updateCollect);
        routes.add(COLLECT_DOMAIN, "/user/deleteCollect", this::deleteCollect);
        routes.add(DOMAIN, "/user/contentConfig", call -> {
            JsonObject config = new JsonObject();
            config.addProperty("staffCardCutDown", "0");
            config.addProperty("staffCssEnable", "0");
            config.addProperty("pushMsgHaltTime", 0);
            config.addProperty("draftSupport", 1);
            return config;
        });
    }

    private static Routes.Fail fail(String message) {
        return new Routes.Fail(1, message);
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The stored, not deleted trend of the rssId; a deleted or unknown one is refused with the
     * deleted code.
     */
    private static JsonObject trend(Call call, String rssId) throws Routes.Fail {
        JsonObject trend = call.store.get(TRENDS, "rssId", rssId);
        if (trend == null || trend.has("deleted")) {
            throw new Routes.Fail(CODE_DELETED, "该内容已被删除");
        }
        return trend;
    }

    /**
     * Stores a content of the channel: its media become the trend's rssContent (the list, the
     * medium the row shows, the pictures).
     */
    private Object addContent(Call call, String channel) throws Routes.Fail {
        String feedId = call.param("feedId");
        if (feedId.isEmpty()) {
            throw fail("feedId is required");
        }
        JsonArray detail = call.input.has("detailContent") && call.input.get("detailContent").isJsonArray()
                ? call.input.getAsJsonArray("detailContent") : new JsonArray();
        if (detail.size() == 0) {
            throw fail("the content is empty");
        }
        String syncToken = call.param("syncToken");
        if (!syncToken.isEmpty()) {
            JsonObject same = call.store.get(TRENDS, "syncToken", syncToken);
            if (same != null) {
                return added(same);
            }
        }
        long now = System.currentTimeMillis();
        String id = call.store.newId();
        JsonObject trend = new JsonObject();
        trend.addProperty("trendsId", Long.parseLong(id));
        trend.addProperty("rssId", "r_" + id);
        trend.addProperty("contentId", "c_" + id);
        trend.addProperty("from", feedId);
        trend.addProperty("to", feedId);
        trend.addProperty("authorId", feedId);
        trend.addProperty("showType", 1);
        trend.addProperty("createTime", now);
        trend.addProperty("lastUpdateTime", now);
        trend.addProperty("appId", "");
        trend.addProperty("channel", channel);
        trend.addProperty("syncToken", syncToken);
        trend.addProperty("permissionType", call.param("permissionType"));
        trend.addProperty("location", call.param("location"));
        trend.addProperty("groupFeedId", call.param("groupFeedId"));
        trend.addProperty("classifyId", call.param("classifyId"));
        trend.addProperty("topicId", call.param("topicId"));
        trend.addProperty("rssContent", socialContent(detail).toString());
        for (JsonElement element : detail) {
            JsonObject bean = element.getAsJsonObject();
            if (bean.has("type") && bean.get("type").getAsInt() == 5) {
                trend.addProperty("contentTitle", text(bean, "text"));
            }
        }
        return added(call.store.insert(TRENDS, trend));
    }

    private static JsonObject added(JsonObject trend) {
        JsonObject result = new JsonObject();
        result.addProperty("syncToken", text(trend, "syncToken"));
        result.addProperty("rssId", text(trend, "rssId"));
        result.addProperty("trendsId", trend.get("trendsId").getAsLong());
        result.addProperty("createTime", trend.get("createTime").getAsLong());
        return result;
    }

    /**
     * The row form of a content: its media, the first picture/place/video/voice as the shown one,
     * and its pictures.
     */
    private static JsonObject socialContent(JsonArray detail) {
        JsonArray media = new JsonArray();
        JsonObject shown = null;
        JsonArray pictures = new JsonArray();
        for (JsonElement element : detail) {
            JsonObject bean = element.getAsJsonObject();
            int type = bean.has("type") ? bean.get("type").getAsInt() : 0;
            JsonObject medium = new JsonObject();
            medium.addProperty("type", type);
            for (String field : new String[]{"text", "imageUrl", "resUrl", "location", "latitude", "longitude"}) {
                if (bean.has(field)) {
                    medium.add(field, bean.get(field));
                }
            }
            for (String field : new String[]{"imageWidth", "imageHeight", "duration"}) {
                if (bean.has(field)) {
                    medium.add(field, bean.get(field));
                }
            }
            media.add(medium);
            if (shown == null && type >= 1 && type <= 4) {
                shown = medium;
            }
            if (type == 1) {
                JsonObject picture = new JsonObject();
                picture.addProperty("img", text(bean, "imageUrl"));
                picture.addProperty("thumbnail2", text(bean, "imageUrl"));
                picture.addProperty("thumbnail4", text(bean, "imageUrl"));
                pictures.add(picture);
            }
        }
        JsonObject content = new JsonObject();
        content.add("list", media);
        if (shown != null) {
            content.add("mediaContent", shown);
        }
        if (pictures.size() > 0) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("total", pictures.size());
            thumbnail.addProperty("imgCount", Math.min(pictures.size(), 9));
            thumbnail.add("list", pictures);
            content.add("thumbnail", thumbnail);
        }
        return content;
    }

    /**
     * The channel's trends the card sees, newest first: older than endId (when given), at most
     * line of them.
     */
    private Object list(Call call, String channel) {
        String feedId = call.param("feedId");
        Set<String> hidden = new HashSet<>();
        for (JsonObject row : call.store.find(NOT_FOLLOW, "feedId", feedId)) {
            hidden.add(text(row, "beFeedId"));
        }
        long endId = parseLong(call.param("endId"), 0);
        int line = (int) parseLong(call.param("line"), DEFAULT_LINE);
        List<JsonObject> trends = new ArrayList<>();
        for (JsonObject trend : call.store.find(TRENDS, "channel", channel)) {
            long trendsId = trend.get("trendsId").getAsLong();
            if (trend.has("deleted") || hidden.contains(text(trend, "from")) || (endId > 0 && trendsId >= endId)) {
                continue;
            }
            trends.add(trend);
        }
        Collections.sort(trends, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("trendsId").getAsLong(), a.get("trendsId").getAsLong());
            }
        });
        JsonArray page = new JsonArray();
        for (int i = 0; i < trends.size() && i < line; i++) {
            page.add(withCounts(call, trends.get(i), feedId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageIndex", call.param("pageIndex"));
        result.addProperty("imageCountStatus", 0);
        result.addProperty("hasMore", trends.size() > line ? 1 : 0);
        result.addProperty("trendsCount", page.size());
        result.add("trendsContentList", page);
        return result;
    }

    /**
     * The trends the card (feedId) published, newest first, older than endId (when given), at
     * most line of them, with the counts as the looking card (myFeedId) sees them.
     */
    private Object personalList(Call call) throws Routes.Fail {
        String feedId = call.param("feedId");
        if (feedId.isEmpty()) {
            throw fail("feedId is required");
        }
        long endId = parseLong(call.param("endId"), 0);
        int line = (int) parseLong(call.param("line"), DEFAULT_LINE);
        List<JsonObject> trends = new ArrayList<>();
        for (JsonObject trend : call.store.find(TRENDS, "from", feedId)) {
            if (trend.has("deleted") || !"0".equals(text(trend, "channel"))
                    || (endId > 0 && trend.get("trendsId").getAsLong() >= endId)) {
                continue;
            }
            trends.add(trend);
        }
        Collections.sort(trends, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("trendsId").getAsLong(), a.get("trendsId").getAsLong());
            }
        });
        JsonArray page = new JsonArray();
        for (int i = 0; i < trends.size() && i < line; i++) {
            page.add(withCounts(call, trends.get(i), call.param("myFeedId")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasMore", trends.size() > line ? 1 : 0);
        result.add("trendsContentList", page);
        return result;
    }

    private static long parseLong(String value, long def) {
        try {
            return value.isEmpty() ? def : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The trend with its like and comment counts and whether the card liked it.
     */
    private static JsonObject withCounts(Call call, JsonObject trend, String feedId) {
        String rssId = text(trend, "rssId");
        List<JsonObject> likes = call.store.find(LIKES, "rssId", rssId);
        boolean liked = false;
        for (JsonObject like : likes) {
            liked |= feedId.equals(text(like, "feedId"));
        }
        trend.addProperty("likeCount", likes.size());
        trend.addProperty("likeStatus", liked ? 1 : 0);
        trend.addProperty("commentCount", call.store.find(COMMENTS, "rssId", rssId).size());
        trend.remove("channel");
        trend.remove("syncToken");
        return trend;
    }

    /**
     * A trend's counts, whether the card liked it, its comments and likes.
     */
    private static JsonObject praise(Call call, JsonObject trend, String feedId) {
        JsonObject counted = withCounts(call, trend, feedId);
        JsonObject bean = new JsonObject();
        bean.addProperty("rssId", text(trend, "rssId"));
        bean.add("likeCount", counted.get("likeCount"));
        bean.add("likeStatus", counted.get("likeStatus"));
        bean.add("commentCount", counted.get("commentCount"));
        bean.add("lastUpdateTime", counted.get("lastUpdateTime"));
        bean.add("comments", comments(call, text(trend, "rssId")));
        bean.add("likes", likes(call, text(trend, "rssId")));
        return bean;
    }

    private static JsonArray comments(Call call, String rssId) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : call.store.find(COMMENTS, "rssId", rssId)) {
            list.add(comment);
        }
        return list;
    }

    private static JsonArray likes(Call call, String rssId) {
        JsonArray list = new JsonArray();
        for (JsonObject like : call.store.find(LIKES, "rssId", rssId)) {
            JsonObject output = new JsonObject();
            output.add("feedId", like.get("feedId"));
            list.add(output);
        }
        return list;
    }

    private static List<String> strings(Call call, String field) {
        List<String> result = new ArrayList<>();
        if (call.input.has(field) && call.input.get(field).isJsonArray()) {
            for (JsonElement element : call.input.getAsJsonArray(field)) {
                result.add(element.getAsString());
            }
        }
        return result;
    }

    /**
     * The counts of the rssIds, in their order (a deleted one is skipped).
     */
    private Object likeCommentNums(Call call) {
        JsonArray result = new JsonArray();
        String feedId = call.param("feedId");
        for (String rssId : strings(call, "rssIdList")) {
            JsonObject trend = call.store.get(TRENDS, "rssId", rssId);
            if (trend != null && !trend.has("deleted")) {
                result.add(praise(call, trend, feedId));
            }
        }
        return result;
    }

    /**
     * The card likes the trend (once) or takes its like back; answers the trend's counts.
     */
    private Object like(Call call, boolean like) throws Routes.Fail {
        String feedId = call.param("feedId");
        String rssId = call.param("rssId");
        if (feedId.isEmpty()) {
            throw fail("feedId is required");
        }
        JsonObject trend = trend(call, rssId);
        boolean liked = false;
        for (JsonObject row : call.store.find(LIKES, "rssId", rssId)) {
            if (feedId.equals(text(row, "feedId"))) {
                liked = true;
                if (!like) {
                    call.store.delete(LIKES, "id", text(row, "id"));
                }
            }
        }
        if (like && !liked) {
            JsonObject row = new JsonObject();
            row.addProperty("rssId", rssId);
            row.addProperty("feedId", feedId);
            row.addProperty("createTime", System.currentTimeMillis());
            call.store.insert(LIKES, row);
        }
        touch(call, trend);
        return praise(call, call.store.get(TRENDS, "rssId", rssId), feedId);
    }

    private static void touch(Call call, JsonObject trend) {
        JsonObject changes = new JsonObject();
        changes.addProperty("lastUpdateTime", System.currentTimeMillis());
        call.store.update(TRENDS, text(trend, "id"), changes);
    }

    /**
     * A comment on the trend, or a reply to one of its comments; may carry a picture.
     */
    private Object addComment(Call call) throws Routes.Fail {
        String feedId = call.param("feedId");
        String content = call.param("content");
        JsonArray pictures = call.input.has("pictureList") && call.input.get("pictureList").isJsonArray()
                ? call.input.getAsJsonArray("pictureList") : new JsonArray();
        if (feedId.isEmpty() || (content.trim().isEmpty() && pictures.size() == 0)) {
            throw fail("the comment is empty");
        }
        JsonObject trend = trend(call, call.param("rssId"));
        String toCommentId = call.param("toCommentId");
        if (!toCommentId.isEmpty() && call.store.get(COMMENTS, "commentId", toCommentId) == null) {
            throw fail("the comment replied to is gone");
        }
        String id = call.store.newId();
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", id);
        comment.addProperty("rssId", text(trend, "rssId"));
        comment.addProperty("contentId", text(trend, "contentId"));
        comment.addProperty("feedId", feedId);
        comment.addProperty("toFeedId", call.param("toFeedId"));
        comment.addProperty("toCommentId", toCommentId);
        comment.addProperty("content", content);
        comment.add("pictureList", pictures);
        comment.addProperty("createTime", System.currentTimeMillis());
        call.store.insert(COMMENTS, comment);
        touch(call, trend);
        JsonObject result = new JsonObject();
        result.addProperty("commentId", id);
        return result;
    }

    /**
     * Deletes a comment: its writer or the trend's author may.
     */
    private Object deleteComment(Call call) throws Routes.Fail {
        JsonObject comment = call.store.get(COMMENTS, "commentId", call.param("commentId"));
        if (comment == null) {
            throw fail("no such comment");
        }
        JsonObject trend = call.store.get(TRENDS, "rssId", text(comment, "rssId"));
        String feedId = call.param("feedId");
        if (!feedId.equals(text(comment, "feedId")) && (trend == null || !feedId.equals(text(trend, "from")))) {
            throw fail("not your comment");
        }
        call.store.delete(COMMENTS, "commentId", text(comment, "commentId"));
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        return result;
    }

    /**
     * The comments and likes of each rssId.
     */
    private Object commentsAndLikes(Call call) {
        JsonObject maps = new JsonObject();
        for (String rssId : strings(call, "rssIdList")) {
            JsonObject map = new JsonObject();
            map.add("comments", comments(call, rssId));
            map.add("likes", likes(call, rssId));
            maps.add(rssId, map);
        }
        JsonObject result = new JsonObject();
        result.add("maps", maps);
        return result;
    }

    /**
     * The author deletes the trend; it no longer lists and its rssId answers the deleted code.
     */
    private Object deleteTrends(Call call) throws Routes.Fail {
        JsonObject trend = trend(call, call.param("rssId"));
        if (!call.param("feedId").equals(text(trend, "from"))) {
            throw fail("not your trend");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("deleted", true);
        call.store.update(TRENDS, text(trend, "id"), changes);
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        return result;
    }

    /**
     * The card no longer sees the author's trends.
     */
    private Object notFollow(Call call) throws Routes.Fail {
        String feedId = call.param("feedId");
        String beFeedId = call.param("beFeedId");
        if (feedId.isEmpty() || beFeedId.isEmpty()) {
            throw fail("feedId and beFeedId are required");
        }
        boolean known = false;
        for (JsonObject row : call.store.find(NOT_FOLLOW, "feedId", feedId)) {
            known |= beFeedId.equals(text(row, "beFeedId"));
        }
        if (!known) {
            JsonObject row = new JsonObject();
            row.addProperty("feedId", feedId);
            row.addProperty("beFeedId", beFeedId);
            call.store.insert(NOT_FOLLOW, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    /**
     * A setting of the card (no more card or group recommendations).
     */
    private Object setting(Call call, String field) throws Routes.Fail {
        String feedId = call.param("feedId");
        if (feedId.isEmpty()) {
            throw fail("feedId is required");
        }
        JsonObject row = call.store.get(SETTINGS, "feedId", feedId);
        JsonObject changes = new JsonObject();
        changes.addProperty("feedId", feedId);
        changes.addProperty(field, call.param(field));
        if (row == null) {
            call.store.insert(SETTINGS, changes);
        } else {
            call.store.update(SETTINGS, text(row, "id"), changes);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    /**
     * The trend's detail: its media as published, author, counts, whether the card liked it, the
     * forum it was posted to (forumInfo's forumId); a deleted one is refused with the deleted code.
     */
    private Object detail(Call call) throws Routes.Fail {
        String feedId = call.param("feedId");
        JsonObject trend = trend(call, call.param("rssId"));
        JsonObject counted = withCounts(call, trend.deepCopy(), feedId);
        JsonObject result = new JsonObject();
        for (String field : new String[]{"rssId", "contentId", "createTime", "location", "contentTitle", "likeCount",
                "likeStatus", "commentCount"}) {
            if (counted.has(field)) {
                result.add(field, counted.get(field));
            }
        }
        result.addProperty("feedId", text(trend, "from"));
        result.addProperty("status", 1);
        result.addProperty("readReceiptStatus", 0);
        JsonObject content = new com.google.gson.JsonParser().parse(text(trend, "rssContent")).getAsJsonObject();
        JsonArray detail = new JsonArray();
        for (JsonElement medium : content.getAsJsonArray("list")) {
            detail.add(medium);
        }
        result.add("detailContent", detail);
        if (!text(trend, "groupFeedId").isEmpty()) {
            JsonObject forum = new JsonObject();
            forum.addProperty("forumId", text(trend, "groupFeedId"));
            result.add("forumInfo", forum);
        }
        return result;
    }

    /**
     * Rows of a table for the trend, oldest first, after the row whose idField is endId, at most
     * line of them.
     */
    private static List<JsonObject> page(Call call, String table, String idField) throws Routes.Fail {
        List<JsonObject> rows = call.store.find(table, "rssId", trend(call, call.param("rssId")).get("rssId").getAsString());
        String endId = call.param("endId");
        int line = (int) parseLong(call.param("line"), DEFAULT_LINE);
        int start = 0;
        for (int i = 0; i < rows.size() && !endId.isEmpty(); i++) {
            if (endId.equals(text(rows.get(i), idField))) {
                start = i + 1;
            }
        }
        return rows.subList(start, Math.min(rows.size(), start + line));
    }

    /**
     * A page of the trend's comments and its comment count.
     */
    private Object commentPage(Call call) throws Routes.Fail {
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(call, COMMENTS, "commentId")) {
            list.add(comment);
        }
        JsonObject result = new JsonObject();
        result.addProperty("commentCount", call.store.find(COMMENTS, "rssId", call.param("rssId")).size());
        result.add("commentList", list);
        return result;
    }

    /**
     * A page of who liked the trend.
     */
    private Object likePage(Call call) throws Routes.Fail {
        JsonArray list = new JsonArray();
        for (JsonObject like : page(call, LIKES, "id")) {
            JsonObject row = new JsonObject();
            row.add("feedId", like.get("feedId"));
            row.add("likeId", like.get("id"));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("likeList", list);
        result.addProperty("likeCount", String.valueOf(call.store.find(LIKES, "rssId", call.param("rssId")).size()));
        return result;
    }

    /**
     * The card read the trend (once).
     */
    private Object saveRead(Call call) throws Routes.Fail {
        JsonObject trend = trend(call, call.param("rssId"));
        String feedId = call.param("feedId");
        boolean known = false;
        for (JsonObject row : call.store.find(READS, "rssId", text(trend, "rssId"))) {
            known |= feedId.equals(text(row, "feedId"));
        }
        if (!known) {
            JsonObject row = new JsonObject();
            row.addProperty("rssId", text(trend, "rssId"));
            row.addProperty("feedId", feedId);
            row.addProperty("readTime", System.currentTimeMillis());
            call.store.insert(READS, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        return result;
    }

    /**
     * A page of who read the trend.
     */
    private Object readPage(Call call) throws Routes.Fail {
        JsonArray list = new JsonArray();
        for (JsonObject read : page(call, READS, "id")) {
            JsonObject row = new JsonObject();
            row.add("receiptId", read.get("id"));
            row.add("feedId", read.get("feedId"));
            row.add("readTime", read.get("readTime"));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("readReceiptList", list);
        return result;
    }

    /**
     * Records the share and answers what to share: the trend's link and title.
     */
    private Object share(Call call) throws Routes.Fail {
        String rssId = call.param("rssId");
        JsonObject trend = rssId.isEmpty() ? call.store.get(TRENDS, "contentId", call.param("contentId")) : trend(call, rssId);
        if (trend == null || trend.has("deleted")) {
            throw new Routes.Fail(CODE_DELETED, "该内容已被删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("rssId", text(trend, "rssId"));
        row.addProperty("feedId", call.param("feedId"));
        call.store.insert(SHARES, row);
        JsonObject result = new JsonObject();
        result.addProperty("rssId", text(trend, "rssId"));
        result.addProperty("url", call.origin + "/trends/" + text(trend, "rssId"));
        result.addProperty("title", text(trend, "contentTitle"));
        result.addProperty("shareCount", call.store.find(SHARES, "rssId", text(trend, "rssId")).size());
        return result;
    }

    /**
     * A shared link's detail by its trendsId: status 1 with the sharer, the link, the counts and
     * the card's like status; status 0 once it was deleted.
     */
    private Object shareContent(Call call) throws Routes.Fail {
        JsonObject trend = call.store.get(TRENDS, "trendsId", call.param("trendsId"));
        if (trend == null) {
            throw new Routes.Fail(CODE_DELETED, "该内容已被删除");
        }
        JsonObject result = new JsonObject();
        result.addProperty("trendsId", trend.get("trendsId").getAsLong());
        if (trend.has("deleted")) {
            result.addProperty("status", 0);
            return result;
        }
        JsonObject counted = withCounts(call, trend, call.param("feedId"));
        result.addProperty("status", 1);
        for (String field : new String[]{"rssId", "rssContent", "commentContent", "toonProtocolUrl", "linkUrl",
                "contentId"}) {
            result.addProperty(field, text(counted, field));
        }
        result.addProperty("createTime", text(counted, "createTime"));
        result.addProperty("sharerFeedId", text(counted, "from"));
        result.addProperty("authorFeedId", text(counted, "authorId"));
        result.add("likeCount", counted.get("likeCount"));
        result.add("likeStatus", counted.get("likeStatus"));
        result.add("commentCount", counted.get("commentCount"));
        return result;
    }

    // ------------------------------------------------------------------ topics

    @Override
    public void seed(Store store) {
        String[][] topics = {{"t_1", "城市生活", "1"}, {"t_2", "读书分享", "1"}, {"t_3", "户外运动", "0"}};
        for (String[] topic : topics) {
            JsonObject row = new JsonObject();
            row.addProperty("topicId", topic[0]);
            row.addProperty("title", topic[1]);
            row.addProperty("listImg", "");
            row.addProperty("recommend", topic[2]);
            store.insert(TOPICS, row);
        }
    }

    /**
     * The topics with the card's subscribe status and their contents' count; the recommended
     * ones also apart.
     */
    private Object topicList(Call call) {
        String feedId = call.param("feedId");
        JsonArray recommends = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonObject topic : call.store.list(TOPICS)) {
            String topicId = text(topic, "topicId");
            boolean subscribed = false;
            for (JsonObject row : call.store.find(SearchEndpoints.TOPIC_SUBSCRIPTIONS, "topicId", topicId)) {
                subscribed |= feedId.equals(text(row, "feedId"));
            }
            int count = 0;
            for (JsonObject trend : call.store.find(TRENDS, "topicId", topicId)) {
                count += trend.has("deleted") ? 0 : 1;
            }
            topic.addProperty("subscribeStatus", subscribed ? "1" : "0");
            topic.addProperty("sumTotalCount", String.valueOf(count));
            if ("1".equals(text(topic, "recommend"))) {
                recommends.add(topic);
            }
            all.add(topic);
        }
        JsonObject result = new JsonObject();
        result.add("recommendList", recommends);
        result.add("topicList", all);
        return result;
    }

    // ------------------------------------------------------------------ collections

    /**
     * Stores the user's collection of the object (once: collecting it again answers the stored
     * one), with the author card's title, subtitle and avatar.
     */
    private static JsonObject collect(Call call, String objectId, String objectType, String content, String authorFeedId,
                                      String fromFeedId) throws Routes.Fail {
        String userId = text(call.requireUser(), "userId");
        if (objectId.isEmpty() || objectType.isEmpty()) {
            throw fail("objectId and objectType are required");
        }
        JsonObject row = collectionOf(call, userId, objectId, objectType);
        if (row != null) {
            return row;
        }
        row = new JsonObject();
        String id = call.store.newId();
        row.addProperty("collectId", "col_" + id);
        row.addProperty("seq", Long.parseLong(id));
        row.addProperty("userId", userId);
        row.addProperty("objectId", objectId);
        row.addProperty("objectType", objectType);
        row.addProperty("content", content);
        row.addProperty("feedId", fromFeedId);
        row.addProperty("authorFeedId", authorFeedId);
        JsonObject author = authorFeedId.isEmpty() ? null : call.store.get(FeedEndpoints.FEEDS, "feedId", authorFeedId);
        row.addProperty("title", author == null ? "" : text(author, "title"));
        row.addProperty("subtitle", author == null ? "" : text(author, "subtitle"));
        row.addProperty("avatarId", author == null ? "" : text(author, "avatarId"));
        row.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        return call.store.insert(COLLECTS, row);
    }

    /**
     * @return the user's collection of the object, or null
     */
    static JsonObject collectionOf(Call call, String userId, String objectId, String objectType) {
        for (JsonObject row : call.store.find(COLLECTS, "userId", userId)) {
            if (objectId.equals(text(row, "objectId")) && objectType.equals(text(row, "objectType"))) {
                return row;
            }
        }
        return null;
    }

    private Object addCollect(Call call) throws Routes.Fail {
        return collect(call, call.param("objectId"), call.param("objectType"), call.param("content"),
                call.param("feedId"), call.param("fromFeedId"));
    }

    /**
     * Collects a stored trend: type 3, or 14 for a shared one (a trendsId given); its body is the
     * trend with its author's card, as the stream lists it.
     */
    private Object addTrendsCollect(Call call) throws Routes.Fail {
        JsonObject trend = trend(call, call.param("rssId"));
        JsonObject item = new JsonObject();
        item.add("trends", withCounts(call, trend, call.param("feedId")));
        JsonObject author = call.store.get(FeedEndpoints.FEEDS, "feedId", text(trend, "from"));
        if (author != null) {
            item.add("feed", author);
        }
        String type = call.param("trendsId").isEmpty() ? "3" : "14";
        return collect(call, text(trend, "rssId"), type, item.toString(), text(trend, "from"), call.param("feedId"));
    }

    /**
     * The user's own collection of the collectId; another user's or an unknown one is refused.
     */
    private static JsonObject ownCollect(Call call) throws Routes.Fail {
        String userId = text(call.requireUser(), "userId");
        JsonObject row = call.store.get(COLLECTS, "collectId", call.param("collectId"));
        if (row == null || !userId.equals(text(row, "userId"))) {
            throw fail("no such collection");
        }
        return row;
    }

    /**
     * The user's collections of the types asked for (all when none), newest first: older than
     * endCollectId (when given), at most limit of them.
     */
    private Object collectList(Call call) throws Routes.Fail {
        String userId = text(call.requireUser(), "userId");
        Set<String> types = new HashSet<>();
        for (String type : call.param("objectTypes").split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(type.trim());
            }
        }
        JsonObject end = call.param("endCollectId").isEmpty() ? null
                : call.store.get(COLLECTS, "collectId", call.param("endCollectId"));
        long endSeq = end == null ? Long.MAX_VALUE : end.get("seq").getAsLong();
        int limit = (int) parseLong(call.param("limit"), DEFAULT_LINE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : call.store.find(COLLECTS, "userId", userId)) {
            if ((types.isEmpty() || types.contains(text(row, "objectType"))) && row.get("seq").getAsLong() < endSeq) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("seq").getAsLong(), a.get("seq").getAsLong());
            }
        });
        JsonArray page = new JsonArray();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            page.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("collectList", page);
        result.addProperty("hasMore", rows.size() > limit ? 1 : 0);
        return result;
    }

    /**
     * The user's collections of one type: objectId and collectId of each.
     */
    private Object findCollect(Call call) throws Routes.Fail {
        String userId = text(call.requireUser(), "userId");
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.find(COLLECTS, "userId", userId)) {
            if (call.param("objectType").equals(text(row, "objectType"))) {
                JsonObject item = new JsonObject();
                item.addProperty("objectId", text(row, "objectId"));
                item.addProperty("collectId", text(row, "collectId"));
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("collectList", list);
        return result;
    }

    private Object updateCollect(Call call) throws Routes.Fail {
        JsonObject row = ownCollect(call);
        JsonObject changes = new JsonObject();
        changes.addProperty("content", call.param("content"));
        call.store.update(COLLECTS, text(row, "id"), changes);
        return status();
    }

    private Object deleteCollect(Call call) throws Routes.Fail {
        ownCollect(call);
        call.store.delete(COLLECTS, "collectId", call.param("collectId"));
        return status();
    }

    private static JsonObject status() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        return result;
    }
}
