/*
 * Turns a route, given as scheme, host and path or as a url string, into a CPromise that carries
 * the route and its arguments. When the promise runs, route(...) finds the host's Mirror and hands
 * it the lower-case path and a ParamsWrapper. Mirrors are loaded by class name on first use and
 * cached under that name, so each provider is made at most once per process. Every open also calls
 * track(), which hooks the application's Activity lifecycle so that ParamsWrapper can later supply
 * a current Activity for Context parameters. MIRRORS and the lifecycle hookup are guarded by the
 * class lock, while the current Activity is a volatile weak reference that is read without it.
 */
package com.solbeto.router;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.solbeto.router.interfaces.IMirror;
import com.solbeto.router.operators.CPromise;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry of the router. {@code open(...)} only describes a route; it runs when the returned
 * {@link CPromise} is called, synchronously on the caller's thread. The route
 * {@code scheme://host/path} reaches the provider through the class
 * {@code com.solbeto.router.module.Mirror_<scheme>_<host lower-case>}, made once and kept.
 */
public final class AndroidRouter {

    private static final String MIRROR_PREFIX = "com.solbeto.router.module.Mirror_";

    /**
     * Cache of Mirrors by full class name; it is only read and written inside the synchronized
     * getMirror.
     */
    private static final Map<String, IMirror> MIRRORS = new HashMap<>();

    /**
     * Application whose lifecycle callbacks are registered; track compares against it so the
     * callbacks are registered once per application.
     */
    private static Application sApplication;

    /**
     * The reference is weak so the router does not keep a destroyed Activity alive. It is volatile
     * because lifecycle callbacks write it on the main thread while routes may read it from any
     * thread.
     */
    private static volatile WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    private AndroidRouter() {
    }

    public static CPromise open(String scheme, String host, String path) {
        return open(scheme, host, path, null);
    }

    /**
     * @param params arguments by the provider's parameter names; Context and VPromise
     *               parameters may be left out
     */
    public static CPromise open(String scheme, String host, String path, Map params) {
        // The lifecycle is hooked when the promise is built, so Activity tracking starts even if
        // this route is never run.
        track();
        // No positional values: these params reach the provider only by name.
        return new CPromise(scheme, host, path, params, null);
    }

    /**
     * @param url "scheme://host/path", its query parameters passed by name
     */
    public static CPromise open(String url) {
        // The cast is needed because a bare null would match the Map, String and List overloads
        // alike.
        return open(url, (Map) null);
    }

    /**
     * @param params arguments by name; they win over query parameters of the same name
     */
    public static CPromise open(String url, Map params) {
        return openUrl(url, params, null);
    }

    /**
     * @param value the route's first argument (Context and VPromise parameters not counted)
     */
    public static CPromise open(String url, String value) {
        // A single String becomes a one-element list, so it fills the first parameter that is
        // neither Context nor VPromise when no name matches.
        return openUrl(url, null, Collections.<Object>singletonList(value));
    }

    /**
     * @param values the route's arguments in order (Context and VPromise parameters not counted)
     */
    public static CPromise open(String url, List values) {
        return openUrl(url, null, values);
    }

    @SuppressWarnings("unchecked")
    private static CPromise openUrl(String url, Map params, List values) {
        track();
        // A null url still yields a promise; its null scheme, host and path make route() throw
        // IllegalArgumentException when the promise runs.
        if (url == null) {
            return new CPromise(null, null, null, params, values);
        }
        Uri uri = Uri.parse(url);
        Map<String, Object> named = new HashMap<>();
        // Opaque uris such as mailto:x have no query to read, and Android's
        // Uri.getQueryParameterNames throws UnsupportedOperationException on them.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameter returns the first decoded value, so a repeated name keeps only
                // its first occurrence.
                named.put(name, uri.getQueryParameter(name));
            }
        }
        if (params != null) {
            // Explicit params are put last so they replace query values of the same name; for
            // example, a url ending in ?id=1 with params {id=2} gives id=2.
            named.putAll(params);
        }
        return new CPromise(uri.getScheme(), uri.getHost(), uri.getPath(), named, values);
    }

    /**
     * Runs a route; called by {@link CPromise}.
     *
     * @throws Exception when nobody provides the route or the provider method fails
     */
    public static void route(String scheme, String host, String path, ParamsWrapper paramsWrapper)
            throws Exception {
        // Checked here because getMirror lower-cases scheme and host and the next line lower-cases
        // path, so a null would otherwise end in a NullPointerException.
        if (scheme == null || host == null || path == null) {
            throw new IllegalArgumentException("Incomplete route " + scheme + "://" + host + path);
        }
        // Paths match without regard to case: "/openChatActivity" and "/OPENCHATACTIVITY" both
        // become "/openchatactivity". Locale.ROOT keeps this stable under locales such as Turkish,
        // where default lower-casing turns "I" into a dotless i.
        getMirror(scheme, host).invoke(path.toLowerCase(Locale.ROOT), paramsWrapper);
    }

    private static synchronized IMirror getMirror(String scheme, String host) throws Exception {
        // For example, scheme "App" and host "messageProvider" give the class name ending in
        // Mirror_app_messageprovider.
        String name = MIRROR_PREFIX + scheme.toLowerCase(Locale.ROOT) + "_" + host.toLowerCase(Locale.ROOT);
        IMirror mirror = MIRRORS.get(name);
        // A failed load is never put into the cache, so every later route to that host tries the
        // load again.
        if (mirror == null) {
            try {
                // This runs under the class lock, so two threads never make the same Mirror twice;
                // while one Mirror is being built, every other route waits.
                mirror = (IMirror) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                // The Mirror's constructor makes the provider and looks up its methods.
                throw new ClassNotFoundException("Cannot make " + name, e.getCause());
            } catch (LinkageError e) {
                // Linking errors, for example a provider class the Mirror refers to that cannot be
                // found, become a checked ClassNotFoundException like a missing Mirror.
                throw new ClassNotFoundException("Cannot load " + name, e);
            }
            MIRRORS.put(name, mirror);
        }
        return mirror;
    }

    /**
     * @return the Activity created or resumed last and not destroyed since, or null
     */
    static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    /**
     * @return the running application, or null outside an app
     */
    static Application getApplication() {
        try {
            // Reads ActivityThread.currentApplication() by reflection so that open() needs no
            // Context. Any failure, including the class being absent outside Android, gives null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Follows the Activities of the running application, from the first route opened on (the
     * application opens one in its onCreate). The application is looked up before the lock is
     * taken: a route opened on another thread while the application is being created waits for it
     * without holding the lock the creating thread's own routes need.
     */
    private static void track() {
        track(getApplication());
    }

    private static synchronized void track(Application application) {
        // A null application, or the one already tracked, returns at once, so callbacks are
        // registered once per application instance.
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        // Drops any Activity left from a previously tracked application before the new callbacks
        // start updating it.
        sCurrentActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creating and resuming set the current Activity, so going back to an older
                // Activity makes it current again.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is the current one; destroying a
                // background Activity leaves the foreground one in place.
                if (sCurrentActivity.get() == activity) {
                    sCurrentActivity = new WeakReference<>(null);
                }
            }
        });
    }
}
