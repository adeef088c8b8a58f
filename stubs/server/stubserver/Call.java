/*
 * Builds each request's view for the handlers. Query fields go into one JSON object, then the
 * body's fields go on top, so a body key replaces a query key of the same name. The X-Toon-Auth
 * header is parsed as JSON only when it starts with a brace. requireUser accepts the caller only
 * when that header's token matches the stored user's token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Stand-in backend: one request as the handlers see it: the domain key and path, the input (query
 * parameters and the JSON or form body, merged), the caller (the app's X-Toon-Auth header), the
 * store and the address of this server as the caller reached it.
 */
public class Call {

    public final String method;

    public final String domain;

    public final String path;

    public final JsonObject input;

    public final JsonObject auth;

    public final Store store;

    /**
     * The body as it came (a file upload's bytes).
     */
    public final byte[] body;

    /**
     * scheme://host:port of this server, as the caller addressed it.
     */
    public final String origin;

    Call(String method, String domain, String path, String query, byte[] body, String contentType, String authHeader,
         Store store, String origin) {
        this.method = method;
        this.body = body;
        this.domain = domain;
        this.path = path;
        this.store = store;
        this.origin = origin;
        this.input = new JsonObject();
        addForm(input, query);
        boolean isText = contentType == null || !contentType.startsWith("application/octet-stream");
        String text = isText ? new String(body, java.nio.charset.StandardCharsets.UTF_8).trim() : "";
        if (!text.isEmpty()) {
            if (text.startsWith("{")) {
                for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    input.add(e.getKey(), e.getValue());
                }
            } else {
                addForm(input, text);
            }
        }
        JsonObject parsedAuth = new JsonObject();
        if (authHeader != null && authHeader.trim().startsWith("{")) {
            parsedAuth = new JsonParser().parse(authHeader).getAsJsonObject();
        }
        this.auth = parsedAuth;
    }

    private static void addForm(JsonObject target, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty()) {
                target.addProperty(key, value);
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The input field as text, "" when absent.
     */
    public String param(String name) {
        JsonElement value = input.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The signed-in caller's account: the userId of the auth header whose token matches the
     * stored one. Otherwise the call is refused with 801, a code the app answers with a forced
     * logout.
     */
    public JsonObject requireUser() throws Routes.Fail {
        String userId = auth.has("userId") && !auth.get("userId").isJsonNull() ? auth.get("userId").getAsString() : "";
        String token = auth.has("userToken") && !auth.get("userToken").isJsonNull() ? auth.get("userToken").getAsString() : "";
        JsonObject user = userId.isEmpty() ? null : store.get(SignInEndpoints.USERS, "userId", userId);
        if (user == null || token.isEmpty() || !token.equals(user.get("token").getAsString())) {
            throw new Routes.Fail(801, "登录已失效，请重新登录");
        }
        return user;
    }

    /**
     * The address the domain table gives the key: this server, with the key in the path.
     */
    public String addressOf(String domainKey) {
        return origin + "/d/" + domainKey;
    }
}
