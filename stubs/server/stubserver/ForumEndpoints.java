package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the forum part's group service (new.group.syvero.com, paths /user/...).
 * Forums ("g_" and a number) are stored rows; a membership row ties a card to a forum with its
 * permission ("1" moderator, "2" manager, "3" member). The card's owner is the user who made it
 * (CardEndpoints' rows).
 */
public class ForumEndpoints implements Endpoint {

    static final String DOMAIN = "new.group.syvero.com";
    static final String FORUMS = "forums";
    static final String MEMBERS = "forum_members";
    /** Meta code of a forum name left empty. */
    static final int NAME_EMPTY = 120011;
    /** Meta code of a card that is not the caller's (or a caller with no card). */
    static final int NOT_MY_CARD = 120012;

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/createGroup", this::create);
        routes.add(DOMAIN, "/user/getListGroup", this::groups);
        routes.add(DOMAIN, "/user/getListGroupCard", this::members);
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
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
