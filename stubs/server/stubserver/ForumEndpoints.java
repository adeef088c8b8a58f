package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend: the forum module's group service (new.group.syvero.com, paths /user/...).
 * Forums ("g_" and a number) are stored rows; a membership row ties a card to a forum with its
 * permission ("1" moderator, "2" manager, "3" member). The card's owner is the user who made it
 * (CardEndpoints' rows).
 *
 * <p>A card joins a forum as its join mode ("enrollType") has it: at once where it is open ("0"),
 * by a request that a moderator or manager accepts where it is on application ("1"; they get a
 * notice of it over the IM, session a_group), and only by a
 * member's invitation where it is private ("2"). A card quits all its forums at once (on deleting
 * the card); a moderator's card does not.
 *
 * <p>Also the forum's content service (api.groupcontent.syvero.com): the posts are the trends rows
 * of channel "1" (a group's topics, added by the editor through TrendsEndpoints' addGroupContent)
 * with their forum ("groupFeedId"); here they are listed, shown in detail (read count kept), liked,
 * commented, pinned, made essential and deleted, and the forum's topic types ("classifies"),
 * daily sign-ins and level are kept. Pinning, essence, topic types and deleting others' posts take
 * a moderator's or manager's card.
 */
public class ForumEndpoints implements Endpoint {

