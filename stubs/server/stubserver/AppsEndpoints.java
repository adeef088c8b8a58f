/*
 * Serves the apps module's routes from the Store tables that seed fills, each path bound per host
 * to a lambda that reads call parameters and answers JSON, or Routes.Raw bytes for pages and zips.
 * Routes that insert, update or delete rows first call requireUser. Codes made by code are kept in
 * toonCodes, and /h5/collect maps its code parameter back to that row's userId, so it needs a code
 * generated first. appFile rebuilds an app's zip on every request with entry times fixed at zero,
 * so the manifest's MD5 matches the zip fetched later.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in backend: the apps module.
 * <ul>
 * <li>The card codes the H5 pages are opened with: app.syvero.com /user/generateCypherCode stores a
 * new code for the user and the plainText's owner feed_id (table "toonCodes") and answers it; the
 * app service's /user/getCypherText enciphers an app's plainText the same way (the code for the
 * user, appId and plainText).</li>
 * <li>The home tab's H5 pages on the bare host: /h5/home (the entries of table "h5Items", each a
 * link that calls the app's JS object getNotification with its notice; a page's address is made
 * absolute on this host) and /h5/search (the entries whose title holds the query); the pages the
 * home tab and the workbench open: /h5/coupons (the week's offers, table "coupons") and
 * /h5/collect (the collections, table "collections", of the user the code was made for).</li>
 * <li>Light apps (table "apps": appId, appName, appIcon, deployType 1 unpacked / 0 remote, version,
 * defaultFor card types, the OAuth settings and the pages): /apps/&lt;appId&gt;/manifest.json,
 * /apps/&lt;appId&gt;/&lt;appId&gt;.zip (its pages zipped, with the zip's MD5 in the manifest) and the pages
 * /apps/&lt;appId&gt;/&lt;page&gt;.</li>
 * <li>The app service api.app.example: app details, registered apps of cards (table
 * "registeredApps"), the apps a card shows (table "toonApps", default apps by card type) and
 * recommendations (table "recommends").</li>
 * <li>Red packets on api.toonpay.example: the user's totals and lists of a year.</li>
 * <li>Sticker packs on api.face.example (details, download report) and their zips under /faces/.</li>
 * <li>OAuth on api.oauth.example /user/oauth/authorize and orgoauth.example /org/oauth/authorize:
 * a grant (table "oauthGrants") with a code for the signed-in user.</li>
 * </ul>
 */
public class AppsEndpoints implements Endpoint {

    static final String APP_DOMAIN = "api.app.example";
    static final String OAUTH_DOMAIN = "api.oauth.example";
    static final String ORG_OAUTH_DOMAIN = "orgoauth.example";

    static final String H5_ITEMS = "h5Items";
    static final String TOON_CODES = "toonCodes";
    static final String COUPONS = "coupons";
    static final String COLLECTIONS = "collections";
    static final String APPS = "apps";
    static final String REGISTERED_APPS = "registeredApps";
    static final String TOON_APPS = "toonApps";
    static final String RECOMMENDS = "recommends";
    static final String OAUTH_GRANTS = "oauthGrants";
    static final String PAY_DOMAIN = "api.toonpay.example";
    static final String RED_PACKETS = "redPackets";
    static final String RED_PACKET_RECVS = "redPacketRecvs";
    static final String FACE_DOMAIN = "api.face.example";
    static final String FACE_BAGS = "faceBags";
    static final String FACE_DOWNLOADS = "faceDownloads";

    /**
     * A 1x1 picture: each sticker's image in the seeded pack's zip.
     */
    private static final byte[] STICKER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    @Override
    public List<String> domains() {
        return Arrays.asList(APP_DOMAIN, OAUTH_DOMAIN, ORG_OAUTH_DOMAIN, FACE_DOMAIN, PAY_DOMAIN);
    }

