package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in backend: the group chats of the message module (TNPChatService, domain key
 * api.new.groupchat.example, paths /user/...), and the notification apps of its notice sessions
 * (api.notification.example /user/obtainAppListInfo). Groups and their members are stored rows; every
 * change stamps the rows with a new version, so the incremental calls ("version" in the input)
 * answer what changed since. A member row has status "1" while in the group and "0" after it left;
 * a group has status 1, or 0 once no one is left. The IM server delivers group messages to the
 * users of the members with status "1" ({@link #userIdsOf}).
 */
public class GroupChatEndpoints implements Endpoint {

    static final String DOMAIN = "api.new.groupchat.example";
    static final String GROUPS = "group_chats";
    static final String MEMBERS = "group_chat_members";
    /** Meta code of a call about a group that does not exist, or by someone not in it. */
    static final int NOT_IN_GROUP = 210001;
    /** The notification service (TNPNotificationService): the apps the notice sessions come from. */
    static final String NOTICE_DOMAIN = "api.notification.example";
    static final String NOTICE_APPS = "notice_apps";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN, NOTICE_DOMAIN);
    }

    /**
     * The notification apps of the sessions the backend sends notices from (ImServer.sendNotice:
     * friend requests, join applications), as an admin would register them.
     */
    @Override
    public void seed(Store store) {
        String[][] apps = {{"a_friend", "好友通知"}, {"a_group", "群组通知"}};
        for (String[] a : apps) {
            JsonObject app = new JsonObject();
            app.addProperty("appId", a[0]);
            app.addProperty("appTitle", a[1]);
            app.addProperty("appLittleIcon", "");
            app.addProperty("isDelete", 0);
            app.addProperty("version", version());
            store.insert(NOTICE_APPS, app);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/createGroupChat", this::create);
        routes.add(DOMAIN, "/user/updateGroupChat", this::update);
        routes.add(DOMAIN, "/user/obtainGroupChatInfoByGroupChatId", this::info);
        routes.add(DOMAIN, "/user/obtainGroupChatMembersByGroupChatId", this::members);
        routes.add(DOMAIN, "/user/obtainGroupChatsByFeedIds", this::byFeedIds);
        routes.add(DOMAIN, "/user/obtainGroupChatsByUserId", this::byUser);
        routes.add(DOMAIN, "/user/quitGroupChat", this::quit);
        routes.add(DOMAIN, "/user/addGroupChatMembers", this::addMembers);
        routes.add(DOMAIN, "/user/removeGroupChatMembers", this::removeMembers);
        routes.add(DOMAIN, "/user/removeGroupChatMembersByCardFeedId", this::removeByCard);
        routes.add(DOMAIN, "/user/setupGroupChatDisturb", this::disturb);
        routes.add(DOMAIN, "/user/obtainGroupChatInfoByGroupChatIdList", this::infoList);
        routes.add(DOMAIN, "/user/groupChatTransferOwner", this::transferOwner);
        routes.add(NOTICE_DOMAIN, "/user/obtainAppListInfo", this::noticeApps);
    }

    /**
     * The notification apps changed since the version asked, and the latest version.
     */
    private Object noticeApps(Call call) throws Routes.Fail {
        call.requireUser();
        long since = since(call);
        long latest = since;
        JsonArray list = new JsonArray();
        for (JsonObject app : call.store.list(NOTICE_APPS)) {
            long version = Long.parseLong(text(app, "version"));
            latest = Math.max(latest, version);
            if (version > since) {
                JsonObject info = app.deepCopy();
                info.remove("id");
                info.remove("version");
                list.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", String.valueOf(latest));
        data.add("noticeInfos", list);
        return data;
    }

    /**
     * The user ids of a group's present members, for the IM server.
     */
    public static Collection<String> userIdsOf(Store store, String groupId) {
        Set<String> users = new LinkedHashSet<>();
        for (JsonObject member : store.find(MEMBERS, "groupId", groupId)) {
            if ("1".equals(text(member, "status")) && !text(member, "userId").isEmpty()) {
                users.add(text(member, "userId"));
            }
        }
        return users;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long version() {
        return System.currentTimeMillis();
    }

    private static long since(Call call) {
        try {
            return call.param("version").isEmpty() ? 0 : Long.parseLong(call.param("version"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String groupId(Call call) {
        String id = call.param("groupChatId");
        return id.startsWith("gc_") ? id.substring(3) : id;
    }

    private static JsonObject group(Call call) throws Routes.Fail {
        JsonObject group = call.store.get(GROUPS, "groupId", groupId(call));
        if (group == null) {
            throw new Routes.Fail(NOT_IN_GROUP, "群聊不存在");
        }
        return group;
    }

    private static JsonObject member(Store store, String groupId, String feedId) {
        for (JsonObject member : store.find(MEMBERS, "groupId", groupId)) {
            if (feedId.equals(text(member, "feedId"))) {
                return member;
            }
        }
        return null;
    }

    private static List<JsonObject> present(Store store, String groupId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject member : store.find(MEMBERS, "groupId", groupId)) {
            if ("1".equals(text(member, "status"))) {
                members.add(member);
            }
        }
        return members;
    }

    /**
     * Adds or brings back a member (a TNPJoinInput: feedId, userId, title, avatarId).
     */
    private static void join(Store store, String groupId, JsonObject joining, long version) {
        String feedId = text(joining, "feedId");
        if (feedId.isEmpty()) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("groupId", groupId);
        row.addProperty("feedId", feedId);
        row.addProperty("userId", text(joining, "userId"));
        row.addProperty("nickname", text(joining, "title"));
        row.addProperty("headImage", text(joining, "avatarId"));
        row.addProperty("status", "1");
        row.addProperty("disturbStatus", 0);
        row.addProperty("version", version);
        JsonObject old = member(store, groupId, feedId);
        if (old == null) {
            store.insert(MEMBERS, row);
        } else {
            store.update(MEMBERS, text(old, "id"), row);
        }
    }

    private static void leave(Store store, String groupId, String feedId, long version) {
        JsonObject old = member(store, groupId, feedId);
        if (old != null) {
            JsonObject change = new JsonObject();
            change.addProperty("status", "0");
            change.addProperty("version", version);
            store.update(MEMBERS, text(old, "id"), change);
        }
    }

    /**
     * Stamps the group with a new version and its present size; with no one left it is closed.
     */
    private static JsonObject touch(Store store, String groupId, long version) {
        JsonObject group = store.get(GROUPS, "groupId", groupId);
        JsonObject change = new JsonObject();
        int size = present(store, groupId).size();
        change.addProperty("currNum", size);
        change.addProperty("version", version);
        change.addProperty("status", size > 0 ? 1 : 0);
        return store.update(GROUPS, text(group, "id"), change);
    }

    /**
     * The group as a member sees it (TNPFeedGroupChat): myFeedId and do-not-disturb are the
     * member's, status 0 when the member is not in it.
     */
    private static JsonObject view(Store store, JsonObject group, JsonObject member) {
        JsonObject out = new JsonObject();
        out.addProperty("groupId", text(group, "groupId"));
        out.addProperty("groupName", text(group, "groupName"));
        out.addProperty("groupHeadImage", text(group, "groupHeadImage"));
        out.addProperty("creatorFeedId", text(group, "creatorFeedId"));
        out.addProperty("currNum", group.get("currNum").getAsLong());
        out.addProperty("maxNum", 500);
        out.addProperty("groupType", 1);
        out.addProperty("version", group.get("version").getAsLong());
        if (member != null) {
            out.addProperty("myFeedId", text(member, "feedId"));
            out.addProperty("disturbStatus", member.get("disturbStatus").getAsInt());
            boolean in = "1".equals(text(member, "status")) && group.get("status").getAsInt() == 1;
            out.addProperty("status", in ? 1 : 0);
        } else {
            out.addProperty("status", group.get("status").getAsInt());
        }
        return out;
    }

    /**
     * The caller's member row in the group: the card given, else any card of the caller's user.
     */
    private static JsonObject callerMember(Call call, String groupId, String userId) {
        if (!call.param("feedId").isEmpty()) {
            JsonObject member = member(call.store, groupId, call.param("feedId"));
            if (member != null) {
                return member;
            }
        }
        for (JsonObject member : call.store.find(MEMBERS, "groupId", groupId)) {
            if (userId.equals(text(member, "userId"))) {
                return member;
            }
        }
        return null;
    }

    private static JsonArray array(Call call, String field) {
        JsonElement value = call.input.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private Object create(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        long version = version();
        String groupId = call.store.newId();
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        String name = call.param("groupChatName");
        group.addProperty("groupName", name.isEmpty() ? call.param("creatorTitle") : name);
        group.addProperty("groupHeadImage", "");
        group.addProperty("creatorFeedId", call.param("creatorFeedId"));
        group.addProperty("status", 1);
        group.addProperty("currNum", 0);
        group.addProperty("version", version);
        call.store.insert(GROUPS, group);
        JsonObject creator = new JsonObject();
        creator.addProperty("feedId", call.param("creatorFeedId"));
        creator.addProperty("userId", text(user, "userId"));
        creator.addProperty("title", call.param("creatorTitle"));
        creator.addProperty("avatarId", call.param("creatorAvatarId"));
        join(call.store, groupId, creator, version);
        for (JsonElement joining : array(call, "memberList")) {
            join(call.store, groupId, joining.getAsJsonObject(), version);
        }
        JsonObject stored = touch(call.store, groupId, version);
        return view(call.store, stored, member(call.store, groupId, call.param("creatorFeedId")));
    }

    private Object update(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject group = group(call);
        JsonObject change = new JsonObject();
        if (!call.param("groupChatName").isEmpty()) {
            change.addProperty("groupName", call.param("groupChatName"));
        }
        change.addProperty("version", version());
        call.store.update(GROUPS, text(group, "id"), change);
        return null;
    }

    private Object info(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject group = group(call);
        return view(call.store, group, callerMember(call, text(group, "groupId"), text(user, "userId")));
    }

    private Object members(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject group = group(call);
        long since = since(call);
        JsonArray list = new JsonArray();
        for (JsonObject member : call.store.find(MEMBERS, "groupId", text(group, "groupId"))) {
            if (member.get("version").getAsLong() > since && (since > 0 || "1".equals(text(member, "status")))) {
                JsonObject out = new JsonObject();
                for (String field : new String[]{"feedId", "userId", "nickname", "headImage", "status"}) {
                    out.addProperty(field, text(member, field));
                }
                out.addProperty("groupId", text(group, "groupId"));
                list.add(out);
            }
        }
        JsonObject data = new JsonObject();
        data.add("memberList", list);
        data.addProperty("version", String.valueOf(group.get("version").getAsLong()));
        return data;
    }

    /**
     * The groups of the caller's user changed since the version (all present ones the first time).
     */
    private Object byUser(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        String userId = text(user, "userId");
        long since = since(call);
        JsonArray list = new JsonArray();
        long latest = since;
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject member : call.store.find(MEMBERS, "userId", userId)) {
            String groupId = text(member, "groupId");
            JsonObject group = call.store.get(GROUPS, "groupId", groupId);
            if (group == null || !seen.add(groupId + "/" + text(member, "feedId"))) {
                continue;
            }
            long version = Math.max(group.get("version").getAsLong(), member.get("version").getAsLong());
            latest = Math.max(latest, version);
            if (version > since && (since > 0 || "1".equals(text(member, "status")))) {
                list.add(view(call.store, group, member));
            }
        }
        JsonObject data = new JsonObject();
        data.add("groupChatList", list);
        data.addProperty("version", String.valueOf(latest));
        return data;
    }

    private Object byFeedIds(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonElement feedId : array(call, "feedIdList")) {
            for (JsonObject member : call.store.find(MEMBERS, "feedId", feedId.getAsString())) {
                JsonObject group = call.store.get(GROUPS, "groupId", text(member, "groupId"));
                if (group != null && "1".equals(text(member, "status"))) {
                    list.add(view(call.store, group, member));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("groupChatList", list);
        return data;
    }

    private Object infoList(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonElement id : array(call, "list")) {
            String groupId = id.getAsString().startsWith("gc_") ? id.getAsString().substring(3) : id.getAsString();
            JsonObject group = call.store.get(GROUPS, "groupId", groupId);
            if (group != null) {
                list.add(view(call.store, group, callerMember(call, groupId, text(user, "userId"))));
            }
        }
        JsonObject data = new JsonObject();
        data.add("groupChatList", list);
        return data;
    }

    private Object quit(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject group = group(call);
        String groupId = text(group, "groupId");
        JsonObject member = callerMember(call, groupId, text(user, "userId"));
        if (member == null || !"1".equals(text(member, "status"))) {
            throw new Routes.Fail(NOT_IN_GROUP, "不在该群聊中");
        }
        long version = version();
        leave(call.store, groupId, text(member, "feedId"), version);
        touch(call.store, groupId, version);
        return null;
    }

    private Object addMembers(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject group = group(call);
        long version = version();
        String groupId = text(group, "groupId");
        for (JsonElement joining : array(call, "memberList")) {
            join(call.store, groupId, joining.getAsJsonObject(), version);
        }
        if (call.input.has("member") && call.input.get("member").isJsonObject()) {
            join(call.store, groupId, call.input.getAsJsonObject("member"), version);
        }
        return view(call.store, touch(call.store, groupId, version), null);
    }

    private Object removeMembers(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject group = group(call);
        String groupId = text(group, "groupId");
        JsonObject caller = callerMember(call, groupId, text(user, "userId"));
        if (caller == null || !text(group, "creatorFeedId").equals(text(caller, "feedId"))) {
            throw new Routes.Fail(NOT_IN_GROUP, "只有群主可以移除成员");
        }
        long version = version();
        for (JsonElement leaving : array(call, "memberList")) {
            leave(call.store, groupId, text(leaving.getAsJsonObject(), "feedId"), version);
        }
        touch(call.store, groupId, version);
        return null;
    }

    private Object removeByCard(Call call) throws Routes.Fail {
        call.requireUser();
        String feedId = call.param("feedId");
        long version = version();
        for (JsonObject member : call.store.find(MEMBERS, "feedId", feedId)) {
            if ("1".equals(text(member, "status"))) {
                leave(call.store, text(member, "groupId"), feedId, version);
                touch(call.store, text(member, "groupId"), version);
            }
        }
        return null;
    }

    private Object disturb(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject group = group(call);
        JsonObject member = callerMember(call, text(group, "groupId"), text(user, "userId"));
        if (member == null) {
            throw new Routes.Fail(NOT_IN_GROUP, "不在该群聊中");
        }
        JsonObject change = new JsonObject();
        change.addProperty("disturbStatus", call.param("disturbStatus").isEmpty() ? 0
                : Integer.parseInt(call.param("disturbStatus")));
        change.addProperty("version", version());
        call.store.update(MEMBERS, text(member, "id"), change);
        return null;
    }

    private Object transferOwner(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject group = group(call);
        String groupId = text(group, "groupId");
        JsonObject caller = callerMember(call, groupId, text(user, "userId"));
        if (caller == null || !text(group, "creatorFeedId").equals(text(caller, "feedId"))) {
            throw new Routes.Fail(NOT_IN_GROUP, "只有群主可以转让群聊");
        }
        String newOwner = "";
        if (call.input.has("member") && call.input.get("member").isJsonObject()) {
            newOwner = text(call.input.getAsJsonObject("member"), "feedId");
        } else if (array(call, "memberList").size() > 0) {
            newOwner = text(array(call, "memberList").get(0).getAsJsonObject(), "feedId");
        }
        JsonObject target = member(call.store, groupId, newOwner);
        if (target == null || !"1".equals(text(target, "status"))) {
            throw new Routes.Fail(NOT_IN_GROUP, "新群主不在该群聊中");
        }
        JsonObject change = new JsonObject();
        change.addProperty("creatorFeedId", newOwner);
        change.addProperty("version", version());
        call.store.update(GROUPS, text(group, "id"), change);
        return null;
    }
}
