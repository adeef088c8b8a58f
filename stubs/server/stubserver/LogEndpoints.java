package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the analytics log sink (domain key da.syswin.com): every form the app's loggers
 * post under /log/ (operation, equipment, collection) is kept in the store table "logs" with its
 * path, so a test can read what was reported.
 */
public class LogEndpoints implements Endpoint {

    static final String DOMAIN = "da.syswin.com";

    static final String LOGS = "logs";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/log/*", call -> {
            JsonObject row = call.input.deepCopy();
            row.addProperty("path", call.path);
            call.store.insert(LOGS, row);
            return new JsonObject();
        });
    }
}
