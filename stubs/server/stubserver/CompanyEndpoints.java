/*
 * Reads and edits staff and company cards in the card service's table, giving their fields this
 * service's names. Company rows, admin tokens and tag settings live in the same Store. Admin
 * routes check either the signed-in user against the company's adminUserId or a separate admin
 * token. updateStaffCard keeps only the tag ids offered by the company's own tag settings or by
 * the default ones.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the company module's endpoints on api.company.example. Staff cards ("s_")
 * and company cards ("o_") are rows of the card service's table (type "1" and "2"), made there
 * by a company's admin; these endpoints give them in the company service's shape.
 */
public class CompanyEndpoints implements Endpoint {

    static final String DOMAIN = "api.company.example";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/getListStaffCard", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject card : cards(call, "1")) {
                list.add(staff(card));
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListOrgCard", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject card : cards(call, "2")) {
                list.add(org(card));
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListOrgByComId", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            String comId = call.param("comId");
            for (JsonObject card : call.store.find(CardEndpoints.CARDS, "comId", comId)) {
                if (!comId.isEmpty() && "2".equals(card.get("type").getAsString())) {
                    list.add(org(card));
                }
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListStaffCardByComId", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            String comId = call.param("comId");
            for (JsonObject card : call.store.find(CardEndpoints.CARDS, "comId", comId)) {
                if (!comId.isEmpty() && "1".equals(card.get("type").getAsString())) {
                    list.add(staff(card));
                }
            }
            return list;
        });
        routes.add(DOMAIN, "/user/updateOrgCard", call -> {
            JsonObject card = call.store.get(CardEndpoints.CARDS, "feedId", call.param("feedId"));
            if (card == null || !"2".equals(card.get("type").getAsString())) {
                throw new Routes.Fail(140003, "名片不存在");
            }
            admin(call, text(card, "comId").getAsString());
            if (call.input.has("displayName") && call.param("displayName").trim().isEmpty()) {
                throw new Routes.Fail(140004, "名片名称不能为空");
            }
            String[][] fields = {{"logo", "avatarId"}, {"backgroundId", "backgroundId"}, {"displayName", "title"},
                    {"introduction", "subtitle"}, {"industry", "industry"}, {"locationDetail", "locationDetail"},
                    {"adcode", "adcode"}, {"lbsStatus", "lbsStatus"}, {"locationCoordinate", "locationCoordinate"},
                    {"address", "address"}, {"summary", "summary"}, {"exchangeMode", "exchangeMode"}};
            JsonObject changes = new JsonObject();
            for (String[] field : fields) {
                if (call.input.has(field[0]) && !call.input.get(field[0]).isJsonNull()) {
                    changes.addProperty(field[1], call.param(field[0]));
                }
            }
            call.store.update(CardEndpoints.CARDS, card.get("id").getAsString(), changes);
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/getCompany", call -> {
            call.requireUser();
            return companyView(company(call, call.param("comId")));
        });
        routes.add(DOMAIN, "/user/updateCompany", call -> {
            JsonObject company = admin(call, call.param("comId"));
            String name = call.param("comName").trim();
            if (name.isEmpty()) {
                throw new Routes.Fail(150002, "公司名称不能为空");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("comName", name);
            changes.addProperty("comAddr", call.param("comAddr"));
            changes.addProperty("comPhone", call.param("comPhone"));
            call.store.update(COMPANIES, company.get("id").getAsString(), changes);
            return new JsonObject();
        });
        // the company admin's own sign-in (account, password MD5, token) kept with the company
        routes.add(DOMAIN, "/user/checkAdminToken", call -> {
            JsonObject company = adminToken(call);
            JsonObject admin = new JsonObject();
            admin.add("comId", company.get("comId"));
            admin.add("comName", text(company, "comName"));
            admin.add("account", text(company, "adminAccount"));
            return admin;
        });
        routes.add(DOMAIN, "/user/changeCompanyAdmin", call -> {
            JsonObject company = adminToken(call);
            String account = call.param("account").trim();
            String teleCode = call.param("teleCode");
            JsonObject user = call.store.get("users", "phone", "0000".equals(teleCode) ? account : teleCode + account);
            if (user == null) {
                throw new Routes.Fail(150004, "该账号未注册");
            }
            JsonObject changes = new JsonObject();
            changes.add("adminUserId", user.get("userId"));
            changes.addProperty("adminAccount", account);
            changes.addProperty("adminToken", call.store.newId());
            call.store.update(COMPANIES, company.get("id").getAsString(), changes);
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/updateCompanyPassword", call -> {
            JsonObject company = adminToken(call);
            if (!call.param("oldPassword").equals(text(company, "password").getAsString())) {
                throw new Routes.Fail(150005, "原密码错误");
            }
            if (call.param("newPassword").isEmpty()) {
                throw new Routes.Fail(150006, "请输入新密码");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("password", call.param("newPassword"));
            call.store.update(COMPANIES, company.get("id").getAsString(), changes);
            return new JsonObject();
        });
        routes.add(DOMAIN, "/user/getOrgTagConfig", call -> {
            call.requireUser();
            JsonObject config = tagConfig(call.store, call.param("comId"));
            JsonObject result = new JsonObject();
            result.addProperty("interestTag", config.get("interestTag").toString());
            result.addProperty("descriptionTag", config.get("descriptionTag").toString());
            return result;
        });
        routes.add(DOMAIN, "/user/updateStaffCard", call -> {
            String userId = call.requireUser().get("userId").getAsString();
            JsonObject card = call.store.get(CardEndpoints.CARDS, "feedId", call.param("feedId"));
            if (card == null || !"1".equals(card.get("type").getAsString())) {
                throw new Routes.Fail(140003, "名片不存在");
            }
            if (!userId.equals(card.get("userId").getAsString())) {
                throw new Routes.Fail(140006, "不是你的名片");
            }
            JsonObject config = tagConfig(call.store, text(card, "comId").getAsString());
            JsonObject changes = new JsonObject();
            for (String key : new String[]{"summary", "bloodType", "hometown"}) {
                if (call.input.has(key) && !call.input.get(key).isJsonNull()) {
                    changes.addProperty(key, call.param(key));
                }
            }
            if (call.input.has("interestIdList") && call.input.get("interestIdList").isJsonArray()) {
                changes.add("interestList", chosen(config.getAsJsonArray("interestTag"),
                        call.input.getAsJsonArray("interestIdList")));
            }
            if (call.input.has("introductionIdList") && call.input.get("introductionIdList").isJsonArray()) {
                changes.add("introductionTagList", chosen(config.getAsJsonArray("descriptionTag"),
                        call.input.getAsJsonArray("introductionIdList")));
            }
            call.store.update(CardEndpoints.CARDS, card.get("id").getAsString(), changes);
            return new JsonObject();
        });
    }

    /**
     * A staff card in the company service's shape.
     */
    private static JsonObject staff(JsonObject card) {
        JsonObject staff = new JsonObject();
        staff.add("feedId", card.get("feedId"));
        staff.add("comId", text(card, "comId"));
        staff.add("name", card.get("title"));
        staff.add("avatar", card.get("avatarId"));
        staff.add("backgroundId", card.get("backgroundId"));
        staff.add("cardNo", card.get("cardNumber"));
        staff.add("department", card.get("subtitle"));
        staff.add("exchangeMode", card.get("exchangeMode"));
        staff.addProperty("useStatus", Integer.parseInt(card.get("useStatus").getAsString()));
        staff.add("fieldList", card.get("customFieldList"));
        for (String key : new String[]{"summary", "bloodType", "hometown"}) {
            staff.add(key, text(card, key));
        }
        staff.add("interestList", tagList(card, "interestList"));
        staff.add("introductionTagList", tagList(card, "introductionTagList"));
        return staff;
    }

    static final String COMPANIES = "companies";

    private static JsonObject company(Call call, String comId) throws Routes.Fail {
        JsonObject company = comId.isEmpty() ? null : call.store.get(COMPANIES, "comId", comId);
        if (company == null) {
            throw new Routes.Fail(150001, "公司不存在");
        }
        return company;
    }

    /**
     * The company, which the signed-in user must be the admin of.
     */
    private static JsonObject admin(Call call, String comId) throws Routes.Fail {
        String userId = call.requireUser().get("userId").getAsString();
        JsonObject company = company(call, comId);
        if (!userId.equals(text(company, "adminUserId").getAsString())) {
            throw new Routes.Fail(150003, "只有公司管理员可以修改");
        }
        return company;
    }

    /**
     * The company whose admin sign-in the input's token is (for the signed-in user).
     */
    private static JsonObject adminToken(Call call) throws Routes.Fail {
        call.requireUser();
        JsonObject company = company(call, call.param("comId"));
        String token = call.param("token");
        if (token.isEmpty() || !token.equals(text(company, "adminToken").getAsString())) {
            throw new Routes.Fail(150007, "登录已失效，请重新登录");
        }
        return company;
    }

    private static JsonObject companyView(JsonObject company) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"comId", "comName", "comAddr", "comPhone"}) {
            view.add(key, text(company, key));
        }
        return view;
    }

    /**
     * A company card in the company service's shape.
     */
    private static JsonObject org(JsonObject card) {
        JsonObject org = new JsonObject();
        org.add("feedId", card.get("feedId"));
        org.add("comId", text(card, "comId"));
        org.add("displayName", card.get("title"));
        org.add("logo", card.get("avatarId"));
        org.add("backgroundId", card.get("backgroundId"));
        org.add("cardNo", card.get("cardNumber"));
        org.add("introduction", card.get("subtitle"));
        for (String key : new String[]{"industry", "locationDetail", "address", "summary"}) {
            org.add(key, text(card, key));
        }
        org.add("exchangeMode", card.get("exchangeMode"));
        org.addProperty("useStatus", Integer.parseInt(card.get("useStatus").getAsString()));
        org.add("fieldList", card.get("customFieldList"));
        return org;
    }

    private static JsonElement text(JsonObject card, String key) {
        JsonElement value = card.get(key);
        return value == null ? new com.google.gson.JsonPrimitive("") : value;
    }

    /**
     * The cards of the type named by the input's feedIdStr (comma-separated feed ids).
     */
    private static java.util.List<JsonObject> cards(Call call, String type) {
        java.util.List<JsonObject> cards = new java.util.ArrayList<>();
        for (String feedId : call.param("feedIdStr").split(",")) {
            JsonObject card = call.store.get(CardEndpoints.CARDS, "feedId", feedId.trim());
            if (card != null && type.equals(card.get("type").getAsString())) {
                cards.add(card);
            }
        }
        return cards;
    }

    static final String TAG_CONFIGS = "orgTagConfigs";

    /**
     * The tags companies offer their staff by default (a company's admin may set its own: a row
     * with its comId).
     */
    @Override
    public void seed(Store store) {
        JsonObject config = new JsonObject();
        config.addProperty("comId", "");
        config.add("interestTag", tags("i", "阅读", "旅行", "运动", "音乐", "美食", "摄影"));
        config.add("descriptionTag", tags("d", "靠谱", "细心", "热情", "幽默", "专业", "有创意"));
        store.insert(TAG_CONFIGS, config);
    }

    private static JsonArray tags(String prefix, String... names) {
        JsonArray tags = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", prefix + (i + 1));
            tag.addProperty("tagName", names[i]);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * The company's own tag settings, else the default ones.
     */
    private static JsonObject tagConfig(Store store, String comId) {
        JsonObject config = comId == null || comId.isEmpty() ? null : store.get(TAG_CONFIGS, "comId", comId);
        return config != null ? config : store.get(TAG_CONFIGS, "comId", "");
    }

    /**
     * The offered tags whose ids were chosen; an id not offered is left out.
     */
    private static JsonArray chosen(JsonArray offered, JsonArray ids) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement tag : offered) {
                if (tag.getAsJsonObject().get("tagId").getAsString().equals(id.getAsString())) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    private static JsonArray tagList(JsonObject card, String key) {
        JsonElement value = card.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
