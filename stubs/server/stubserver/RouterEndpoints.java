package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in backend: the router bootstrap the app asks first. GET /user/router/basicRouter (the
 * base router URL, on no domain key) gives the host of app.syvero.com; POST /user/router/domain
 * gives the domain table: every key of {@link Endpoints} and of each module's endpoints, each at
 * this server's address for that key. The table's version is stored; a caller that already holds
 * it gets no "domain" array and keeps its cached table.
 */
public class RouterEndpoints implements Endpoint {

    static final String ROUTER = "router";

    @Override
    public List<String> domains() {
        return Endpoint.none();
    }

    @Override
    public void seed(Store store) {
        JsonObject version = new JsonObject();
        version.addProperty("name", "version");
        version.addProperty("value", "1");
        store.insert(ROUTER, version);
    }

    @Override
    public void register(Routes routes) {
        routes.add("*", "/user/router/basicRouter", call -> {
            JsonObject app = new JsonObject();
            app.add("app.syvero.com", hosts(call, "app.syvero.com"));
            JsonArray basic = new JsonArray();
            basic.add(app);
            JsonObject data = new JsonObject();
            data.add("basicRouter", basic);
            return data;
        });
        routes.add("app.syvero.com", "/user/router/domain", call -> {
            JsonObject stored = call.store.get(ROUTER, "name", "version");
            String version = stored.get("value").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("version", version);
            if (!version.equals(call.param("version"))) {
                JsonArray table = new JsonArray();
                for (String key : Endpoints.allDomains()) {
                    JsonObject entry = new JsonObject();
                    entry.add(key, hosts(call, key));
                    table.add(entry);
                }
                data.add("domain", table);
            }
            return data;
        });
    }

    private static JsonArray hosts(Call call, String key) {
        JsonArray hosts = new JsonArray();
        hosts.add(call.addressOf(key));
        return hosts;
    }
}