    /**
     * The home page's entries and two apps an admin set up: the bundled activity app 716 (unpacked
     * pages) and a remote ordering page 16778217 (an app id with a flag: a new-platform app), both default apps of personal and staff cards.
     */
    @Override
    public void seed(Store store) {
        String[][] items = {
                {"openHtml", "本周优惠", "/h5/coupons", "", "", ""},
                {"openHtml", "我的收藏", "/h5/collect", "", "", ""},
                {"openMwap", "美食名片", "", "c_1001", "", ""},
                {"openInfo", "美食圈", "", "", "", "g_2001"}};
        for (String[] item : items) {
            JsonObject row = new JsonObject();
            row.addProperty("type", item[0]);
            row.addProperty("title", item[1]);
            row.addProperty("url", item[2]);
            row.addProperty("feedid", item[3]);
            row.addProperty("forumId", item[4]);
            row.addProperty("groupId", item[5]);
            store.insert(H5_ITEMS, row);
        }
        for (String offer : new String[]{"午市套餐八折", "甜品第二份半价"}) {
            JsonObject row = new JsonObject();
            row.addProperty("title", offer);
            store.insert(COUPONS, row);
        }
        store.insert(APPS, app("716", "活动", 1, "/index.html", "0,1"));
        JsonObject bag = new JsonObject();
        bag.addProperty("faceBagId", "3001");
        bag.addProperty("name", "美食表情");
        bag.addProperty("stickers", 2);
        store.insert(FACE_BAGS, bag);
        store.insert(APPS, app(String.valueOf((1 << 24) + 1001), "点餐", 0, "/index.html", "0,1"));
    }

    private static JsonObject app(String appId, String name, int deployType, String startUrl, String defaultFor) {
        JsonObject row = new JsonObject();
        row.addProperty("appId", appId);
        row.addProperty("appName", name);
        row.addProperty("appIcon", "");
        row.addProperty("deployType", deployType);
        row.addProperty("version", "1");
        row.addProperty("startUrl", startUrl);
        row.addProperty("defaultFor", defaultFor);
        row.addProperty("pubStatus", "1");
        row.addProperty("redirectUri", "toon://oauth/" + appId);
        row.addProperty("scope", "user_info");
        row.addProperty("responseType", "code");
        row.addProperty("appPage", "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                + name + "</h1><p id=\"code\"></p><script>document.addEventListener('AEBridgeReady',function(){"
                + "AEBridge.call('page.setNavigationBarTitle',{title:'" + name + "'});"
                + "AEBridge.call('open.getCode',{},function(r){document.getElementById('code').textContent=r.data;});"
                + "});</script></body></html>");
        return row;
    }

    /**
     * A new code for the user and what it stands for (the row), kept in "toonCodes": only this
     * service can read it back.
     */
    private static JsonElement code(Call call, JsonObject row) throws Routes.Fail {
        row.add("userId", call.requireUser().get("userId"));
        row.addProperty("code", java.util.UUID.randomUUID().toString().replace("-", ""));
        call.store.insert(TOON_CODES, row);
        return row.get("code");
    }

    @Override
    public void register(Routes routes) {
        routes.add("app.syvero.com", "/user/generateCypherCode", call -> {
            JsonObject text = com.google.gson.JsonParser.parseString(call.param("plainText")).getAsJsonObject();
            JsonObject owner = text.has("owner") ? text.getAsJsonObject("owner") : new JsonObject();
            JsonObject row = new JsonObject();
            row.add("feedId", owner.get("feed_id"));
            return code(call, row);
        });
        routes.add(APP_DOMAIN, "/user/getCypherText", call -> {
            JsonObject row = new JsonObject();
            row.addProperty("appId", call.param("appId"));
            row.addProperty("plainText", call.param("plainText"));
            return code(call, row);
        });
        routes.add("", "/h5/home", call -> page("食上", call.param("code"), absolute(call, call.store.list(H5_ITEMS)), null));
        routes.add("", "/h5/coupons", call -> titles("本周优惠", call.store.list(COUPONS)));
        routes.add("", "/h5/collect", call -> {
            JsonObject code = call.store.get(TOON_CODES, "code", call.param("code"));
            if (code == null) {
                throw new Routes.Fail(403, "no such code");
            }
            return titles("我的收藏", call.store.find(COLLECTIONS, "userId", code.get("userId").getAsString()));
        });
        routes.add("", "/h5/search", call -> {
            JsonArray found = new JsonArray();
            String key = call.param("key");
            for (JsonObject item : call.store.list(H5_ITEMS)) {
                if (!key.isEmpty() && item.get("title").getAsString().contains(key)) {
                    found.add(item);
                }
            }
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement item : found) {
                rows.add(item.getAsJsonObject());
            }
            return page("搜索", call.param("code"), absolute(call, rows), key);
        });
        routes.add("", "/apps/*", this::appFile);

