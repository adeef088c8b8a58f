package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend: the handlers by domain key and path. A request reaches this server as
 * /d/&lt;domain key&gt;/&lt;path&gt; (the domain table gives each key that address), or as a bare path
 * (the base router URL and full URLs); domain "*" takes a path under any key. A path ending in
 * "/*" takes every path below it.
 */
public class Routes {

    public interface Handler {
        /**
         * The data of the answer (a JSON element or a bean for Gson), wrapped in the envelope;
         * a {@link Raw} answer goes as it is. Throws {@link Fail} for a meta code other than 0.
         */
        Object handle(Call call) throws Fail;
    }

    /**
     * An answer outside the envelope: a page or a file.
     */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this(200, contentType, body);
        }

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * A refused call: the envelope's meta code and message.
     */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Handler> mHandlers = new HashMap<>();

    /**
     * A handler for GET and POST of the path under the domain key.
     */
    public void add(String domain, String path, Handler handler) {
        mHandlers.put(domain + " " + path, handler);
    }

    Handler find(String domain, String path) {
        Handler handler = lookup(domain, path);
        return handler != null ? handler : lookup("*", path);
    }

    private Handler lookup(String domain, String path) {
        Handler handler = mHandlers.get(domain + " " + path);
        String prefix = path;
        while (handler == null && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = mHandlers.get(domain + " " + prefix + "/*");
        }
        return handler;
    }
}
