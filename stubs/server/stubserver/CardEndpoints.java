/*
 * Registers the card routes on a shared Store. Creating a card inserts its row with a feed id made
 * of the type's prefix and the store's next id. It also writes the card's title, subtitle, avatar,
 * owner and sex into the feeds table; updateCard and updateSceneCard rewrite that feeds row, and
 * deleteCard removes it. Edits go through ownCard, so only the signed-in owner passes. Scenes,
 * vCard fields and relation items are read from the rows that seed inserts. Two trends-switch
 * routes sit under the trends domain and keep one settings row per feed id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the card module's endpoints on api.card.example. Cards (personal "0", staff "1",
 * company "2") belong to the signed-in user who made them; each has a feed id ("c_", "s_" or
 * "o_" and a number), a card number, its fields, custom fields and vCard values. Scenes and the
 * vCard fields they ask for are settings an admin would make (seeded).
 */
public class CardEndpoints implements Endpoint {

    static final String DOMAIN = "api.card.example";

    static final String CARDS = "cards";
    static final String SCENES = "cardScenes";
    static final String VCARD_FIELDS = "cardVCardFields";
    static final String RELATION_ITEMS = "cardRelationItems";

    private static final String[] PREFIX = {"c_", "s_", "o_"};

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void seed(Store store) {
        String[][] scenes = {
                {"1", "个人名片", "结识新朋友", "1"},
                {"2", "职场名片", "拓展人脉", "1"},
                {"3", "兴趣名片", "找到同好", "1"}};
        int sort = 0;
        for (String[] s : scenes) {
            JsonObject scene = new JsonObject();
            scene.addProperty("sceneId", s[0]);
            scene.addProperty("sceneName", s[1]);
            scene.addProperty("sceneSummary", s[2]);
            scene.addProperty("sceneIcon", "");
            scene.addProperty("sceneColor", "#2F7BF5");
            scene.addProperty("sceneAvatar", "");
            scene.addProperty("sceneCardImage", "");
            scene.addProperty("sceneWatermark", "");
            scene.addProperty("needVcard", "2".equals(s[0]) ? "1" : "0");
            scene.addProperty("status", s[3]);
            scene.addProperty("sort", String.valueOf(sort++));
            store.insert(SCENES, scene);
        }
        String[][] fields = {
                {"2", "201", "公司", "1", "1", "0"},
                {"2", "202", "职位", "1", "0", "0"},
                {"2", "203", "生日", "3", "0", "8"},
                // the custom-field section (user type 6) of cards made without a scene and of each scene
                {"", "600", "自定义字段", "1", "0", "6"}, {"1", "610", "自定义字段", "1", "0", "6"},
                {"2", "620", "自定义字段", "1", "0", "6"}, {"3", "630", "自定义字段", "1", "0", "6"}};
        for (String[] f : fields) {
            JsonObject field = new JsonObject();
            field.addProperty("sceneId", f[0]);
            field.addProperty("fieldId", f[1]);
            field.addProperty("fieldName", f[2]);
            field.addProperty("viewType", f[3]);
            field.addProperty("isRequire", f[4]);
            field.addProperty("userType", f[5]);
            field.addProperty("viewValue", "");
            field.addProperty("validateRegex", "");
            store.insert(VCARD_FIELDS, field);
        }
        String[][] items = {{"1", "交换名片"}, {"2", "加为好友"}, {"3", "加为同事"}};
        for (String[] i : items) {
            JsonObject item = new JsonObject();
            item.addProperty("relationId", i[0]);
            item.addProperty("relationName", i[1]);
            item.addProperty("version", "1");
            store.insert(RELATION_ITEMS, item);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/createCard", call -> createCard(call, null));
        routes.add(DOMAIN, "/user/createSceneCard", call -> {
            if (call.param("sceneId").isEmpty() || call.store.get(SCENES, "sceneId", call.param("sceneId")) == null) {
                throw new Routes.Fail(140001, "场景不存在");
            }
            return createCard(call, call.param("sceneId"));
        });
        routes.add(DOMAIN, "/user/getListSceneCard", call -> {
            call.requireUser();
            return view(card(call, call.param("feedId")));
        });
        routes.add(DOMAIN, "/user/getListCard", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            for (String feedId : strings(call.input.get("feedIds"))) {
                JsonObject card = call.store.get(CARDS, "feedId", feedId);
                if (card != null) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"feedId", "avatarId", "backgroundId", "lbsStatus", "joinMethod"}) {
                        item.add(key, card.get(key));
                    }
                    item.addProperty("status", card.get("useStatus").getAsString());
                    list.add(item);
                }
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getMyCardList", call -> {
            String userId = call.requireUser().get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject card : call.store.find(CARDS, "userId", userId)) {
                if (call.param("type").isEmpty() || call.param("type").equals(card.get("type").getAsString())) {
                    list.add(feedRow(card));
                }
            }
            return list;
        });
        routes.add(DOMAIN, "/user/updateCard", call -> {
            JsonObject card = ownCard(call);
            JsonObject changes = new JsonObject();
            for (String key : new String[]{"title", "subtitle", "avatarId", "backgroundId", "phone", "email",
                    "locationDetail", "locationCoordinate", "exchangeMode", "joinMethod"}) {
                if (call.input.has(key)) {
                    changes.add(key, call.input.get(key));
                }
            }
            if (call.input.has("lbsStatus")) {
                changes.addProperty("lbsStatus", number(call.param("lbsStatus")));
            }
            if (call.input.has("sex")) {
                changes.addProperty("sex", number(call.param("sex")));
            }
            call.store.update(CARDS, card.get("id").getAsString(), changes);
            feed(call.store, card.get("feedId").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("feedId", card.get("feedId").getAsString());
            return result;
        });
        routes.add(DOMAIN, "/user/updateSceneCard", call -> {
            JsonObject card = ownCard(call);
            JsonObject changes = new JsonObject();
            copy(call, changes, "title", "title");
            copy(call, changes, "subtitle", "subtitle");
            copy(call, changes, "avatar", "avatarId");
            copy(call, changes, "mobile", "phone");
            copy(call, changes, "email", "email");
            copy(call, changes, "vCardValueList", "vCardValueList");
            if (call.input.has("sex")) {
                changes.addProperty("sex", number(call.param("sex")));
            }
            call.store.update(CARDS, card.get("id").getAsString(), changes);
            feed(call.store, card.get("feedId").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("feedId", card.get("feedId").getAsString());
            return result;
        });
        routes.add(DOMAIN, "/user/deleteCard", call -> {
            JsonObject card = ownCard(call);
            call.store.delete(CARDS, "feedId", card.get("feedId").getAsString());
            call.store.delete(FeedEndpoints.FEEDS, "feedId", card.get("feedId").getAsString());
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/createCustomField", call -> {
            JsonObject card = ownCard(call);
            if (call.param("fieldName").isEmpty()) {
                throw new Routes.Fail(140002, "字段名不能为空");
            }
            JsonArray fields = card.getAsJsonArray("customFieldList");
            JsonObject field = new JsonObject();
            field.addProperty("fieldId", call.store.newId());
            field.addProperty("feedId", card.get("feedId").getAsString());
            field.addProperty("fieldName", call.param("fieldName"));
            field.addProperty("fieldValue", call.param("fieldValue"));
            fields.add(field);
            JsonObject changes = new JsonObject();
            changes.add("customFieldList", fields);
            call.store.update(CARDS, card.get("id").getAsString(), changes);
            JsonObject result = new JsonObject();
            result.addProperty("fieldId", field.get("fieldId").getAsString());
            return result;
        });
        routes.add(DOMAIN, "/user/updateCustomField", call -> editCustomField(call, false));
        routes.add(DOMAIN, "/user/deleteCustomField", call -> editCustomField(call, true));
        routes.add(DOMAIN, "/user/getPercentInfo", call -> {
            call.requireUser();
            JsonObject card = card(call, call.param("feedId"));
            String[] keys = {"title", "subtitle", "avatarId", "backgroundId", "phone", "email", "locationDetail"};
            int filled = 0;
            for (String key : keys) {
                if (card.has(key) && !card.get(key).isJsonNull() && !card.get(key).getAsString().isEmpty()) {
                    filled++;
                }
            }
            int total = keys.length + 2;
            filled += card.getAsJsonArray("vCardValueList").size() > 0 ? 1 : 0;
            filled += card.getAsJsonArray("customFieldList").size() > 0 ? 1 : 0;
            int percent = filled * 100 / total;
            JsonObject result = new JsonObject();
            result.addProperty("percentVal", percent + "%");
            result.addProperty("level", String.valueOf(1 + percent / 25));
            return result;
        });
        routes.add(DOMAIN, "/user/getSceneInfo", call -> {
            JsonObject scene = call.store.get(SCENES, "sceneId", call.param("sceneId"));
            if (scene == null) {
                throw new Routes.Fail(140001, "场景不存在");
            }
            scene.remove("id");
            return scene;
        });
        routes.add(DOMAIN, "/user/getListScene", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject scene : call.store.list(SCENES)) {
                scene.remove("id");
                list.add(scene);
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListVCardConfig", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject field : call.store.list(VCARD_FIELDS)) {
                field.remove("id");
                list.add(field);
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListRelationItem", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : call.store.list(RELATION_ITEMS)) {
                if (call.param("version").isEmpty() || call.param("version").equals(item.get("version").getAsString())) {
                    item.remove("id");
                    list.add(item);
                }
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getFeedIdByCardNo", call -> {
            JsonObject card = call.store.get(CARDS, "cardNumber", call.param("cardNo"));
            if (card == null) {
                throw new Routes.Fail(140003, "名片不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("feedId", card.get("feedId").getAsString());
            return result;
        });
        routes.add(DOMAIN, "/user/updateLocation", call -> {
            String userId = call.requireUser().get("userId").getAsString();
            for (String feedId : call.param("feedIds").split(",")) {
                JsonObject card = call.store.get(CARDS, "feedId", feedId.trim());
                if (card != null && userId.equals(card.get("userId").getAsString())) {
                    JsonObject changes = new JsonObject();
                    changes.addProperty("locationCoordinate", call.param("locationCoordinate"));
                    call.store.update(CARDS, card.get("id").getAsString(), changes);
                }
            }
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/addCardIntegral", call -> {
            call.requireUser();
            JsonElement list = call.input.get("list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement item : list.getAsJsonArray()) {
                    JsonObject entry = item.getAsJsonObject();
                    JsonObject card = entry.has("feedId")
                            ? call.store.get(CARDS, "feedId", entry.get("feedId").getAsString()) : null;
                    if (card != null) {
                        long add = entry.has("integral") ? entry.get("integral").getAsLong() : 1L;
                        JsonObject changes = new JsonObject();
                        changes.addProperty("score", card.get("score").getAsLong() + add);
                        call.store.update(CARDS, card.get("id").getAsString(), changes);
                    }
                }
            }
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/getCardScore", call -> {
            JsonObject scores = new JsonObject();
            for (String feedId : call.param("feedIds").split(",")) {
                JsonObject card = call.store.get(CARDS, "feedId", feedId.trim());
                if (card != null) {
                    long score = card.get("score").getAsLong();
                    JsonObject item = new JsonObject();
                    item.addProperty("score", String.valueOf(score));
                    item.addProperty("level", String.valueOf(1 + score / 100));
                    scores.add(feedId.trim(), item);
                }
            }
            return scores;
        });
        routes.add(DOMAIN, "/user/checkRecommendStatus", call -> {
            JsonObject card = card(call, call.param("feedId"));
            JsonObject result = new JsonObject();
            result.addProperty("status", card.has("notRecommend") && card.get("notRecommend").getAsBoolean() ? "0" : "1");
            return result;
        });
        // the card settings' trends switches, kept with the content service's other switches
        routes.add(TrendsEndpoints.DOMAIN, "/user/getTrendsStatus", CardEndpoints::trendsStatus);
        routes.add(TrendsEndpoints.DOMAIN, "/user/updateFeedNotAllowStatus", call -> {
            call.requireUser();
            String feedId = call.param("feedId");
            if (feedId.isEmpty()) {
                throw new Routes.Fail(1, "feedId is required");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("feedId", feedId);
            changes.addProperty("notAllowStatus", call.param("notAllowStatus"));
            JsonObject row = call.store.get(TrendsEndpoints.SETTINGS, "feedId", feedId);
            if (row == null) {
                call.store.insert(TrendsEndpoints.SETTINGS, changes);
            } else {
                call.store.update(TrendsEndpoints.SETTINGS, row.get("id").getAsString(), changes);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        });
    }

    /**
     * A card's trends switches ("1" on, "0" off as long as none was set).
     */
    private static Object trendsStatus(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject row = call.store.get(TrendsEndpoints.SETTINGS, "feedId", call.param("feedId"));
        JsonObject status = new JsonObject();
        for (String name : new String[]{"notAllowStatus", "cardNotRecommendStatus", "groupNotRecommendStatus"}) {
            JsonElement value = row == null ? null : row.get(name);
            status.addProperty(name, value == null || value.isJsonNull() ? "0" : value.getAsString());
        }
        return status;
    }

    /**
     * The card as the feed service gives it to others (its title, subtitle, avatar, owner), kept
     * up to date with the card.
     */
    private static void feed(Store store, String feedId) {
        JsonObject card = store.get(CARDS, "feedId", feedId);
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", feedId);
        for (String key : new String[]{"title", "subtitle", "avatarId", "userId"}) {
            feed.add(key, card.get(key));
        }
        feed.addProperty("sex", card.get("sex").getAsString());
        JsonObject old = store.get(FeedEndpoints.FEEDS, "feedId", feedId);
        if (old == null) {
            store.insert(FeedEndpoints.FEEDS, feed);
        } else {
            store.update(FeedEndpoints.FEEDS, old.get("id").getAsString(), feed);
        }
    }

    private static JsonObject createCard(Call call, String sceneId) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        String title = call.param("title").trim();
        if (title.isEmpty()) {
            throw new Routes.Fail(140004, "名片名称不能为空");
        }
        String type = call.param("type").isEmpty() ? "0" : call.param("type");
        int typeIndex = Integer.parseInt(type);
        String number = call.store.newId();
        JsonObject card = new JsonObject();
        card.addProperty("feedId", PREFIX[typeIndex] + number);
        card.addProperty("userId", userId);
        card.addProperty("type", type);
        card.addProperty("cardNumber", number);
        card.addProperty("sceneId", sceneId == null ? "" : sceneId);
        card.addProperty("title", title);
        card.addProperty("subtitle", call.param("subtitle"));
        card.addProperty("avatarId", sceneId == null ? call.param("avatarId") : call.param("avatar"));
        card.addProperty("backgroundId", call.param("bigImage"));
        card.addProperty("sex", number(call.param("sex")));
        card.addProperty("lbsStatus", number(call.param("lbsStatus").isEmpty() ? "2" : call.param("lbsStatus")));
        card.addProperty("locationCoordinate", call.param("locationCoordinate"));
        card.addProperty("locationDetail", "");
        card.addProperty("phone", "");
        card.addProperty("email", "");
        card.addProperty("joinMethod", "1");
        card.addProperty("exchangeMode", "1");
        card.addProperty("useStatus", "1");
        card.addProperty("score", 0L);
        card.add("customFieldList", new JsonArray());
        JsonElement values = call.input.get("vCardValueList");
        card.add("vCardValueList", values != null && values.isJsonArray() ? values : new JsonArray());
        call.store.insert(CARDS, card);
        feed(call.store, card.get("feedId").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("feedId", card.get("feedId").getAsString());
        return result;
    }

    private static JsonObject editCustomField(Call call, boolean delete) throws Routes.Fail {
        JsonObject card = ownCard(call);
        JsonArray fields = new JsonArray();
        boolean found = false;
        for (JsonElement element : card.getAsJsonArray("customFieldList")) {
            JsonObject field = element.getAsJsonObject();
            if (field.get("fieldId").getAsString().equals(call.param("fieldId"))) {
                found = true;
                if (delete) {
                    continue;
                }
                field.addProperty("fieldName", call.param("fieldName"));
                field.addProperty("fieldValue", call.param("fieldValue"));
            }
            fields.add(field);
        }
        if (!found) {
            throw new Routes.Fail(140005, "字段不存在");
        }
        JsonObject changes = new JsonObject();
        changes.add("customFieldList", fields);
        call.store.update(CARDS, card.get("id").getAsString(), changes);
        return new JsonObject();
    }

    private static JsonObject card(Call call, String feedId) throws Routes.Fail {
        JsonObject card = call.store.get(CARDS, "feedId", feedId);
        if (card == null) {
            throw new Routes.Fail(140003, "名片不存在");
        }
        return card;
    }

    /**
     * The card of the input's feed id, which must be the caller's.
     */
    private static JsonObject ownCard(Call call) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        JsonObject card = card(call, call.param("feedId"));
        if (!userId.equals(card.get("userId").getAsString())) {
            throw new Routes.Fail(140006, "不是你的名片");
        }
        return card;
    }

    private static JsonObject view(JsonObject card) {
        JsonObject view = card.deepCopy();
        view.remove("id");
        view.remove("score");
        return view;
    }

    private static JsonObject feedRow(JsonObject card) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"feedId", "userId", "title", "subtitle", "avatarId", "useStatus", "type"}) {
            row.add(key, card.get(key));
        }
        if (card.has("sex")) {
            row.addProperty("sex", card.get("sex").getAsInt() == 0 ? "男" : "女");
        }
        return row;
    }

    private static void copy(Call call, JsonObject changes, String from, String to) {
        if (call.input.has(from)) {
            changes.add(to, call.input.get(from));
        }
    }

    private static int number(String text) {
        return text.matches("-?\\d+") ? Integer.parseInt(text) : 0;
    }

    private static List<String> strings(JsonElement element) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return list;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        } else {
            for (String item : element.getAsString().replace("[", "").replace("]", "").split(",")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }
}
