package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the contact service of the contact module (domain key new.contact.example,
 * paths /user/contact/...): friend requests between cards, or from a card to the users of phone
 * contacts, answered with a card of theirs (the asked user gets a notice over
 * the IM, session a_friend), the friend relations they make (one
 * row a side: the owner's card and the friend's), VIP marks and remarks, the colleagues of a
 * user (the staff cards of their companies) and the departments, the customers and partners of
 * their companies (by comId; a customer is a card or a phone number) with their groups; and, on the user service, which phone numbers signed up (/user/getUserIdByMobile).
 */
public class ContactEndpoints implements Endpoint {

    static final String DOMAIN = "new.contact.example";

    static final String CONTACTS = "contacts";

    static final String REQUESTS = "friendRequests";

    static final String ORG_GROUPS = "orgGroups";

    static final String ORG_GROUP_MEMBERS = "orgGroupMembers";

    static final String TAGS = "friendTags";

    static final String CUSTOMERS = "customers";

    static final String CUSTOMER_GROUPS = "customerGroups";

    static final String PARTNERS = "partners";

    static final String PARTNER_GROUPS = "partnerGroups";

    static final String TAG_RELATIONS = "friendTagRelations";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/contact/addFriend", call -> ask(call, true));
        routes.add(DOMAIN, "/user/contact/askForFriend", call -> ask(call, false));
        routes.add(DOMAIN, "/user/contact/addContactFriend", this::askContacts);
        routes.add(DOMAIN, "/user/contact/acceptFriendRequest", call -> answer(call, "1"));
        routes.add(DOMAIN, "/user/contact/acceptContactFriendRequest", call -> answer(call, "1"));
        routes.add(DOMAIN, "/user/contact/refuseFriendRequest", call -> answer(call, "2"));
        routes.add(DOMAIN, "/user/contact/deleteFriend", this::deleteFriend);
        routes.add(DOMAIN, "/user/contact/addFriendToVIP", call -> mark(call, "isVip", "1"));
        routes.add(DOMAIN, "/user/contact/removeFriendFromVIP", call -> mark(call, "isVip", "0"));
        routes.add(DOMAIN, "/user/contact/updateRemarkName", call -> mark(call, "remarkName", call.param("remarkName")));
        routes.add(DOMAIN, "/user/contact/deleteFeedIdContactRelation", this::deleteFeed);
        routes.add(DOMAIN, "/user/contact/getContactFriendFeed", this::friends);
        routes.add(DOMAIN, "/user/contact/getFriendRequests", this::requests);
        routes.add(DOMAIN, "/user/contact/getColleagueFeed", this::colleagues);
        routes.add(DOMAIN, "/user/contact/getOrgGroupList", this::orgGroups);
        routes.add(DOMAIN, "/user/contact/getOrgGroupRelationList", this::orgGroupRelations);
        routes.add(DOMAIN, "/user/contact/getCustomerFeed", call -> companyEntries(call, CUSTOMERS));
        routes.add(DOMAIN, "/user/contact/getCustomerGroupList", call -> companyGroups(call, CUSTOMER_GROUPS));
        routes.add(DOMAIN, "/user/contact/getCooperativeFeed", call -> companyEntries(call, PARTNERS));
        routes.add(DOMAIN, "/user/contact/getCooperativeGroupList", call -> companyGroups(call, PARTNER_GROUPS));
        routes.add(SignInEndpoints.DOMAIN, "/user/getUserIdByMobile", this::userIdsByMobile);
        routes.add(DOMAIN, "/user/contact/searchCard", this::searchCard);
        routes.add(DOMAIN, "/user/contact/getFriendTagList", this::tags);
        routes.add(DOMAIN, "/user/contact/addFriendTag", call -> saveTag(call, true));
        routes.add(DOMAIN, "/user/contact/updateFriendTag", call -> saveTag(call, false));
        routes.add(DOMAIN, "/user/contact/addFriendToGroup", call -> relate(call, true));
        routes.add(DOMAIN, "/user/contact/removeFriendFromGroup", call -> relate(call, false));
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /**
     * A request from my card (feedId) to the friend's card; asking again replaces the open one. A
     * direct exchange (/addFriend) is accepted at once: both cards become contacts of each other.
     * Refused when the friend's card has mine on its black list.
     */
    private Object ask(Call call, boolean direct) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.param("feedId").isEmpty() || call.param("friendFeedId").isEmpty()) {
            throw new Routes.Fail(100, "名片不能为空");
        }
        if (blacklisted(call, call.param("friendFeedId"), call.param("feedId"))) {
            throw new Routes.Fail(107, "对方已将你加入黑名单");
        }
        for (JsonObject old : call.store.find(REQUESTS, "fromFeedId", call.param("feedId"))) {
            if (call.param("friendFeedId").equals(old.get("toFeedId").getAsString()) && "0".equals(old.get("status").getAsString())) {
                call.store.delete(REQUESTS, "id", old.get("id").getAsString());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("fromUserId", userId(user));
        row.addProperty("fromFeedId", call.param("feedId"));
        row.addProperty("fromTitle", call.param("title"));
        row.addProperty("toFeedId", call.param("friendFeedId"));
        row.addProperty("toTitle", call.param("friendTitle"));
        row.addProperty("toUserId", call.param("friendUserId"));
        row.addProperty("addComment", call.param("addComment"));
        row.addProperty("fromWhere", call.param("fromWhere"));
        row.addProperty("status", direct ? "1" : "0");
        JsonObject request = call.store.insert(REQUESTS, row);
        if (direct) {
            addContact(call, userId(user), call.param("feedId"), call.param("friendFeedId"), call.param("friendTitle"),
                    call.param("friendUserId"));
            addContact(call, call.param("friendUserId"), call.param("friendFeedId"), call.param("feedId"), call.param("title"),
                    userId(user));
            return request;
        }
        JsonObject notice = ImServer.relationNotice(3, "好友请求", call.param("feedId"),
                "friend_" + request.get("id").getAsString(), call.param("title") + "请求加你为好友");
        ImServer.sendNotice(call.store, call.param("friendUserId"), "a_friend", call.param("friendFeedId"), notice,
                new JsonObject());
        return request;
    }

    /**
     * Requests from my card to the users of my phone contacts (mobileContactSet: mobilePhone,
     * mobileNick, userId), with my number (mobilePhone); a request to a user has no card of theirs
     * until they accept it with one. Asking again replaces the open one.
     */
    private Object askContacts(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonElement set = call.input.get("mobileContactSet");
        if (call.param("feedId").isEmpty() || set == null || !set.isJsonArray() || set.getAsJsonArray().size() == 0) {
            throw new Routes.Fail(100, "名片不能为空");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : set.getAsJsonArray()) {
            String toUserId = element.getAsJsonObject().get("userId").getAsString();
            for (JsonObject old : call.store.find(REQUESTS, "fromFeedId", call.param("feedId"))) {
                if (toUserId.equals(old.get("toUserId").getAsString()) && old.get("toFeedId").getAsString().isEmpty()
                        && "0".equals(old.get("status").getAsString())) {
                    call.store.delete(REQUESTS, "id", old.get("id").getAsString());
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("fromUserId", userId(user));
            row.addProperty("fromFeedId", call.param("feedId"));
            row.addProperty("fromTitle", call.param("title"));
            row.addProperty("toFeedId", "");
            row.addProperty("toUserId", toUserId);
            row.addProperty("addComment", call.param("addComment"));
            row.addProperty("fromWhere", call.param("fromWhere"));
            row.addProperty("mobile", call.param("mobilePhone"));
            row.addProperty("status", "0");
            JsonObject request = call.store.insert(REQUESTS, row);
            // a card found by the asked user's phone number (sub catalog 4): the notice holds both phones
            JsonObject notice = ImServer.relationNotice(4, "手机联系人", call.param("feedId"),
                    "friend_" + request.get("id").getAsString(), call.param("title") + "请求加你为好友");
            JsonObject phones = new JsonObject();
            phones.add("mobilePhone", element.getAsJsonObject().get("mobilePhone"));
            phones.addProperty("reqMobilePhone", call.param("mobilePhone"));
            ImServer.sendNotice(call.store, toUserId, "a_friend", "", notice, phones);
            list.add(request);
        }
        return list;
    }

    /**
     * Answers the request of the friend's card to mine: "1" makes both sides friends, "2"
     * refuses.
     */
    private Object answer(Call call, String status) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject request = null;
        for (JsonObject row : call.store.find(REQUESTS, "toFeedId", call.param("feedId"))) {
            if (call.param("friendFeedId").equals(row.get("fromFeedId").getAsString())
                    && "0".equals(row.get("status").getAsString())) {
                request = row;
            }
        }
        if (request == null) {
            // a request to me as a phone contact (no card of mine): answered with the card I choose
            for (JsonObject row : call.store.find(REQUESTS, "toUserId", userId(user))) {
                if (call.param("friendFeedId").equals(row.get("fromFeedId").getAsString())
                        && row.get("toFeedId").getAsString().isEmpty() && "0".equals(row.get("status").getAsString())) {
                    request = row;
                }
            }
        }
        if (request == null) {
            throw new Routes.Fail(101, "好友请求不存在");
        }
        JsonObject change = new JsonObject();
        change.addProperty("status", status);
        change.addProperty("toFeedId", call.param("feedId"));
        call.store.update(REQUESTS, request.get("id").getAsString(), change);
        if ("1".equals(status)) {
            addContact(call, userId(user), call.param("feedId"), request.get("fromFeedId").getAsString(),
                    request.get("fromTitle").getAsString(), request.get("fromUserId").getAsString());
            addContact(call, request.get("fromUserId").getAsString(), request.get("fromFeedId").getAsString(),
                    call.param("feedId"), call.param("title"), userId(user));
        }
        return new JsonObject();
    }

    private static void addContact(Call call, String owner, String myFeedId, String feedId, String title, String friendUserId) {
        if (find(call, owner, myFeedId, feedId) != null) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("ownerUserId", owner);
        row.addProperty("myFeedId", myFeedId);
        row.addProperty("feedId", feedId);
        row.addProperty("title", title);
        row.addProperty("userId", friendUserId);
        row.addProperty("isVip", "0");
        call.store.insert(CONTACTS, row);
    }

    private static JsonObject find(Call call, String owner, String myFeedId, String feedId) {
        for (JsonObject row : call.store.find(CONTACTS, "ownerUserId", owner)) {
            if (myFeedId.equals(row.get("myFeedId").getAsString()) && feedId.equals(row.get("feedId").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private Object deleteFriend(Call call) throws Routes.Fail {
        call.requireUser();
        for (JsonObject row : call.store.find(CONTACTS, "myFeedId", call.param("feedId"))) {
            if (call.param("friendFeedId").equals(row.get("feedId").getAsString())) {
                call.store.delete(CONTACTS, "id", row.get("id").getAsString());
            }
        }
        for (JsonObject row : call.store.find(CONTACTS, "myFeedId", call.param("friendFeedId"))) {
            if (call.param("feedId").equals(row.get("feedId").getAsString())) {
                call.store.delete(CONTACTS, "id", row.get("id").getAsString());
            }
        }
        return new JsonObject();
    }

    private Object mark(Call call, String field, String value) throws Routes.Fail {
        JsonObject row = find(call, userId(call.requireUser()), call.param("feedId"), call.param("friendFeedId"));
        if (row == null) {
            throw new Routes.Fail(102, "不是好友");
        }
        JsonObject change = new JsonObject();
        change.addProperty(field, value);
        return call.store.update(CONTACTS, row.get("id").getAsString(), change);
    }

    private Object deleteFeed(Call call) throws Routes.Fail {
        call.requireUser();
        int count = call.store.delete(CONTACTS, "myFeedId", call.param("feedId"))
                + call.store.delete(CONTACTS, "feedId", call.param("feedId"));
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data;
    }

    /**
     * The friends of all my cards, each with its blackStatus from the black list (UserEndpoints'
     * switches): "1" my card put the friend on it, "4" the friend put my card on it, else "0".
     */
    private Object friends(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.find(CONTACTS, "ownerUserId", userId(user))) {
            row.remove("ownerUserId");
            row.remove("id");
            String mine = row.get("myFeedId").getAsString();
            String friend = row.get("feedId").getAsString();
            row.addProperty("blackStatus", blacklisted(call, mine, friend) ? "1" : blacklisted(call, friend, mine) ? "4" : "0");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", System.currentTimeMillis());
        data.add("list", list);
        return data;
    }

    /**
     * Whether the card activeFeedId has the card passiveFeedId on its black list (relation type 1).
     */
    private static boolean blacklisted(Call call, String activeFeedId, String passiveFeedId) {
        for (JsonObject row : call.store.find(UserEndpoints.SWITCHES, "activeFeedId", activeFeedId)) {
            if (passiveFeedId.equals(row.get("passiveFeedId").getAsString()) && row.get("relationType").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The requests to my cards, as the new-friends list shows them.
     */
    private Object requests(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.find(REQUESTS, "toUserId", userId(user))) {
            JsonObject item = new JsonObject();
            item.add("myFeedId", row.get("toFeedId"));
            item.add("feedId", row.get("fromFeedId"));
            item.add("title", row.get("fromTitle"));
            item.add("userId", row.get("fromUserId"));
            item.add("addComment", row.get("addComment"));
            item.add("fromWhere", row.get("fromWhere"));
            item.add("status", row.get("status"));
            item.add("mobile", row.get("mobile"));
            list.add(item);
        }
        return list;
    }

    /**
     * The user's staff cards (cards of type "1") with their companies.
     */
    private static List<JsonObject> myStaffCards(Call call, String me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject card : call.store.find(CardEndpoints.CARDS, "userId", me)) {
            if ("1".equals(card.get("type").getAsString()) && card.has("comId")) {
                mine.add(card);
            }
        }
        return mine;
    }

    /**
     * The colleagues of my staff cards: the other staff cards of the same company.
     */
    private Object colleagues(Call call) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject mine : myStaffCards(call, me)) {
            for (JsonObject card : call.store.find(CardEndpoints.CARDS, "comId", mine.get("comId").getAsString())) {
                if (!"1".equals(card.get("type").getAsString()) || me.equals(card.get("userId").getAsString())) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("myFeedId", mine.get("feedId"));
                for (String key : new String[]{"feedId", "userId", "title", "subtitle", "avatarId"}) {
                    item.add(key, card.get(key));
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The company of each of my staff cards (named by its company card, type "2") with its
     * departments (table orgGroups, made by the company's admin).
     */
    private Object orgGroups(Call call) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject mine : myStaffCards(call, me)) {
            String comId = mine.get("comId").getAsString();
            JsonObject company = company(call, mine);
            JsonArray groups = new JsonArray();
            for (JsonObject group : call.store.find(ORG_GROUPS, "comId", comId)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"comId", "groupId", "groupName", "orderValue"}) {
                    item.add(key, group.get(key));
                }
                item.addProperty("status", "1");
                groups.add(item);
            }
            company.add("list", groups);
            list.add(company);
        }
        return list;
    }

    /**
     * The company of my staff card (feedId), named by its company card (type "2").
     */
    private static JsonObject company(Call call, JsonObject mine) {
        String comId = mine.get("comId").getAsString();
        JsonObject company = new JsonObject();
        company.add("feedId", mine.get("feedId"));
        company.addProperty("comId", comId);
        company.addProperty("comName", comId);
        for (JsonObject card : call.store.find(CardEndpoints.CARDS, "comId", comId)) {
            if ("2".equals(card.get("type").getAsString())) {
                company.add("comName", card.get("title"));
            }
        }
        return company;
    }

    /**
     * The customers or partners (table) of the companies of my staff cards, each as seen from my
     * staff card there (myFeedId); one that is a card carries the card's title, subtitle and
     * avatar.
     */
    private Object companyEntries(Call call, String table) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject mine : myStaffCards(call, me)) {
            for (JsonObject row : call.store.find(table, "comId", mine.get("comId").getAsString())) {
                JsonObject item = row.deepCopy();
                item.remove("id");
                item.remove("comId");
                item.add("myFeedId", mine.get("feedId"));
                item.add("myFeedIdCooper", mine.get("feedId"));
                JsonObject card = row.has("feedId") ? call.store.get(CardEndpoints.CARDS, "feedId", row.get("feedId").getAsString()) : null;
                if (card != null) {
                    for (String key : new String[]{"title", "subtitle", "avatarId"}) {
                        item.add(key, card.get(key));
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The companies of my staff cards with their customer or partner groups (table).
     */
    private Object companyGroups(Call call, String table) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject mine : myStaffCards(call, me)) {
            JsonObject company = company(call, mine);
            JsonArray groups = new JsonArray();
            for (JsonObject group : call.store.find(table, "comId", mine.get("comId").getAsString())) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"groupId", "groupName", "orderValue"}) {
                    item.add(key, group.get(key));
                }
                item.addProperty("status", "1");
                groups.add(item);
            }
            company.add("list", groups);
            list.add(company);
        }
        return list;
    }

    /**
     * Who is in which department of my companies (table orgGroupMembers), as seen from each of
     * my staff cards there (feedId).
     */
    private Object orgGroupRelations(Call call) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject mine : myStaffCards(call, me)) {
            for (JsonObject group : call.store.find(ORG_GROUPS, "comId", mine.get("comId").getAsString())) {
                for (JsonObject member : call.store.find(ORG_GROUP_MEMBERS, "groupId", group.get("groupId").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("groupId", group.get("groupId"));
                    item.add("feedId", mine.get("feedId"));
                    item.add("staffId", member.get("staffFeedId"));
                    item.add("orderValue", member.get("orderValue"));
                    item.addProperty("status", "1");
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Each number of mobileList with the user signed up with it (teleCode + number), "" if none.
     */
    private Object userIdsByMobile(Call call) throws Routes.Fail {
        call.requireUser();
        JsonArray list = new JsonArray();
        JsonElement numbers = call.input.get("mobileList");
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement number : numbers.getAsJsonArray()) {
                String mobile = number.getAsString();
                JsonObject account = call.store.get(SignInEndpoints.USERS, "phone", call.param("teleCode") + mobile);
                JsonObject item = new JsonObject();
                item.addProperty("mobile", mobile);
                item.addProperty("userId", account == null ? "" : account.get("userId").getAsString());
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Other users' cards whose name holds the keyword or whose card number is it, a page
     * (pageNo from 1, pageSize) at a time.
     */
    private Object searchCard(Call call) throws Routes.Fail {
        String me = userId(call.requireUser());
        String keyword = call.param("keyword").trim();
        if (keyword.isEmpty()) {
            throw new Routes.Fail(103, "搜索内容不能为空");
        }
        int pageNo = Math.max(1, number(call.param("pageNo"), 1));
        int pageSize = Math.max(1, number(call.param("pageSize"), 20));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject card : call.store.list(CardEndpoints.CARDS)) {
            if (me.equals(card.get("userId").getAsString())) {
                continue;
            }
            String title = card.has("title") ? card.get("title").getAsString() : "";
            if (!title.contains(keyword) && !keyword.equals(card.get("cardNumber").getAsString())) {
                continue;
            }
            if (index++ / pageSize + 1 != pageNo) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"feedId", "userId", "title", "subtitle", "avatarId"}) {
                item.add(key, card.get(key));
            }
            list.add(item);
        }
        return list;
    }

    private static int number(String text, int otherwise) {
        return text.matches("\\d+") ? Integer.parseInt(text) : otherwise;
    }

    /**
     * The user's labels, each with its relations (feedId = the owner's card, friendFeedId).
     */
    private Object tags(Call call) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonArray list = new JsonArray();
        for (JsonObject tag : call.store.find(TAGS, "ownerUserId", me)) {
            JsonObject item = new JsonObject();
            item.addProperty("friendTagId", tag.get("friendTagId").getAsInt());
            item.add("tagName", tag.get("tagName"));
            JsonArray relations = new JsonArray();
            for (JsonObject relation : call.store.find(TAG_RELATIONS, "friendTagId", tag.get("friendTagId").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("feedId", relation.get("feedId"));
                row.add("friendFeedId", relation.get("friendFeedId"));
                relations.add(row);
            }
            item.add("friendTagRelationList", relations);
            list.add(item);
        }
        return list;
    }

    private JsonObject ownTag(Call call, String me, String tagId) throws Routes.Fail {
        JsonObject tag = call.store.get(TAGS, "friendTagId", tagId);
        if (tag == null || !me.equals(tag.get("ownerUserId").getAsString())) {
            throw new Routes.Fail(104, "标签不存在");
        }
        return tag;
    }

    /**
     * Creates a label, or renames one of the user's; either way its friends become the list sent.
     */
    private Object saveTag(Call call, boolean create) throws Routes.Fail {
        String me = userId(call.requireUser());
        String name = call.param("tagName").trim();
        if (name.isEmpty()) {
            throw new Routes.Fail(105, "标签名称不能为空");
        }
        for (JsonObject other : call.store.find(TAGS, "ownerUserId", me)) {
            if (name.equals(other.get("tagName").getAsString())
                    && (create || !call.param("friendTagId").equals(other.get("friendTagId").getAsString()))) {
                throw new Routes.Fail(106, "标签名称已存在");
            }
        }
        String tagId;
        if (create) {
            JsonObject tag = new JsonObject();
            tagId = call.store.newId();
            tag.addProperty("friendTagId", tagId);
            tag.addProperty("ownerUserId", me);
            tag.addProperty("tagName", name);
            call.store.insert(TAGS, tag);
        } else {
            JsonObject tag = ownTag(call, me, call.param("friendTagId"));
            tagId = tag.get("friendTagId").getAsString();
            JsonObject change = new JsonObject();
            change.addProperty("tagName", name);
            call.store.update(TAGS, tag.get("id").getAsString(), change);
            call.store.delete(TAG_RELATIONS, "friendTagId", tagId);
        }
        JsonElement relations = call.input.get("friendTagRelationList");
        if (relations != null && relations.isJsonArray()) {
            for (JsonElement element : relations.getAsJsonArray()) {
                addRelation(call, tagId, element.getAsJsonObject());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("friendTagId", Integer.parseInt(tagId));
        return result;
    }

    private static void addRelation(Call call, String tagId, JsonObject relation) {
        String feedId = relation.has("feedId") ? relation.get("feedId").getAsString() : "";
        String friendFeedId = relation.get("friendFeedId").getAsString();
        for (JsonObject old : call.store.find(TAG_RELATIONS, "friendTagId", tagId)) {
            if (friendFeedId.equals(old.get("friendFeedId").getAsString()) && feedId.equals(old.get("feedId").getAsString())) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("friendTagId", tagId);
        row.addProperty("feedId", feedId);
        row.addProperty("friendFeedId", friendFeedId);
        call.store.insert(TAG_RELATIONS, row);
    }

    /**
     * Puts friends on (or takes them off) the user's labels: each relation names its label.
     */
    private Object relate(Call call, boolean add) throws Routes.Fail {
        String me = userId(call.requireUser());
        JsonElement relations = call.input.get("friendTagRelationList");
        int count = 0;
        if (relations != null && relations.isJsonArray()) {
            for (JsonElement element : relations.getAsJsonArray()) {
                JsonObject relation = element.getAsJsonObject();
                String tagId = ownTag(call, me, relation.get("friendTagId").getAsString()).get("friendTagId").getAsString();
                if (add) {
                    addRelation(call, tagId, relation);
                    count++;
                    continue;
                }
                for (JsonObject old : call.store.find(TAG_RELATIONS, "friendTagId", tagId)) {
                    if (relation.get("friendFeedId").getAsString().equals(old.get("friendFeedId").getAsString())
                            && (!relation.has("feedId") || relation.get("feedId").getAsString().equals(old.get("feedId").getAsString()))) {
                        count += call.store.delete(TAG_RELATIONS, "id", old.get("id").getAsString());
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }
}
