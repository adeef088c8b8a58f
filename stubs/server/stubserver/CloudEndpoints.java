/*
 * Upload keeps the body bytes and a row whose download URL points back at this server under /d/
 * and the domain key. The files route returns those bytes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the file cloud (domain key scloud.syvero.com). POST /upload?name=&functionCode=
 * with the file's bytes (application/octet-stream) keeps them in the store and answers the file's
 * id, size and the URL it is downloaded from, GET /files/&lt;id&gt;/&lt;name&gt;, which answers
 * the stored bytes (outside the envelope; HTTP 404 for an unknown id).
 */
public class CloudEndpoints implements Endpoint {

    static final String DOMAIN = "scloud.syvero.com";

    static final String FILES = "files";

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/upload", call -> {
            String fileId = call.store.putFile(call.body);
            String name = call.param("name").replaceAll("[^a-zA-Z0-9._-]", "_");
            JsonObject row = new JsonObject();
            row.addProperty("fileId", fileId);
            row.addProperty("name", name);
            row.addProperty("functionCode", call.param("functionCode"));
            row.addProperty("size", call.body.length);
            row.addProperty("url", call.addressOf(DOMAIN) + "/files/" + fileId + "/" + (name.isEmpty() ? "file" : name));
            row.addProperty("pubUrl", row.get("url").getAsString());
            return call.store.insert(FILES, row);
        });
        routes.add(DOMAIN, "/files/*", call -> {
            String[] parts = call.path.split("/");
            byte[] bytes = parts.length > 2 ? call.store.getFile(parts[2]) : null;
            if (bytes == null) {
                return new Routes.Raw(404, "text/plain", "no such file".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return new Routes.Raw("application/octet-stream", bytes);
        });
    }
}
