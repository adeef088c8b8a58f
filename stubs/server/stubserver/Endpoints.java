package stubserver;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in backend: the list of every module's endpoints and the domain keys of the services that
 * the app names. Each module's Endpoint class is added here, one line each.
 */
public final class Endpoints {

    private Endpoints() {
    }

    /**
     * Domain keys named in the code whose module has no endpoint file yet; all point at this server.
     */
    public static final List<String> DOMAINS = Arrays.asList(
            "app.syvero.com", "da.syswin.com", "api.appconfig.syvero.com", "api.groupcontent.syvero.com",
            "new.group.syvero.com", "api.collect.example", "api.groupcontent.example", "api.topiccontent.example",
            "api.css.example", "searchrank.example", "orgoauth.example", "new.user.example", "new.group.example",
            "integral.example", "blacklist-api.example", "api.oauth.example",
            "api.app.example", "account.example");

    public static List<Endpoint> all() {
        return Arrays.<Endpoint>asList(
                new RouterEndpoints(),
                new SignInEndpoints(),
                new StartEndpoints(),
                new CloudEndpoints(),
                new LogEndpoints(),
                new CardEndpoints(),
                new CompanyEndpoints(),
                new FrameEndpoints(),
                new ContactEndpoints(),
                new FeedEndpoints(),
                new GroupChatEndpoints(),
                new UserEndpoints(),
                new AppsEndpoints(),
                new TrendsEndpoints(),
                new ForumEndpoints(),
                new SearchEndpoints());
    }

    /**
     * The keys of the list above and of every module's endpoints: the domain table.
     */
    public static Set<String> allDomains() {
        Set<String> keys = new LinkedHashSet<>(DOMAINS);
        for (Endpoint endpoint : all()) {
            keys.addAll(endpoint.domains());
        }
        return keys;
    }
}