    static final String DOMAIN = "new.group.syvero.com";
    static final String FORUMS = "forums";
    static final String MEMBERS = "forum_members";
    /** Meta code of a forum name left empty. */
    static final int NAME_EMPTY = 120011;
    /** Meta code of a card that is not the caller's (or a caller with no card). */
    static final int NOT_MY_CARD = 120012;
    /** Meta code of a change the caller's permission in the forum does not allow. */
    static final int NO_PERMISSION = 120013;
    static final String CONTRIBUTIONS = "forum_contributions";
    static final String JOIN_REQUESTS = "forum_join_requests";
    /** Meta code of a join the forum's mode does not allow (a private forum). */
    static final int ENROLL_FAILED = 13003;
    /** Meta code of a forum, or a request to join it, that is not there. */
    static final int PARAMS_ERROR = 13004;
    /** Meta code of a card that is a member already. */
    static final int JOINED_ALREADY = 13006;
    static final String CONTENT_DOMAIN = "api.groupcontent.syvero.com";
    static final String CLASSIFIES = "forum_classifies";
    static final String SIGN_INS = "forum_sign_ins";
    static final String SHARE_CODES = "forum_share_codes";
    /** Meta code of a post that was deleted (the detail page shows it as gone). */
    static final int CONTENT_DELETED = 120006;
    /** At most this many topic types a forum. */
    static final int MAX_CLASSIFIES = 15;
    /** Posts (and sign-ins) a forum needs for each level above 1. */
    static final int ACTIVITY_PER_LEVEL = 10;

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN, CONTENT_DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/createGroup", this::create);
        routes.add(DOMAIN, "/user/getListGroup", this::groups);
        routes.add(DOMAIN, "/user/getListGroupCard", this::members);
        routes.add(DOMAIN, "/user/removeGroupMember", this::removeMember);
        routes.add(DOMAIN, "/user/setOrCancelManager", this::setManager);
        routes.add(DOMAIN, "/user/clearContribution", this::clearContribution);
        routes.add(DOMAIN, "/user/updateGroup", this::update);
        routes.add(DOMAIN, "/user/applyJoinGroup", this::applyJoin);
        routes.add(DOMAIN, "/user/acceptJoinGroupRequest", this::acceptJoin);
        routes.add(DOMAIN, "/user/inviteGroupMember", this::invite);
        routes.add(DOMAIN, "/user/quitJoinGroup", this::quit);
        routes.add(CONTENT_DOMAIN, "/user/getGroupContentList", this::posts);
        routes.add(CONTENT_DOMAIN, "/user/getContentListByFeedId", call -> myPosts(call, false));
        routes.add(CONTENT_DOMAIN, "/user/getEssentialContentList", call -> myPosts(call, true));
        routes.add(CONTENT_DOMAIN, "/user/getDetailContentById", this::detail);
        routes.add(CONTENT_DOMAIN, "/user/getCommentList", this::comments);
        routes.add(CONTENT_DOMAIN, "/user/addComment", this::addComment);
        routes.add(CONTENT_DOMAIN, "/user/deleteComment", this::deleteComment);
        routes.add(CONTENT_DOMAIN, "/user/getLikeList", this::likes);
        routes.add(CONTENT_DOMAIN, "/user/doLike", call -> like(call, true));
        routes.add(CONTENT_DOMAIN, "/user/cancelLike", call -> like(call, false));
        routes.add(CONTENT_DOMAIN, "/user/getLikeCommentNum", this::counts);
        routes.add(CONTENT_DOMAIN, "/user/topGroupContent", call -> mark(call, "isTop"));
        routes.add(CONTENT_DOMAIN, "/user/addToEssential", call -> mark(call, "isEssential"));
        routes.add(CONTENT_DOMAIN, "/user/deleteContent", this::deleteContent);
        routes.add(CONTENT_DOMAIN, "/user/getTopContentTitleList", this::topTitles);
        routes.add(CONTENT_DOMAIN, "/user/getSignInStatus", call -> signIn(call, false));
        routes.add(CONTENT_DOMAIN, "/user/signIn", call -> signIn(call, true));
        routes.add(CONTENT_DOMAIN, "/user/getForumLevel", this::levels);
        routes.add(CONTENT_DOMAIN, "/user/createShareCode", this::createShareCode);
        routes.add(CONTENT_DOMAIN, "/user/decodeShareCode", this::decodeShareCode);
        routes.add(CONTENT_DOMAIN, "/user/getClassifyList", this::classifies);
        routes.add(CONTENT_DOMAIN, "/user/addClassify", this::addClassify);
        routes.add(CONTENT_DOMAIN, "/user/deleteClassify", this::deleteClassify);
        routes.add(CONTENT_DOMAIN, "/user/updateClassifyOrder", this::orderClassifies);
    }

    // ---- posts -------------------------------------------------------------------------------

    /**
     * The forum's live posts ("groupFeedId", of one topic type with "classifyId"), newest first,
     * "line" a page after the post "endId" ("0" or empty: from the newest).
     */
    private Object posts(Call call) throws Routes.Fail {
        call.requireUser();
        List<JsonObject> rows = forumPosts(call, call.param("groupFeedId"));
        String classifyId = call.param("classifyId");
        int start = 0;
        String endId = call.param("endId");
        for (int i = 0; i < rows.size(); i++) {
            if (endId.equals(text(rows.get(i), "contentId"))) {
                start = i + 1;
            }
        }
        int line = number(call.param("line"), 20);
        JsonArray list = new JsonArray();
        for (int i = start; i < rows.size() && list.size() < line; i++) {
            JsonObject post = rows.get(i);
            if (classifyId.isEmpty() || classifyId.equals(text(post, "classifyId"))) {
                list.add(listItem(call, post, call.param("feedId")));
            }
        }
        JsonObject result = new JsonObject();
        result.add("groupContentList", list);
        return result;
    }

    /**
     * The forum's posts of the card "feedId" (my posts), or its essential posts: a page of "line"
     * after "endId", newest first.
     */
    private Object myPosts(Call call, boolean essential) throws Routes.Fail {
        call.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : forumPosts(call, call.param("groupFeedId"))) {
            if (essential ? "1".equals(flag(post, "isEssential")) : call.param("feedId").equals(text(post, "from"))) {
                rows.add(post);
            }
        }
        int start = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (call.param("endId").equals(text(rows.get(i), "contentId"))) {
                start = i + 1;
            }
        }
        JsonArray list = new JsonArray();
        int line = number(call.param("line"), 20);
        for (int i = start; i < rows.size() && list.size() < line; i++) {
            list.add(listItem(call, rows.get(i), call.param("feedId")));
        }
        JsonObject result = new JsonObject();
        result.add("groupContentList", list);
        return result;
    }

    /**
     * The post in detail: its title, author, body blocks and read count (this read counted), its
     * state and counts for the card "feedId", and the signed-in user's collection of it (the
     * collection service keeps collections per user).
     */
    private Object detail(Call call) throws Routes.Fail {
        String userId = text(call.requireUser(), "userId");
        JsonObject post = call.store.get(TrendsEndpoints.TRENDS, "contentId", call.param("contentId"));
        if (post == null || !"1".equals(text(post, "channel"))) {
            throw new Routes.Fail(CONTENT_DELETED, "帖子不存在");
        }
        int reads = number(text(post, "readNum"), 0) + 1;
        JsonObject changes = new JsonObject();
        changes.addProperty("readNum", String.valueOf(reads));
        call.store.update(TrendsEndpoints.TRENDS, text(post, "id"), changes);
        String forumId = text(post, "groupFeedId");
        String author = text(post, "from");
        JsonObject result = new JsonObject();
        result.addProperty("contentId", text(post, "contentId"));
        result.addProperty("feedId", author);
        result.addProperty("groupFeedId", forumId);
        result.addProperty("identity", String.valueOf(cardPermission(call, forumId, author)));
        result.addProperty("classifyId", text(post, "classifyId"));
        result.addProperty("classifyName", classifyName(call, text(post, "classifyId")));
        result.addProperty("isTop", flag(post, "isTop"));
        result.addProperty("isEssential", flag(post, "isEssential"));
        JsonObject collection = TrendsEndpoints.collectionOf(call, userId, text(post, "contentId"), "12");
        result.addProperty("isCollected", collection == null ? "0" : "1");
        if (collection != null) {
            result.addProperty("collectId", text(collection, "collectId"));
        }
        result.addProperty("isHot", "0");
        result.addProperty("type", "0");
        result.addProperty("status", "1".equals(text(post, "isDel")) ? 0 : 1);
        result.addProperty("likeCount", call.store.find(TrendsEndpoints.LIKES, "contentId", text(post, "contentId")).size());
        result.addProperty("commentCount", call.store.find(TrendsEndpoints.COMMENTS, "contentId", text(post, "contentId")).size());
        result.addProperty("likeStatus", liked(call, text(post, "contentId"), call.param("feedId")) ? "1" : "0");
        JsonArray blocks = new JsonArray();
        if (!text(post, "contentTitle").isEmpty()) {
            blocks.add(block(5, text(post, "contentTitle")));
        }
        JsonObject feed = block(5002, null);
        feed.addProperty("feedId", author);
        feed.addProperty("groupFeedId", forumId);
        feed.addProperty("identity", String.valueOf(cardPermission(call, forumId, author)));
        feed.addProperty("isEssential", flag(post, "isEssential"));
        feed.addProperty("createTime", post.get("createTime").getAsLong());
        blocks.add(feed);
        JsonObject social = parse(text(post, "rssContent"));
        if (social != null && social.has("list") && social.get("list").isJsonArray()) {
            for (JsonElement medium : social.getAsJsonArray("list")) {
                JsonObject body = medium.getAsJsonObject();
                if (!body.has("type") || body.get("type").getAsInt() != 5) {
                    blocks.add(body);
                }
            }
        }
        blocks.add(block(5004, String.valueOf(reads)));
        result.add("detailContentList", blocks);
        result.add("recommend", new JsonArray());
        return result;
    }

    private Object comments(Call call) throws Routes.Fail {
        call.requireUser();
        List<JsonObject> rows = call.store.find(TrendsEndpoints.COMMENTS, "contentId", call.param("contentId"));
        Collections.reverse(rows);
        int start = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (call.param("endId").equals(text(rows.get(i), "commentId"))) {
                start = i + 1;
            }
        }
        int line = number(call.param("line"), 20);
        JsonArray list = new JsonArray();
        for (int i = start; i < rows.size() && list.size() < line; i++) {
            JsonObject comment = rows.get(i).deepCopy();
            comment.add("feed", feed(call, text(comment, "feedId")));
            if (!text(comment, "toFeedId").isEmpty()) {
                comment.add("toFeed", feed(call, text(comment, "toFeedId")));
            }
            list.add(comment);
        }
        JsonObject result = new JsonObject();
        result.addProperty("commentCount", rows.size());
        result.add("commentList", list);
        return result;
    }

    /**
     * A comment of the card "feedId" (one of the caller's cards) on a live post.
     */
    private Object addComment(Call call) throws Routes.Fail {
        JsonObject post = livePost(call);
        String feedId = myCard(call, call.param("feedId"));
        if (call.param("content").trim().isEmpty()) {
            throw new Routes.Fail(NAME_EMPTY, "评论不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", "cm_" + call.store.newId());
        comment.addProperty("contentId", text(post, "contentId"));
        comment.addProperty("feedId", feedId);
        comment.addProperty("toFeedId", call.param("toFeedId"));
        comment.addProperty("toCommentId", call.param("toCommentId"));
        comment.addProperty("content", call.param("content"));
        comment.addProperty("createTime", System.currentTimeMillis());
        call.store.insert(TrendsEndpoints.COMMENTS, comment);
        return status("1");
    }

    /**
     * Its author deletes a comment, as does a moderator or manager of the post's forum.
     */
    private Object deleteComment(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        JsonObject comment = call.store.get(TrendsEndpoints.COMMENTS, "commentId", call.param("commentId"));
        if (comment == null) {
            throw new Routes.Fail(CONTENT_DELETED, "评论不存在");
        }
        JsonObject post = call.store.get(TrendsEndpoints.TRENDS, "contentId", text(comment, "contentId"));
        boolean author = isMyCard(call, userId, text(comment, "feedId"));
        if (!author && (post == null || permissionOf(call, text(post, "groupFeedId"), userId) > 2)) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        call.store.delete(TrendsEndpoints.COMMENTS, "commentId", text(comment, "commentId"));
        return status("1");
    }

    private Object likes(Call call) throws Routes.Fail {
        call.requireUser();
        String contentId = call.param("contentId").isEmpty() ? call.param("rssId") : call.param("contentId");
        List<JsonObject> rows = call.store.find(TrendsEndpoints.LIKES, "contentId", contentId);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject like = new JsonObject();
            like.addProperty("likeId", text(row, "id"));
            like.addProperty("feedId", text(row, "feedId"));
            like.add("feed", feed(call, text(row, "feedId")));
            list.add(like);
        }
        JsonObject result = new JsonObject();
        result.addProperty("likeCount", String.valueOf(rows.size()));
        result.add("likeList", list);
        return result;
    }

    /**
     * The caller's card ("feedId", a list or one) likes a live post or takes its like back;
     * answers the post's counts and the card's like status.
     */
    private Object like(Call call, boolean like) throws Routes.Fail {
        JsonObject post = livePost(call);
        String feedId = myCard(call, firstOf(call.input.get("feedId")));
        String contentId = text(post, "contentId");
        boolean has = liked(call, contentId, feedId);
        if (like && !has) {
            JsonObject row = new JsonObject();
            row.addProperty("contentId", contentId);
            row.addProperty("feedId", feedId);
            call.store.insert(TrendsEndpoints.LIKES, row);
        } else if (!like && has) {
            for (JsonObject row : call.store.find(TrendsEndpoints.LIKES, "contentId", contentId)) {
                if (feedId.equals(text(row, "feedId"))) {
                    call.store.delete(TrendsEndpoints.LIKES, "id", text(row, "id"));
                }
            }
        }
        return count(call, contentId, feedId);
    }

    private Object counts(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        JsonElement ids = call.input.get("idList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                list.add(count(call, id.getAsString(), call.param("feedId")));
            }
        }
        return list;
    }

    /**
     * A moderator's or manager's card ("feedId") sets the post's flag ("status" "1") or clears it.
     */
    private Object mark(Call call, String flag) throws Routes.Fail {
        JsonObject post = livePost(call);
        managerCard(call, text(post, "groupFeedId"), call.param("feedId"));
        JsonObject changes = new JsonObject();
        changes.addProperty(flag, "1".equals(call.param("status")) ? "1" : "0");
        call.store.update(TrendsEndpoints.TRENDS, text(post, "id"), changes);
        return status("1");
    }

    /**
     * Its author's card deletes a post, as does a moderator's or manager's card of its forum.
     */
    private Object deleteContent(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        JsonObject post = livePost(call);
        String feedId = call.param("feedId");
        if (!(feedId.equals(text(post, "from")) && isMyCard(call, userId, feedId))) {
            managerCard(call, text(post, "groupFeedId"), feedId);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("isDel", "1");
        call.store.update(TrendsEndpoints.TRENDS, text(post, "id"), changes);
        return status("1");
    }

    private Object topTitles(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject post : forumPosts(call, call.param("groupFeedId"))) {
            if ("1".equals(flag(post, "isTop"))) {
                JsonObject title = new JsonObject();
                title.addProperty("contentId", text(post, "contentId"));
                title.addProperty("title", text(post, "contentTitle"));
                list.add(title);
            }
        }
        JsonObject result = new JsonObject();
        result.add("titleList", list);
        return result;
    }

    /**
     * Whether the card signed in to the forum today ("1"); signing in records today's sign-in of a
     * member card.
     */
    private Object signIn(Call call, boolean sign) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("groupFeedId");
        String feedId = call.param("feedId");
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        boolean signed = false;
        for (JsonObject row : call.store.find(SIGN_INS, "forumId", forumId)) {
            signed |= feedId.equals(text(row, "feedId")) && today.equals(text(row, "day"));
        }
        if (sign && !signed) {
            JsonObject card = membership(call, forumId, feedId);
            if (card == null || !userId.equals(text(card, "userId"))) {
                throw new Routes.Fail(NO_PERMISSION, "加入小组后才能签到");
            }
            JsonObject row = new JsonObject();
            row.addProperty("forumId", forumId);
            row.addProperty("feedId", feedId);
            row.addProperty("day", today);
            call.store.insert(SIGN_INS, row);
            signed = true;
        }
        return status(signed ? "1" : "0");
    }

    /**
     * The forums' levels ("forumIds", comma separated): 1, and one more for each
     * ACTIVITY_PER_LEVEL posts and sign-ins.
     */
    private Object levels(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (String forumId : call.param("forumIds").split(",")) {
            if (forumId.trim().isEmpty()) {
                continue;
            }
            int activity = forumPosts(call, forumId.trim()).size() + call.store.find(SIGN_INS, "forumId", forumId.trim()).size();
            JsonObject level = new JsonObject();
            level.addProperty("forumId", forumId.trim());
            level.addProperty("level", String.valueOf(1 + activity / ACTIVITY_PER_LEVEL));
            list.add(level);
        }
        JsonObject result = new JsonObject();
        result.add("levelsList", list);
        return result;
    }

    /**
     * A code for sharing the forum "forumId" (and its post "contentId") by the caller's card.
     */
    private Object createShareCode(Call call) throws Routes.Fail {
        myCard(call, call.param("feedId"));
        if (call.store.get(FORUMS, "feedId", call.param("forumId")) == null) {
            throw new Routes.Fail(CONTENT_DELETED, "小组不存在");
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", java.util.UUID.randomUUID().toString().replace("-", ""));
        code.addProperty("forumId", call.param("forumId"));
        code.addProperty("contentId", call.param("contentId"));
        code.addProperty("feedId", call.param("feedId"));
        call.store.insert(SHARE_CODES, code);
        JsonObject result = new JsonObject();
        result.addProperty("code", code.get("code").getAsString());
        return result;
    }

    private Object decodeShareCode(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject code = call.store.get(SHARE_CODES, "code", call.param("code"));
        if (code == null) {
            throw new Routes.Fail(CONTENT_DELETED, "分享已失效");
        }
        JsonObject result = new JsonObject();
        result.addProperty("forumId", text(code, "forumId"));
        result.addProperty("contentId", text(code, "contentId"));
        return result;
    }

    // ---- topic types -------------------------------------------------------------------------

    private Object classifies(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : sortedClassifies(call, call.param("groupFeedId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("classifyId", Long.parseLong(text(row, "classifyId")));
            item.addProperty("classifyName", text(row, "classifyName"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private Object addClassify(Call call) throws Routes.Fail {
        String forumId = call.param("groupFeedId");
        managerCard(call, forumId, call.param("feedId"));
        String name = call.param("classifyName").trim();
        if (name.isEmpty()) {
            throw new Routes.Fail(NAME_EMPTY, "分类名称不能为空");
        }
        List<JsonObject> rows = sortedClassifies(call, forumId);
        if (rows.size() >= MAX_CLASSIFIES) {
            throw new Routes.Fail(NO_PERMISSION, "分类已达上限");
        }
        JsonObject row = new JsonObject();
        row.addProperty("classifyId", call.store.newId());
        row.addProperty("classifyName", name);
        row.addProperty("forumId", forumId);
        row.addProperty("sort", rows.size());
        row = call.store.insert(CLASSIFIES, row);
        JsonObject result = new JsonObject();
        result.addProperty("classifyId", Long.parseLong(text(row, "classifyId")));
        return result;
    }

    private Object deleteClassify(Call call) throws Routes.Fail {
        String forumId = call.param("groupFeedId");
        managerCard(call, forumId, call.param("feedId"));
        JsonObject row = call.store.get(CLASSIFIES, "classifyId", call.param("classifyId"));
        if (row == null || !forumId.equals(text(row, "forumId"))) {
            throw new Routes.Fail(CONTENT_DELETED, "分类不存在");
        }
        call.store.delete(CLASSIFIES, "id", text(row, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("classifyId", Long.parseLong(text(row, "classifyId")));
        return result;
    }

    /**
     * The forum's topic types in the order of "classifyIds"; ids of other forums are refused.
     */
    private Object orderClassifies(Call call) throws Routes.Fail {
        String forumId = call.param("groupFeedId");
        managerCard(call, forumId, call.param("feedId"));
        JsonElement ids = call.input.get("classifyIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new Routes.Fail(NAME_EMPTY, "没有分类");
        }
        int sort = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject row = call.store.get(CLASSIFIES, "classifyId", id.getAsString());
            if (row == null || !forumId.equals(text(row, "forumId"))) {
                throw new Routes.Fail(CONTENT_DELETED, "分类不存在");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("sort", sort++);
            call.store.update(CLASSIFIES, text(row, "id"), changes);
        }
        return new JsonObject();
    }

    // ---- helpers of the content service ------------------------------------------------------

    /**
     * The forum's posts that are not deleted, newest first.
     */
    private static List<JsonObject> forumPosts(Call call, String forumId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject row : call.store.find(TrendsEndpoints.TRENDS, "groupFeedId", forumId)) {
            if ("1".equals(text(row, "channel")) && !"1".equals(text(row, "isDel"))) {
                posts.add(row);
            }
        }
        Collections.reverse(posts);
        return posts;
    }

    private static JsonObject listItem(Call call, JsonObject post, String viewerFeedId) {
        String forumId = text(post, "groupFeedId");
        JsonObject forum = call.store.get(FORUMS, "feedId", forumId);
        JsonObject infos = new JsonObject();
        infos.addProperty("forumId", forumId);
        infos.addProperty("forumName", forum == null ? "" : text(forum, "name"));
        infos.addProperty("identity", String.valueOf(cardPermission(call, forumId, text(post, "from"))));
        infos.addProperty("isElite", flag(post, "isEssential"));
        infos.addProperty("readNum", text(post, "readNum").isEmpty() ? "0" : text(post, "readNum"));
        JsonObject item = count(call, text(post, "contentId"), viewerFeedId);
        for (String field : new String[]{"trendsId", "rssId", "from", "to", "createTime", "contentTitle", "rssContent",
                "classifyId", "appId"}) {
            if (post.has(field)) {
                item.add(field, post.get(field));
            }
        }
        item.addProperty("feedId", text(post, "from"));
        item.addProperty("showType", 17);
        item.addProperty("infos", infos.toString());
        item.addProperty("isElite", flag(post, "isEssential"));
        item.addProperty("isHot", "0");
        item.addProperty("isDel", "0");
        item.addProperty("classifyName", classifyName(call, text(post, "classifyId")));
        return item;
    }

    /**
     * A post's like and comment counts, and the card's like status.
     */
    private static JsonObject count(Call call, String contentId, String feedId) {
        JsonObject result = new JsonObject();
        result.addProperty("contentId", contentId);
        result.addProperty("likeCount", call.store.find(TrendsEndpoints.LIKES, "contentId", contentId).size());
        result.addProperty("commentCount", call.store.find(TrendsEndpoints.COMMENTS, "contentId", contentId).size());
        result.addProperty("likeStatus", liked(call, contentId, feedId) ? 1 : 0);
        result.addProperty("lastUpdateTime", System.currentTimeMillis());
        return result;
    }

    private static boolean liked(Call call, String contentId, String feedId) {
        for (JsonObject row : call.store.find(TrendsEndpoints.LIKES, "contentId", contentId)) {
            if (feedId.equals(text(row, "feedId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject livePost(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject post = call.store.get(TrendsEndpoints.TRENDS, "contentId", call.param("contentId"));
        if (post == null || !"1".equals(text(post, "channel")) || "1".equals(text(post, "isDel"))) {
            throw new Routes.Fail(CONTENT_DELETED, "帖子已被删除");
        }
        return post;
    }

    /**
     * The card when it is one of the caller's (its feed row names the caller as owner).
     */
    private static String myCard(Call call, String feedId) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        if (feedId.isEmpty() || !isMyCard(call, userId, feedId)) {
            throw new Routes.Fail(NOT_MY_CARD, "名片不存在");
        }
        return feedId;
    }

    private static boolean isMyCard(Call call, String userId, String feedId) {
        for (JsonObject card : call.store.find(CardEndpoints.CARDS, "userId", userId)) {
            if (feedId.equals(text(card, "feedId"))) {
                return true;
            }
        }
        JsonObject member = call.store.get(MEMBERS, "cardFeedId", feedId);
        return member != null && userId.equals(text(member, "userId"));
    }

    /**
     * The card, when it is the caller's and the forum's moderator or a manager.
     */
    private static void managerCard(Call call, String forumId, String feedId) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        JsonObject card = membership(call, forumId, feedId);
        if (card == null || !userId.equals(text(card, "userId")) || number(text(card, "permissionType"), 4) > 2) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
    }

    /**
     * The card's permission in the forum, 0 when it is not a member.
     */
    private static int cardPermission(Call call, String forumId, String feedId) {
        JsonObject card = membership(call, forumId, feedId);
        return card == null ? 0 : number(text(card, "permissionType"), 0);
    }

    private static String classifyName(Call call, String classifyId) {
        JsonObject row = classifyId.isEmpty() ? null : call.store.get(CLASSIFIES, "classifyId", classifyId);
        return row == null ? "" : text(row, "classifyName");
    }

    private static List<JsonObject> sortedClassifies(Call call, String forumId) {
        List<JsonObject> rows = call.store.find(CLASSIFIES, "forumId", forumId);
        rows.sort((a, b) -> Integer.compare(number(text(a, "sort"), 0), number(text(b, "sort"), 0)));
        return rows;
    }

    private static JsonElement feed(Call call, String feedId) {
        JsonObject feed = call.store.get(FeedEndpoints.FEEDS, "feedId", feedId);
        if (feed == null) {
            feed = new JsonObject();
            feed.addProperty("feedId", feedId);
        }
        return feed;
    }

    private static JsonObject block(int type, String text) {
        JsonObject block = new JsonObject();
        block.addProperty("type", type);
        if (text != null) {
            block.addProperty("text", text);
        }
        return block;
    }

    private static String flag(JsonObject post, String field) {
        return "1".equals(text(post, field)) ? "1" : "0";
    }

    private static JsonObject status(String status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return result;
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String firstOf(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray().size() == 0 ? "" : value.getAsJsonArray().get(0).getAsString();
        }
        return value.getAsString();
    }

    /**
     * A forum of the caller's card ("cardFeedId", else the caller's first card), the card its
     * moderator; answers the membership.
     */
    private Object create(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String name = call.param("name").trim();
        if (name.isEmpty()) {
            throw new Routes.Fail(NAME_EMPTY, "小组名称不能为空");
        }
        JsonObject card = null;
        for (JsonObject mine : call.store.find(CardEndpoints.CARDS, "userId", userId)) {
            if (call.param("cardFeedId").isEmpty() || call.param("cardFeedId").equals(text(mine, "feedId"))) {
                card = mine;
                break;
            }
        }
        if (card == null) {
            throw new Routes.Fail(NOT_MY_CARD, "名片不存在");
        }
        long now = System.currentTimeMillis();
        JsonObject forum = new JsonObject();
        forum.addProperty("feedId", "g_" + call.store.newId());
        forum.addProperty("name", name);
        forum.addProperty("groupLogo", "");
        forum.addProperty("groupMemberCount", "1");
        forum.addProperty("enrollType", "0");
        forum.addProperty("isDel", "0");
        forum.addProperty("groupNo", call.store.newId());
        forum.addProperty("version", String.valueOf(now));
        call.store.insert(FORUMS, forum);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", text(forum, "feedId"));
        feed.addProperty("title", name);
        feed.addProperty("subtitle", "");
        feed.addProperty("avatarId", "");
        call.store.insert(FeedEndpoints.FEEDS, feed);
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", text(forum, "feedId"));
        member.addProperty("cardFeedId", text(card, "feedId"));
        member.addProperty("userId", userId);
        member.addProperty("permissionType", "1");
        member.addProperty("createTime", String.valueOf(now));
        return call.store.insert(MEMBERS, member);
    }

    /**
     * The forums asked for ("feedList" or "list" of {feedId}); unknown ones are left out.
     */
    private Object groups(Call call) throws Routes.Fail {
        call.requireUser();
        JsonElement asked = call.input.has("feedList") ? call.input.get("feedList") : call.input.get("list");
        JsonArray list = new JsonArray();
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement item : asked.getAsJsonArray()) {
                JsonObject forum = item.isJsonObject()
                        ? call.store.get(FORUMS, "feedId", text(item.getAsJsonObject(), "feedId")) : null;
                if (forum != null) {
                    list.add(forum);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("version", String.valueOf(System.currentTimeMillis()));
        return result;
    }

    /**
     * The memberships of a forum ("feedId"), of a card ("cardFeedId"), else of the caller's cards.
     */
    private Object members(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        List<JsonObject> rows;
        if (!call.param("feedId").isEmpty()) {
            rows = call.store.find(MEMBERS, "groupFeedId", call.param("feedId"));
        } else if (!call.param("cardFeedId").isEmpty()) {
            rows = call.store.find(MEMBERS, "cardFeedId", call.param("cardFeedId"));
        } else {
            rows = call.store.find(MEMBERS, "userId", userId);
        }
        int start = number(call.param("pageStart"), 0);
        int size = number(call.param("pageSize"), Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (int i = start; i < rows.size() && list.size() < size; i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /**
     * A manager or the moderator removes a member card (not the moderator) from the forum.
     */
    private Object removeMember(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("feedId");
        JsonObject member = membership(call, forumId, call.param("cardFeedId"));
        int mine = permissionOf(call, forumId, userId);
        if (member == null || mine > 2 || "1".equals(text(member, "permissionType"))
                || (mine == 2 && "2".equals(text(member, "permissionType")))) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        call.store.delete(MEMBERS, "id", text(member, "id"));
        return touch(call, forumId);
    }

    /**
     * The moderator makes a member a manager ("2") or a manager a member again ("3").
     */
    private Object setManager(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("feedId");
        String permission = call.param("permissionType");
        JsonObject member = membership(call, forumId, call.param("updateCardFeedId"));
        if (member == null || permissionOf(call, forumId, userId) != 1 || "1".equals(text(member, "permissionType"))
                || !("2".equals(permission) || "3".equals(permission))) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("permissionType", permission);
        call.store.update(MEMBERS, text(member, "id"), changes);
        return touch(call, forumId);
    }

    /**
     * The moderator or a manager (card "cardFeedId") changes the forum's join mode ("enrollType"
     * 0 open, 1 on application, 2 private), its icon ("groupLogo") or its background
     * ("groupBlackImg"); answers the forum and its version.
     */
    private Object update(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("feedId");
        JsonObject card = membership(call, forumId, call.param("cardFeedId"));
        JsonObject forum = call.store.get(FORUMS, "feedId", forumId);
        if (forum == null || card == null || !userId.equals(text(card, "userId"))
                || number(text(card, "permissionType"), 4) > 2) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        String enrollType = call.param("enrollType");
        if (!enrollType.isEmpty()) {
            if (!Arrays.asList("0", "1", "2").contains(enrollType)) {
                throw new Routes.Fail(NO_PERMISSION, "加入方式不正确");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("enrollType", enrollType);
            call.store.update(FORUMS, text(forum, "id"), changes);
        }
        for (String picture : new String[]{"groupLogo", "groupBlackImg"}) {
            if (!call.param(picture).isEmpty()) {
                JsonObject changes = new JsonObject();
                changes.addProperty(picture, call.param(picture));
                call.store.update(FORUMS, text(forum, "id"), changes);
            }
        }
        JsonObject result = touch(call, forumId);
        result.addProperty("feedId", forumId);
        return result;
    }

    /**
     * Deletes the card's contribution records in the forum; answers how many there were.
     */
    private Object clearContribution(Call call) throws Routes.Fail {
        call.requireUser();
        int count = 0;
        for (JsonObject row : call.store.find(CONTRIBUTIONS, "forumId", call.param("forumId"))) {
            if (call.param("feedId").equals(text(row, "feedId"))) {
                count += call.store.delete(CONTRIBUTIONS, "id", text(row, "id"));
            }
        }
        return String.valueOf(count);
    }

    /**
     * The caller's card ("cardFeedId") joins the forum ("feedId") when it is open, or asks to
     * ("applyContent") when it is on application; answers the forum.
     */
    private Object applyJoin(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String cardFeedId = myCard(call, call.param("cardFeedId"));
        String forumId = call.param("feedId");
        JsonObject forum = call.store.get(FORUMS, "feedId", forumId);
        if (forum == null || "1".equals(text(forum, "isDel"))) {
            throw new Routes.Fail(PARAMS_ERROR, "小组不存在");
        }
        if (membership(call, forumId, cardFeedId) != null) {
            throw new Routes.Fail(JOINED_ALREADY, "已加入该小组");
        }
        String mode = text(forum, "enrollType");
        if ("2".equals(mode)) {
            throw new Routes.Fail(ENROLL_FAILED, "私密小组只能由成员邀请加入");
        }
        if ("1".equals(mode)) {
            call.store.delete(JOIN_REQUESTS, "id", requestId(call, forumId, cardFeedId));
            JsonObject request = new JsonObject();
            request.addProperty("groupFeedId", forumId);
            request.addProperty("cardFeedId", cardFeedId);
            request.addProperty("userId", userId);
            request.addProperty("cardName", call.param("cardName"));
            request.addProperty("applyContent", call.param("applyContent"));
            request = call.store.insert(JOIN_REQUESTS, request);
            JsonObject notice = ImServer.relationNotice(1, "申请加入群组", cardFeedId, "group_" + text(request, "id"),
                    call.param("cardName") + "申请加入" + text(forum, "name"));
            JsonObject content = new JsonObject();
            content.addProperty("feedId", forumId);
            for (JsonObject member : call.store.find(MEMBERS, "groupFeedId", forumId)) {
                if (number(text(member, "permissionType"), 4) <= 2) {
                    ImServer.sendNotice(call.store, text(member, "userId"), "a_group", text(member, "cardFeedId"),
                            notice, content);
                }
            }
        } else {
            addMember(call, forumId, cardFeedId, userId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("feedId", forumId);
        return result;
    }

    /**
     * A moderator or manager accepts ("status" "1") or refuses the card's ("cardFeedId") request
     * to join the forum ("feedId").
     */
    private Object acceptJoin(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("feedId");
        if (permissionOf(call, forumId, userId) > 2) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        JsonObject request = call.store.get(JOIN_REQUESTS, "id", requestId(call, forumId, call.param("cardFeedId")));
        if (request == null) {
            throw new Routes.Fail(PARAMS_ERROR, "申请不存在");
        }
        call.store.delete(JOIN_REQUESTS, "id", text(request, "id"));
        if ("1".equals(call.param("status")) && membership(call, forumId, text(request, "cardFeedId")) == null) {
            addMember(call, forumId, text(request, "cardFeedId"), text(request, "userId"));
        }
        return status(call.param("status"));
    }

    /**
     * A member's card ("cardFeedId", the caller's) brings the cards of "groupMemberList" into the
     * forum ("feedId"), whatever its join mode; answers the cards that joined, comma separated.
     */
    private Object invite(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String forumId = call.param("feedId");
        JsonObject inviter = membership(call, forumId, call.param("cardFeedId"));
        if (inviter == null || !userId.equals(text(inviter, "userId"))) {
            throw new Routes.Fail(NO_PERMISSION, "没有权限");
        }
        List<String> joined = new ArrayList<>();
        JsonElement members = call.input.get("groupMemberList");
        for (JsonElement item : members != null && members.isJsonArray() ? members.getAsJsonArray() : new JsonArray()) {
            String feedId = text(item.getAsJsonObject(), "groupMemberFeedId");
            if (feedId.isEmpty() || membership(call, forumId, feedId) != null) {
                continue;
            }
            String owner = text(item.getAsJsonObject(), "groupMemberUserId");
            JsonObject card = call.store.get(CardEndpoints.CARDS, "feedId", feedId);
            addMember(call, forumId, feedId, card != null ? text(card, "userId") : owner);
            call.store.delete(JOIN_REQUESTS, "id", requestId(call, forumId, feedId));
            joined.add(feedId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("groupMemberFeedId", String.join(",", joined));
        return result;
    }

    /**
     * The caller's card ("cardFeedId") leaves every forum it is a member of; not when it leads
     * one.
     */
    private Object quit(Call call) throws Routes.Fail {
        String cardFeedId = myCard(call, call.param("cardFeedId"));
        List<JsonObject> rows = call.store.find(MEMBERS, "cardFeedId", cardFeedId);
        for (JsonObject row : rows) {
            if ("1".equals(text(row, "permissionType"))) {
                throw new Routes.Fail(NO_PERMISSION, "组长不能退出小组");
            }
        }
        for (JsonObject row : rows) {
            call.store.delete(MEMBERS, "id", text(row, "id"));
            touch(call, text(row, "groupFeedId"));
        }
        return status("1");
    }

    private static void addMember(Call call, String forumId, String cardFeedId, String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("groupFeedId", forumId);
        member.addProperty("cardFeedId", cardFeedId);
        member.addProperty("userId", userId);
        member.addProperty("permissionType", "3");
        member.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        call.store.insert(MEMBERS, member);
        touch(call, forumId);
    }

    /**
     * The id of the card's request to join the forum, "" for none.
     */
    private static String requestId(Call call, String forumId, String cardFeedId) {
        for (JsonObject row : call.store.find(JOIN_REQUESTS, "groupFeedId", forumId)) {
            if (cardFeedId.equals(text(row, "cardFeedId"))) {
                return text(row, "id");
            }
        }
        return "";
    }

    private static JsonObject membership(Call call, String forumId, String cardFeedId) {
        for (JsonObject row : call.store.find(MEMBERS, "groupFeedId", forumId)) {
            if (cardFeedId.equals(text(row, "cardFeedId"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The highest permission of the user's cards in the forum (1 the highest), 4 for none.
     */
    private static int permissionOf(Call call, String forumId, String userId) {
        int best = 4;
        for (JsonObject row : call.store.find(MEMBERS, "groupFeedId", forumId)) {
            if (userId.equals(text(row, "userId"))) {
                best = Math.min(best, number(text(row, "permissionType"), 4));
            }
        }
        return best;
    }

    /**
     * Stamps the forum with a new version and its member count; answers the version.
     */
    private static JsonObject touch(Call call, String forumId) {
        JsonObject result = new JsonObject();
        long version = System.currentTimeMillis();
        JsonObject forum = call.store.get(FORUMS, "feedId", forumId);
        if (forum != null) {
            JsonObject changes = new JsonObject();
            changes.addProperty("version", String.valueOf(version));
            changes.addProperty("groupMemberCount", String.valueOf(call.store.find(MEMBERS, "groupFeedId", forumId).size()));
            call.store.update(FORUMS, text(forum, "id"), changes);
        }
        result.addProperty("version", version);
        return result;
    }

    private static int number(String value, int otherwise) {
        try {
            return value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
