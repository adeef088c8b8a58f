package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the company part's endpoints on api.company.example. Staff cards ("s_")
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
                list.add(staff);
            }
            return list;
        });
        routes.add(DOMAIN, "/user/getListOrgCard", call -> {
            call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject card : cards(call, "2")) {
                JsonObject org = new JsonObject();
                org.add("feedId", card.get("feedId"));
                org.add("comId", text(card, "comId"));
                org.add("displayName", card.get("title"));
                org.add("logo", card.get("avatarId"));
                org.add("backgroundId", card.get("backgroundId"));
                org.add("cardNo", card.get("cardNumber"));
                org.add("introduction", card.get("subtitle"));
                org.add("industry", text(card, "industry"));
                org.add("exchangeMode", card.get("exchangeMode"));
                org.addProperty("useStatus", Integer.parseInt(card.get("useStatus").getAsString()));
                org.add("fieldList", card.get("customFieldList"));
                list.add(org);
            }
            return list;
        });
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
}
