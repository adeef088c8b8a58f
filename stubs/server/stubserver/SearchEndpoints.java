package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the search module's services. On searchrank.example: the search types of a
 * scene (seeded, as an admin would set them), the big search over the stored forums
 * (ForumEndpoints) and contents (TrendsEndpoints: trends and colleague circle; a group content
 * is a forum post), each search recorded so that hot words are the most searched keywords of a
 * type, and the hot forums the ones with the most members. On api.topiccontent.example: a card's
 * topic subscriptions.
 */
public class SearchEndpoints implements Endpoint {

    static final String DOMAIN = "searchrank.example";
    static final String TOPIC_DOMAIN = "api.topiccontent.example";
    /** Search types of a scene: the recommended ones and the ones searched together. */
    static final String SEARCH_TYPES = "searchTypes";
    /** Search types of the forum scene (/aggregation/getSearchType). */
    static final String BBS_SEARCH_TYPES = "bbsSearchTypes";
    /** One row a search: keyword, type, user. */
    static final String SEARCH_WORDS = "searchWords";
    static final String TOPIC_SUBSCRIPTIONS = "topicSubscriptions";
    /** The scene whose types any other scene gets. */
    static final String DEFAULT_SCENE = "default";
    /** Meta code of a search with no keyword. */
    static final int KEYWORD_EMPTY = 130001;
    /** Meta code of a subscription call without card or topic. */
    static final int TOPIC_MISSING = 130002;

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN, TOPIC_DOMAIN);
    }

    @Override
    public void seed(Store store) {
        String[] local = {"card_local:联系人", "group_chat_local:群聊", "chatLog_local:聊天记录"};
        String[] net = {"bbs:小组", "information:话题", "content:内容"};
        addScene(store, "booksHome_v3.1", net, local);
        addScene(store, "noticeHome_v3.1", net, local);
        addScene(store, "trendsHome_v3.1", net, new String[]{"content:内容"});
        addScene(store, "findHome_v3.1", net, net);
        addScene(store, DEFAULT_SCENE, net, new String[]{"card_local:联系人", "group_local:我的小组",
                "group_chat_local:群聊", "chatLog_local:聊天记录"});
        String[] bbs = {"group_local:我的小组", "bbs:小组", "bbsPost:帖子"};
        for (int i = 0; i < bbs.length; i++) {
            store.insert(BBS_SEARCH_TYPES, type(bbs[i], i));
        }
    }

    private static void addScene(Store store, String scene, String[] recommend, String[] inner) {
        JsonObject row = new JsonObject();
        row.addProperty("scene", scene);
        row.add("recommendSearchType", types(recommend));
        row.add("innerSearchType", types(inner));
        store.insert(SEARCH_TYPES, row);
    }

    private static JsonArray types(String[] codeNames) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < codeNames.length; i++) {
            array.add(type(codeNames[i], i));
        }
        return array;
    }

    private static JsonObject type(String codeName, int sort) {
        String[] parts = codeName.split(":");
        JsonObject type = new JsonObject();
        type.addProperty("code", parts[0]);
        type.addProperty("name", parts[1]);
        type.addProperty("sort", sort);
        return type;
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/app/getSearchType", this::searchTypes);
        routes.add(DOMAIN, "/aggregation/getSearchType", this::bbsSearchTypes);
        routes.add(DOMAIN, "/bigSearch/preSearch", this::preSearch);
        routes.add(DOMAIN, "/bigSearch/search", this::search);
        routes.add(DOMAIN, "/bbsSearch/searchPost", this::searchPost);
        routes.add(DOMAIN, "/hot/getHotSearchWord", this::hotWords);
        routes.add(DOMAIN, "/hot/getHotGroup", this::hotGroups);
        routes.add(TOPIC_DOMAIN, "/user/subscribe", call -> subscribe(call, true));
        routes.add(TOPIC_DOMAIN, "/user/cancelSubscribe", call -> subscribe(call, false));
    }

    /**
     * The types of the scene ("scene"), else the default scene's.
     */
    private Object searchTypes(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject row = call.store.get(SEARCH_TYPES, "scene", call.param("scene"));
        if (row == null) {
            row = call.store.get(SEARCH_TYPES, "scene", DEFAULT_SCENE);
        }
        JsonObject result = new JsonObject();
        result.add("recommendSearchType", row.get("recommendSearchType"));
        result.add("innerSearchType", row.get("innerSearchType"));
        return result;
    }

    private Object bbsSearchTypes(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.list(BBS_SEARCH_TYPES)) {
            list.add(type(text(row, "code") + ":" + text(row, "name"), row.get("sort").getAsInt()));
        }
        return list;
    }

    /**
     * How many results each asked type ("searchTypeNames") has for the keyword, nothing recorded.
     */
    private Object preSearch(Call call) throws Routes.Fail {
        call.requireUser();
        String keyword = keyword(call);
        JsonObject counts = new JsonObject();
        for (String type : call.param("searchTypeNames").split(",")) {
            if (!type.isEmpty()) {
                counts.addProperty(type, results(call, type, keyword, null).size());
            }
        }
        return counts;
    }

    /**
     * The results of each asked type ("searchTypeNames", comma-separated) whose text holds the
     * keyword, from "start", at most "rows" a type; the search is recorded for the hot words.
     */
    private Object search(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        String keyword = keyword(call);
        int start = number(call.param("start"), 0);
        int rows = number(call.param("rows"), 20);
        JsonObject result = new JsonObject();
        Set<String> contentTypes = new LinkedHashSet<>();
        for (String type : call.param("searchTypeNames").split(",")) {
            if (type.isEmpty() || type.endsWith("_local")) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("keyword", keyword);
            record.addProperty("type", type);
            record.addProperty("userId", text(user, "userId"));
            record.addProperty("time", System.currentTimeMillis());
            call.store.insert(SEARCH_WORDS, record);
            List<JsonObject> found = results(call, type, keyword, null);
            JsonArray page = new JsonArray();
            for (int i = start; i < found.size() && i < start + rows; i++) {
                page.add(found.get(i));
                if ("content".equals(type)) {
                    contentTypes.add(text(found.get(i), "contentType"));
                }
            }
            result.add(field(type), page);
        }
        JsonArray types = new JsonArray();
        for (String contentType : contentTypes) {
            types.add(contentType);
        }
        result.add("types", types);
        return result;
    }

    /**
     * The posts of one forum ("bbsFeedId") holding the keyword.
     */
    private Object searchPost(Call call) throws Routes.Fail {
        call.requireUser();
        String keyword = keyword(call);
        int start = number(call.param("start"), 0);
        int rows = number(call.param("rows"), 20);
        List<JsonObject> found = results(call, "bbsPost", keyword, call.param("bbsFeedId"));
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + rows; i++) {
            page.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("bbsPost", page);
        return result;
    }

    /**
     * The keywords most searched with the type ("searchTypeNames"), at most "row" (10 where it is
     * 0 or missing: the app sends the input's default 0).
     */
    private Object hotWords(Call call) throws Routes.Fail {
        call.requireUser();
        String type = call.param("searchTypeNames");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject row : call.store.find(SEARCH_WORDS, "type", type)) {
            String keyword = text(row, "keyword");
            counts.put(keyword, counts.containsKey(keyword) ? counts.get(keyword) + 1 : 1);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        int max = number(call.param("row"), 0) > 0 ? number(call.param("row"), 0) : 10;
        JsonArray words = new JsonArray();
        for (int i = 0; i < entries.size() && i < max; i++) {
            words.add(entries.get(i).getKey());
        }
        JsonObject result = new JsonObject();
        result.add("hotSearchWord", words);
        return result;
    }

    /**
     * The forums with the most members, at most "row" (10).
     */
    private Object hotGroups(Call call) throws Routes.Fail {
        call.requireUser();
        List<JsonObject> forums = new ArrayList<>();
        for (JsonObject forum : call.store.list(ForumEndpoints.FORUMS)) {
            if (!"1".equals(text(forum, "isDel"))) {
                forums.add(forum);
            }
        }
        forums.sort((a, b) -> number(text(b, "groupMemberCount"), 0) - number(text(a, "groupMemberCount"), 0));
        int max = number(call.param("row"), 10);
        JsonArray list = new JsonArray();
        for (int i = 0; i < forums.size() && i < max; i++) {
            JsonObject forum = forums.get(i);
            JsonObject hot = new JsonObject();
            hot.addProperty("feedId", text(forum, "feedId"));
            hot.addProperty("groupName", text(forum, "name"));
            hot.addProperty("groupLogo", text(forum, "groupLogo"));
            hot.addProperty("groupDescription", text(forum, "subtitle"));
            list.add(hot);
        }
        JsonObject result = new JsonObject();
        result.add("hotGroupdata", list);
        return result;
    }

    /**
     * Subscribes the card ("feedId") to the topic ("topicId"), or cancels it; answers status "1".
     */
    private Object subscribe(Call call, boolean subscribe) throws Routes.Fail {
        call.requireUser();
        String feedId = call.param("feedId");
        String topicId = call.param("topicId");
        if (feedId.isEmpty() || topicId.isEmpty()) {
            throw new Routes.Fail(TOPIC_MISSING, "缺少名片或话题");
        }
        JsonObject existing = null;
        for (JsonObject row : call.store.find(TOPIC_SUBSCRIPTIONS, "feedId", feedId)) {
            if (topicId.equals(text(row, "topicId"))) {
                existing = row;
            }
        }
        if (subscribe && existing == null) {
            JsonObject row = new JsonObject();
            row.addProperty("feedId", feedId);
            row.addProperty("topicId", topicId);
            call.store.insert(TOPIC_SUBSCRIPTIONS, row);
        } else if (!subscribe && existing != null) {
            call.store.delete(TOPIC_SUBSCRIPTIONS, "id", text(existing, "id"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "1");
        return result;
    }

    private static String keyword(Call call) throws Routes.Fail {
        String keyword = call.param("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Routes.Fail(KEYWORD_EMPTY, "请输入关键字");
        }
        return keyword;
    }

    /**
     * The field of the result that holds a type's list.
     */
    private static String field(String type) {
        switch (type) {
            case "content":
                return "contentSearchResult";
            case "information":
                return "informationList";
            case "app_toon":
                return "app_toon";
            default:
                return type;
        }
    }

    /**
     * Everything of the type whose text holds the keyword (any case); a forum's posts only when
     * forumFeedId is given. Types with nothing stored (topics, places, activities) find nothing.
     */
    private static List<JsonObject> results(Call call, String type, String keyword, String forumFeedId) {
        String key = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if ("bbs".equals(type)) {
            for (JsonObject forum : call.store.list(ForumEndpoints.FORUMS)) {
                if (!"1".equals(text(forum, "isDel")) && holds(text(forum, "name"), key)) {
                    JsonObject bbs = new JsonObject();
                    bbs.addProperty("id", text(forum, "id"));
                    bbs.addProperty("feedId", text(forum, "feedId"));
                    bbs.addProperty("title", text(forum, "name"));
                    bbs.addProperty("avatarId", text(forum, "groupLogo"));
                    bbs.addProperty("subtitle", text(forum, "subtitle"));
                    bbs.addProperty("groupMemberCount", number(text(forum, "groupMemberCount"), 0));
                    found.add(bbs);
                }
            }
        } else if ("content".equals(type) || "bbsPost".equals(type)) {
            List<JsonObject> trends = new ArrayList<>(call.store.list(TrendsEndpoints.TRENDS));
            Collections.reverse(trends);
            for (JsonObject trend : trends) {
                String channel = text(trend, "channel");
                String text = text(trend, "contentTitle") + " " + contentText(trend);
                if (!holds(text, key)) {
                    continue;
                }
                if ("bbsPost".equals(type) && "1".equals(channel)
                        && (forumFeedId == null || forumFeedId.equals(text(trend, "groupFeedId")))) {
                    found.add(post(call, trend));
                } else if ("content".equals(type) && ("0".equals(channel) || "2".equals(channel))) {
                    found.add(content(call, trend));
                }
            }
        }
        return found;
    }

    private static JsonObject post(Call call, JsonObject trend) {
        JsonObject author = author(call, text(trend, "authorId"));
        JsonObject post = new JsonObject();
        post.addProperty("id", text(trend, "rssId"));
        post.addProperty("bbsFeedId", text(trend, "groupFeedId"));
        String title = text(trend, "contentTitle");
        post.addProperty("postTitle", title.isEmpty() ? contentText(trend) : title);
        post.addProperty("authorFeedId", text(trend, "authorId"));
        post.addProperty("authorTitle", text(author, "title"));
        post.addProperty("authorAvatarId", text(author, "avatarId"));
        post.addProperty("createTime", trend.get("createTime").getAsLong());
        return post;
    }

    private static JsonObject content(Call call, JsonObject trend) {
        JsonObject author = author(call, text(trend, "authorId"));
        JsonObject content = new JsonObject();
        content.addProperty("id", text(trend, "rssId"));
        content.addProperty("contentType", "2".equals(text(trend, "channel")) ? "colleagueTrends" : "personalTrends");
        JsonArray title = new JsonArray();
        title.add(text(author, "title"));
        content.add("title", title);
        JsonArray text = new JsonArray();
        text.add(contentText(trend));
        content.add("content", text);
        content.addProperty("authorFeedId", text(trend, "authorId"));
        content.addProperty("accessfeedId", text(trend, "from"));
        content.addProperty("img", text(author, "avatarId"));
        content.addProperty("showType", text(trend, "showType"));
        return content;
    }

    /**
     * The card (CardEndpoints) of the feed id; an empty one when none is stored.
     */
    private static JsonObject author(Call call, String feedId) {
        JsonObject card = call.store.get(CardEndpoints.CARDS, "feedId", feedId);
        return card == null ? new JsonObject() : card;
    }

    /**
     * The texts of a stored content's media (TrendsEndpoints' rssContent), joined.
     */
    private static String contentText(JsonObject trend) {
        StringBuilder sb = new StringBuilder();
        String rssContent = text(trend, "rssContent");
        if (rssContent.isEmpty()) {
            return "";
        }
        JsonElement parsed = new JsonParser().parse(rssContent);
        if (parsed.isJsonObject() && parsed.getAsJsonObject().has("list")) {
            for (JsonElement medium : parsed.getAsJsonObject().getAsJsonArray("list")) {
                String text = text(medium.getAsJsonObject(), "text");
                if (!text.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : " ").append(text);
                }
            }
        }
        return sb.toString();
    }

    private static boolean holds(String text, String lowerKey) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
