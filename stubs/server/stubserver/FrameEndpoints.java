package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the card profile pages' endpoints on api.report.example: reports of a card
 * or its content, kept with the reporting user for a reviewer.
 */
public class FrameEndpoints implements Endpoint {

    static final String DOMAIN = "api.report.example";

    static final String REPORTS = "reports";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/submitReport", call -> {
            String userId = call.requireUser().get("userId").getAsString();
            if (call.param("reportFeedId").isEmpty() || call.param("reason").isEmpty()) {
                throw new Routes.Fail(160001, "请选择举报对象和原因");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", userId);
            for (String key : new String[]{"myFeedId", "reportFeedId", "type", "reason", "content"}) {
                report.addProperty(key, call.param(key));
            }
            if (call.input.has("pictures")) {
                report.add("pictures", call.input.get("pictures"));
            }
            report.addProperty("status", "0");
            JsonObject stored = call.store.insert(REPORTS, report);
            JsonObject result = new JsonObject();
            result.addProperty("reportId", stored.get("id").getAsString());
            return result;
        });
    }
}
