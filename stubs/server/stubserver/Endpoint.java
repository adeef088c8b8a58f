package stubserver;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend: one module's endpoints. Each module has one class in its own file, added
 * to {@link Endpoints#all()}; the router bootstrap maps the domain keys it names to this server.
 */
public interface Endpoint {

    /**
     * The domain keys this module's services use (those of Endpoints' common list need not repeat).
     */
    List<String> domains();

    void register(Routes routes);

    /**
     * Data the store holds from the start (e.g. settings an admin would have made); none by
     * default.
     */
    default void seed(Store store) {
    }

    static List<String> none() {
        return Collections.emptyList();
    }
}
