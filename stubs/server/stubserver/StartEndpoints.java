package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the start's endpoints on api.appconfig.syvero.com: the bottom tab titles
 * and icon zip (/user/getBottomIcon, by toonType), the welcome page data (/user/getWelcomePage,
 * by toonType: the splash pages set for it, none by default), the version check
 * (/user/getOnlineVersion: the newest stored version of the platform and whether it is newer than
 * the caller's versionCode), and the H5 pages of NetConfig under /h5/ on the bare host.
 */
public class StartEndpoints implements Endpoint {

    static final String DOMAIN = "api.appconfig.syvero.com";

    static final String BOTTOM_ICONS = "bottomIcons";

    static final String WELCOME_PAGES = "welcomePages";

    static final String VERSIONS = "versions";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    /**
     * The tab titles of toonType 100 (no icon zip: the app keeps its own icons), and the app's
     * own version as the newest one.
     */
    @Override
    public void seed(Store store) {
        JsonObject tabs = new JsonObject();
        tabs.addProperty("toonType", "100");
        tabs.addProperty("timestamp", 1L);
        JsonArray list = new JsonArray();
        String[][] titles = {{"m49", "通知"}, {"m50", "通讯录"}, {"m52", "食上"}, {"m10001", "动态"}, {"m53", "我的"}};
        for (String[] title : titles) {
            JsonObject item = new JsonObject();
            item.addProperty("iconType", title[0]);
            item.addProperty("title", title[1]);
            list.add(item);
        }
        tabs.add("list", list);
        tabs.addProperty("publishStartTime", 0L);
        tabs.addProperty("publishEndTime", Long.MAX_VALUE / 2);
        tabs.addProperty("resourceUrl", "");
        store.insert(BOTTOM_ICONS, tabs);

        JsonObject version = new JsonObject();
        version.addProperty("platform", "android");
        version.addProperty("versionCode", 1801231810L);
        version.addProperty("versionName", "1.6.0");
        version.addProperty("downloadUrl", "");
        version.addProperty("description", "");
        version.addProperty("forceUpdate", "0");
        store.insert(VERSIONS, version);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/getBottomIcon", call -> {
            List<JsonObject> rows = call.store.find(BOTTOM_ICONS, "toonType", call.param("toonType"));
            JsonObject newest = null;
            for (JsonObject row : rows) {
                if (newest == null || row.get("timestamp").getAsLong() > newest.get("timestamp").getAsLong()) {
                    newest = row;
                }
            }
            return newest == null ? new JsonObject() : newest;
        });
        routes.add(DOMAIN, "/user/getWelcomePage", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : call.store.find(WELCOME_PAGES, "toonType", call.param("toonType"))) {
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        routes.add(DOMAIN, "/user/getOnlineVersion", call -> {
            String platform = call.param("platform").isEmpty() ? "android" : call.param("platform");
            JsonObject newest = null;
            for (JsonObject row : call.store.find(VERSIONS, "platform", platform)) {
                if (newest == null || row.get("versionCode").getAsLong() > newest.get("versionCode").getAsLong()) {
                    newest = row;
                }
            }
            JsonObject data = newest == null ? new JsonObject() : newest;
            long callerCode = call.param("versionCode").matches("\\d+") ? Long.parseLong(call.param("versionCode")) : 0L;
            boolean newer = newest != null && newest.get("versionCode").getAsLong() > callerCode;
            data.addProperty("hasNewVersion", newer ? "1" : "0");
            return data;
        });
        routes.add("", "/h5/*", call -> {
            String page = call.path.substring("/h5/".length());
            String html = "<html><head><meta charset=\"utf-8\"><title>食上</title></head><body><h1>食上</h1><p>"
                    + page.replaceAll("[^a-zA-Z0-9_-]", "") + "</p></body></html>";
            return new Routes.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
