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
    /** Meta code of a change the caller's permission in the forum does not allow. */
    static final int NO_PERMISSION = 120013;
    static final String CONTRIBUTIONS = "forum_contributions";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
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
     * 0 open, 1 on application, 2 private); answers the forum and its version.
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
