package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stand-in backend: the replacement of the app's servers, an HTTP server on a loopback port
 * (JDK com.sun.net.httpserver). Every answer is the app's envelope
 * {"meta":{"code","message"},"data":...}: code 0 with the handler's data, or the code of a
 * refused call (HTTP 200), 404 for an unknown path (HTTP 404), 500 when a handler breaks
 * (HTTP 500). The handlers come from {@link Endpoints#all()} and work on one {@link Store}.
 * <p>
 * Start: {@code main} listens on the port of base_router_url in src/main/assets/toon_configs.properties
 * (or the port given as the first argument); tests call {@link #start(int)} with 0 for a free port
 * and point the app at {@link #baseRouterUrl()}.
 */
public class ToonServer {

    private static final Gson GSON = new Gson();

    private final HttpServer mServer;

    private final Routes mRoutes = new Routes();

    private final Store mStore = new Store();

    private ToonServer(int port) throws IOException {
        for (Endpoint endpoint : Endpoints.all()) {
            endpoint.register(mRoutes);
            endpoint.seed(mStore);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    public static ToonServer start(int port) throws IOException {
        return new ToonServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /**
     * The app's first address for this server, the value of ToonConfigs' base_router_url.
     */
    public String baseRouterUrl() {
        return "http://localhost:" + port() + "/user/router/basicRouter";
    }

    public Store store() {
        return mStore;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            String domain = "";
            if (path.startsWith("/d/")) {
                int slash = path.indexOf('/', 3);
                domain = slash < 0 ? path.substring(3) : path.substring(3, slash);
                path = slash < 0 ? "/" : path.substring(slash);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String origin = "http://" + (host != null ? host : "localhost:" + port());
            Call call = new Call(exchange.getRequestMethod(), domain, path, uri.getRawQuery(),
                    read(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestHeaders().getFirst("X-Toon-Auth"), mStore, origin);
            Routes.Handler handler = mRoutes.find(domain, path);
            if (handler == null) {
                status = 404;
                answer = envelope(404, "no such path: " + domain + " " + path, null);
            } else {
                Object data;
                try {
                    data = handler.handle(call);
                    if (data instanceof Routes.Raw) {
                        status = ((Routes.Raw) data).status;
                        contentType = ((Routes.Raw) data).contentType;
                        answer = ((Routes.Raw) data).body;
                    } else {
                        answer = envelope(0, "success", data);
                    }
                } catch (Routes.Fail fail) {
                    answer = envelope(fail.code, fail.getMessage(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    static byte[] envelope(int code, String message, Object data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        if (data != null) {
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return envelope.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /**
     * The port of base_router_url in the app's config file, relative to the working directory.
     */
    static int configuredPort() throws IOException {
        Properties config = new Properties();
        try (Reader reader = new InputStreamReader(
                new FileInputStream(new File("src/main/assets/toon_configs.properties")), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        return URI.create(config.getProperty("base_router_url").trim()).getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        ToonServer server = start(port);
        System.out.println("stub server: " + server.baseRouterUrl());
        int imPort = new ImServer(server.store()).start(ImServer.DEFAULT_PORT);
        System.out.println("IM server: 127.0.0.1:" + imPort);
    }
}
