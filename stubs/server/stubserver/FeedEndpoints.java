package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the feed service (domain key api.feed.example). Feeds are the rows of the store
 * table "feeds", one per feed id (field feedId, with the app's feed fields: title, subtitle,
 * avatarId, userId, ...); the endpoints that make cards or groups add their rows there.
 */
public class FeedEndpoints implements Endpoint {

    static final String DOMAIN = "api.feed.example";

    static final String FEEDS = "feeds";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        // {"feedIdList":[...]} -> {"list":[feed, ...]}: the known feeds among the ids, in their order
        routes.add(DOMAIN, "/user/getListFeedInfo", call -> {
            JsonArray list = new JsonArray();
            JsonElement ids = call.input.get("feedIdList");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject feed = call.store.get(FEEDS, "feedId", id.getAsString());
                    if (feed != null) {
                        list.add(feed);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }
}