        routes.add(APP_DOMAIN, "/user/getAppDetailByAppId", call -> {
            JsonObject app = requireApp(call);
            JsonObject detail = app.deepCopy();
            detail.remove("appPage");
            for (String place : new String[]{"af", "sf", "ff", "console"}) {
                detail.add(place + "Title", app.get("appName"));
                detail.add(place + "Icon", app.get("appIcon"));
            }
            detail.addProperty("startUrl", call.origin + "/apps/" + app.get("appId").getAsString() + app.get("startUrl").getAsString());
            return detail;
        });
        routes.add(APP_DOMAIN, "/user/getVisitDetailByAppId", call -> {
            JsonObject app = requireApp(call);
            JsonObject visit = new JsonObject();
            visit.add("appId", app.get("appId"));
            visit.addProperty("startUrl", call.origin + "/apps/" + app.get("appId").getAsString() + app.get("startUrl").getAsString());
            return visit;
        });
        routes.add(APP_DOMAIN, "/user/addRegisteredApp", call -> {
            call.requireUser();
            return register(call.store, call.input);
        });
        routes.add(APP_DOMAIN, "/user/addRegisteredAppList", call -> {
            call.requireUser();
            JsonArray added = new JsonArray();
            JsonElement list = call.input.get("list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement one : list.getAsJsonArray()) {
                    added.add(register(call.store, one.getAsJsonObject()));
                }
            }
            return added;
        });
        routes.add(APP_DOMAIN, "/user/deleteRegisteredApp", call -> {
            call.requireUser();
            int deleted = 0;
            for (JsonObject row : call.store.find(REGISTERED_APPS, "feedId", call.param("feedId"))) {
                boolean byId = !call.param("appRegisterId").isEmpty() && call.param("appRegisterId").equals(row.get("appRegisterId").getAsString());
                boolean byApp = call.param("appRegisterId").isEmpty() && call.param("appId").equals(row.get("appId").getAsString());
                if (byId || byApp) {
                    deleted += call.store.delete(REGISTERED_APPS, "id", row.get("id").getAsString());
                }
            }
            return count("deleted", deleted);
        });
        routes.add(APP_DOMAIN, "/user/getRegisteredAppList", call -> rows(call.store.find(REGISTERED_APPS, "feedId", call.param("feedId"))));
        routes.add(APP_DOMAIN, "/user/getListInputPanelApp", call -> rows(call.store.find(REGISTERED_APPS, "feedId", call.param("feedId"))));
        routes.add(APP_DOMAIN, "/user/getListCompanyStaffRegisteredApp", call -> rows(call.store.find(REGISTERED_APPS, "companyId", call.param("companyId"))));
        routes.add(APP_DOMAIN, "/user/getRegisteredApps", call -> {
            List<JsonObject> all = call.store.find(REGISTERED_APPS, "feedId", call.param("feedId"));
            int size = call.param("pageSize").matches("\\d+") && !"0".equals(call.param("pageSize")) ? Integer.parseInt(call.param("pageSize")) : all.size();
            int page = call.param("pageNum").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("pageNum"))) : 1;
            int from = Math.min(all.size(), (page - 1) * size);
            return rows(all.subList(from, Math.min(all.size(), from + size)));
        });
        routes.add(APP_DOMAIN, "/user/addDefaultApp", call -> {
            call.requireUser();
            String feedId = call.param("feedId");
            int added = 0;
            for (JsonObject app : call.store.list(APPS)) {
                boolean isDefault = Arrays.asList(app.get("defaultFor").getAsString().split(",")).contains(call.param("cardType"));
                if (isDefault && !hasToonApp(call.store, feedId, app.get("appId").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("feedId", feedId);
                    row.add("appId", app.get("appId"));
                    row.add("appName", app.get("appName"));
                    row.add("appIcon", app.get("appIcon"));
                    row.addProperty("appUrl", "/apps/" + app.get("appId").getAsString() + "/manifest.json");
                    row.addProperty("appOpen", "1");
                    call.store.insert(TOON_APPS, row);
                    added++;
                }
            }
            return count("added", added);
        });
        routes.add(APP_DOMAIN, "/user/getListToonApp", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : call.store.find(TOON_APPS, "feedId", call.param("feedId"))) {
                row.addProperty("appUrl", call.origin + row.get("appUrl").getAsString());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        routes.add(APP_DOMAIN, "/user/removeToonAppById", call -> {
            call.requireUser();
            int deleted = 0;
            for (JsonObject row : call.store.find(TOON_APPS, "feedId", call.param("feedId"))) {
                if (call.param("appId").equals(row.get("appId").getAsString())) {
                    deleted += call.store.delete(TOON_APPS, "id", row.get("id").getAsString());
                }
            }
            return count("deleted", deleted);
        });
        routes.add(APP_DOMAIN, "/user/removeToonAppByFeedId", call -> {
            call.requireUser();
            return count("deleted", call.store.delete(TOON_APPS, "feedId", call.param("feedId")));
        });
        registerRecommends(routes);
        registerFaces(routes);
        registerRedPackets(routes);
        routes.add(OAUTH_DOMAIN, "/user/oauth/authorize", call -> grant(call, call.param("feedId")));
        routes.add(ORG_OAUTH_DOMAIN, "/org/oauth/authorize", call -> grant(call, call.param("state")));
    }

    private void registerRecommends(Routes routes) {
        routes.add(APP_DOMAIN, "/user/createRecommend", call -> {
            call.requireUser();
            requireApp(call);
            JsonObject row = new JsonObject();
            row.addProperty("instanceId", call.param("instanceId"));
            row.addProperty("appId", call.param("appId"));
            row.addProperty("reason", call.param("reason"));
            row.addProperty("sort", call.store.find(RECOMMENDS, "instanceId", call.param("instanceId")).size());
            JsonObject stored = call.store.insert(RECOMMENDS, row);
            stored.add("recommendId", stored.get("id"));
            return stored;
        });
        routes.add(APP_DOMAIN, "/user/getListRecommend", call -> {
            List<JsonObject> list = call.store.find(RECOMMENDS, "instanceId", call.param("instanceId"));
            list.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            for (JsonObject row : list) {
                row.add("recommendId", row.get("id"));
            }
            return rows(list);
        });
        routes.add(APP_DOMAIN, "/user/updateRecommend", call -> {
            call.requireUser();
            JsonObject changes = new JsonObject();
            changes.addProperty("reason", call.param("reason"));
            return requireRow(call.store.update(RECOMMENDS, call.param("recommendId"), changes));
        });
        routes.add(APP_DOMAIN, "/user/updateRecommendSort", call -> {
            call.requireUser();
            String[] ids = call.param("idSort").split(",");
            for (int i = 0; i < ids.length; i++) {
                JsonObject changes = new JsonObject();
                changes.addProperty("sort", i);
                call.store.update(RECOMMENDS, ids[i].trim(), changes);
            }
            return count("sorted", ids.length);
        });
        routes.add(APP_DOMAIN, "/user/deleteRecommendById", call -> {
            call.requireUser();
            return count("deleted", call.store.delete(RECOMMENDS, "id", call.param("recommendId")));
        });
        routes.add(APP_DOMAIN, "/user/deleteRecommendByFeedId", call -> {
            call.requireUser();
            return count("deleted", call.store.delete(RECOMMENDS, "instanceId", call.param("feedId")));
        });
        routes.add(APP_DOMAIN, "/user/getRecommendListApp", call -> {
            List<JsonObject> apps = call.store.find(APPS, "deployType", call.param("deploymentType"));
            for (JsonObject app : apps) {
                app.remove("appPage");
            }
            return rows(apps);
        });
        routes.add(APP_DOMAIN, "/user/getActivityList", call -> {
            List<JsonObject> apps = call.store.find(APPS, "deployType", "1");
            for (JsonObject app : apps) {
                app.remove("appPage");
                app.addProperty("appUrl", call.origin + "/apps/" + app.get("appId").getAsString() + "/manifest.json");
            }
            return rows(apps);
        });
    }

    /**
     * The signed-in user's red packets of a year: sent (table "redPackets": redPacketId, userId,
     * feedId, title, amount in cents, count, time, year) and received (table "redPacketRecvs":
     * redPacketId, userId, userFeedId of the sender's card, title, amount, time, year); totals and
     * pages, newest first.
     */
    private void registerRedPackets(Routes routes) {
        routes.add(PAY_DOMAIN, "/user/getRecvPacketDetail", call -> total(userPackets(call, RED_PACKET_RECVS)));
        routes.add(PAY_DOMAIN, "/user/getSendPacketDetail", call -> total(userPackets(call, RED_PACKETS)));
        routes.add(PAY_DOMAIN, "/user/getListRecvPacket", call -> page(call, userPackets(call, RED_PACKET_RECVS)));
        routes.add(PAY_DOMAIN, "/user/getListSendPacket", call -> page(call, userPackets(call, RED_PACKETS)));
    }

    private static List<JsonObject> userPackets(Call call, String table) throws Routes.Fail {
        JsonObject user = call.requireUser();
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : call.store.find(table, "userId", user.get("userId").getAsString())) {
            if (call.param("year").equals(row.get("year").getAsString())) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return rows;
    }

    private static JsonObject total(List<JsonObject> rows) {
        long cents = 0;
        for (JsonObject row : rows) {
            cents += row.get("amount").getAsLong();
        }
        JsonObject data = new JsonObject();
        data.addProperty("amount", String.valueOf(cents));
        data.addProperty("count", rows.size());
        return data;
    }

    private static JsonArray page(Call call, List<JsonObject> rows) {
        int size = call.param("pageSize").matches("[1-9]\\d*") ? Integer.parseInt(call.param("pageSize")) : 20;
        int page = call.param("pageNum").matches("[1-9]\\d*") ? Integer.parseInt(call.param("pageNum")) : 1;
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /**
     * Sticker packs (table "faceBags": faceBagId, name, the number of stickers): a pack's details with
     * its stickers and zip (/faces/&lt;faceBagId&gt;.zip, one picture a sticker), and the user's downloads
     * (table "faceDownloads").
     */
    private void registerFaces(Routes routes) {
        routes.add(FACE_DOMAIN, "/user/getFaceBagDetail", call -> {
            JsonObject bag = call.store.get(FACE_BAGS, "faceBagId", call.param("faceBagId"));
            if (bag == null) {
                throw new Routes.Fail(1, "表情包不存在");
            }
            String id = bag.get("faceBagId").getAsString();
            JsonObject detail = new JsonObject();
            detail.addProperty("faceBagId", id);
            detail.add("name", bag.get("name"));
            detail.addProperty("zipUrl", call.origin + "/faces/" + id + ".zip");
            JsonArray faces = new JsonArray();
            for (int i = 1; i <= bag.get("stickers").getAsInt(); i++) {
                JsonObject face = new JsonObject();
                face.addProperty("faceBagId", id);
                face.addProperty("faceId", id + "_" + i);
                face.addProperty("sequence", i);
                face.addProperty("icon", "face" + i + ".png");
                face.addProperty("iconUrl", call.origin + "/faces/" + id + "/face" + i + ".png");
                faces.add(face);
            }
            detail.add("faceResultList", faces);
            return detail;
        });
        routes.add(FACE_DOMAIN, "/user/downLoadFaceBag", call -> {
            JsonObject user = call.requireUser();
            if (call.store.get(FACE_BAGS, "faceBagId", call.param("faceBagId")) == null) {
                throw new Routes.Fail(1, "表情包不存在");
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.addProperty("faceBagId", call.param("faceBagId"));
            call.store.insert(FACE_DOWNLOADS, row);
            return new JsonObject();
        });
        routes.add("", "/faces/*", call -> {
            String name = call.path.substring("/faces/".length());
            String id = name.contains("/") ? name.substring(0, name.indexOf('/')) : name.replace(".zip", "");
            JsonObject bag = call.store.get(FACE_BAGS, "faceBagId", id);
            if (bag == null) {
                throw new Routes.Fail(404, "no such pack");
            }
            if (name.endsWith(".zip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                    for (int i = 1; i <= bag.get("stickers").getAsInt(); i++) {
                        out.putNextEntry(new ZipEntry("face" + i + ".png"));
                        out.write(STICKER_PNG);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new Routes.Raw("application/zip", bytes.toByteArray());
            }
            return new Routes.Raw("image/png", STICKER_PNG);
        });
    }

    /**
     * /apps/&lt;appId&gt;/manifest.json, /apps/&lt;appId&gt;/&lt;appId&gt;.zip or a page of the app.
     */
    private Object appFile(Call call) throws Routes.Fail {
        String[] parts = call.path.split("/", 4);
        if (parts.length < 4) {
            throw new Routes.Fail(404, "no such file");
        }
        JsonObject app = call.store.get(APPS, "appId", parts[2]);
        if (app == null) {
            throw new Routes.Fail(404, "no such app");
        }
        String appId = app.get("appId").getAsString();
        byte[] zip = zip(app);
        if ("manifest.json".equals(parts[3])) {
            return new Routes.Raw("application/json; charset=utf-8", manifest(app, call.origin, md5(zip)).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        if ((appId + ".zip").equals(parts[3])) {
            return new Routes.Raw("application/zip", zip);
        }
        if (("/" + parts[3]).equals(app.get("startUrl").getAsString())) {
            return new Routes.Raw("text/html; charset=utf-8", app.get("appPage").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        throw new Routes.Fail(404, "no such file");
    }

    private static JsonObject manifest(JsonObject app, String origin, String md5) {
        String appId = app.get("appId").getAsString();
        JsonObject manifest = new JsonObject();
        manifest.addProperty("appId", appId);
        manifest.add("version", app.get("version"));
        manifest.add("deployType", app.get("deployType"));
        String start = app.get("startUrl").getAsString();
        boolean remote = app.get("deployType").getAsInt() == 0;
        manifest.addProperty("startUrl", remote ? origin + "/apps/" + appId + start : start);
        manifest.addProperty("installUrl", origin + "/apps/" + appId + start);
        manifest.addProperty("downloadUrl", origin + "/apps/" + appId + "/" + appId + ".zip");
        manifest.addProperty("md5", md5);
        return manifest;
    }

    /**
     * The app's zip: its manifest (without the md5 of the zip itself) and its start page.
     */
    private static byte[] zip(JsonObject app) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                ZipEntry manifest = new ZipEntry("manifest.json");
                manifest.setTime(0);
                out.putNextEntry(manifest);
                out.write(manifest(app, "", "").toString().getBytes(StandardCharsets.UTF_8));
                ZipEntry page = new ZipEntry(app.get("startUrl").getAsString().substring(1));
                page.setTime(0);
                out.putNextEntry(page);
                out.write(app.get("appPage").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param key the search's words, shown in a form that searches again; null for no form
     */
    private static Routes.Raw page(String title, String code, List<JsonObject> items, String key) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        String safeCode = code.replaceAll("[^A-Za-z0-9%_.-]", "");
        if (key != null) {
            html.append("<form action=\"/h5/search\"><input type=\"hidden\" name=\"code\" value=\"").append(safeCode)
                    .append("\"><input name=\"key\" value=\"").append(key.replace("&", "&amp;").replace("\"", "&quot;")
                    .replace("<", "&lt;")).append("\"></form>");
        }
        html.append("<ul>");
        for (JsonObject item : items) {
            JsonObject notice = item.deepCopy();
            notice.remove("id");
            notice.remove("title");
            String json = notice.toString().replace("&", "&amp;").replace("\"", "&quot;");
            html.append("<li><a href=\"javascript:void(0)\" onclick=\"getNotification.getNotification(JSON.stringify(")
                    .append(json).append("))\">").append(item.get("title").getAsString()).append("</a></li>");
        }
        html.append("</ul><p class=\"code\">").append(safeCode).append("</p></body></html>");
        return new Routes.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The entries with their page addresses on this host made absolute.
     */
    private static List<JsonObject> absolute(Call call, List<JsonObject> items) {
        for (JsonObject item : items) {
            String url = item.has("url") ? item.get("url").getAsString() : "";
            if (url.startsWith("/")) {
                item.addProperty("url", call.origin + url);
            }
        }
        return items;
    }

    /**
     * A page listing the rows' titles.
     */
    private static Routes.Raw titles(String title, List<JsonObject> rows) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1><ul>");
        for (JsonObject row : rows) {
            html.append("<li>").append(row.get("title").getAsString().replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</li>");
        }
        html.append("</ul></body></html>");
        return new Routes.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject register(Store store, JsonObject input) {
        JsonObject row = input.deepCopy();
        row.remove("id");
        row.addProperty("appRegisterId", store.newId());
        JsonElement useScope = row.get("useScope");
        if (useScope != null && useScope.isJsonPrimitive() && !useScope.getAsString().matches("-?\\d+")) {
            // the app reads useScope as a number (0: the card's own app, else its company's); an app
            // added with the user's OAuth sends its OAuth scope there and is the card's own
            row.addProperty("useScope", 0);
        }
        store.insert(REGISTERED_APPS, row);
        JsonObject answer = new JsonObject();
        answer.add("appId", input.get("appId"));
        answer.add("feedId", input.get("feedId"));
        return answer;
    }

    private static boolean hasToonApp(Store store, String feedId, String appId) {
        for (JsonObject row : store.find(TOON_APPS, "feedId", feedId)) {
            if (appId.equals(row.get("appId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject grant(Call call, String feedId) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.store.get(APPS, "appId", call.param("clientId")) == null) {
            throw new Routes.Fail(1, "应用不存在");
        }
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("clientId", call.param("clientId"));
        row.addProperty("feedId", feedId);
        row.addProperty("scope", call.param("scope"));
        row.addProperty("code", call.store.newId());
        JsonObject stored = call.store.insert(OAUTH_GRANTS, row);
        JsonObject answer = new JsonObject();
        answer.add("code", stored.get("code"));
        answer.addProperty("redirectUri", call.param("redirectUri"));
        return answer;
    }

    private static JsonObject requireApp(Call call) throws Routes.Fail {
        JsonObject app = call.store.get(APPS, "appId", call.param("appId"));
        if (app == null) {
            throw new Routes.Fail(1, "应用不存在");
        }
        return app;
    }

    private static JsonObject requireRow(JsonObject row) throws Routes.Fail {
        if (row == null) {
            throw new Routes.Fail(1, "记录不存在");
        }
        return row;
    }

    private static JsonArray rows(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static JsonObject count(String name, int count) {
        JsonObject data = new JsonObject();
        data.addProperty(name, count);
        return data;
    }
}
