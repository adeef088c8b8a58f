/*
 * Exercises AndroidRouter against RouterTestProvider through its Mirror: host lookup, filling
 * arguments by name, choosing an overload by the keys sent, VPromise routes, Context filling, and
 * rejection of routes that are missing or throw. Results arrive through the shared resolve and
 * reject callbacks, which append to the resolved and rejected lists. JUnit gives each test method
 * a new instance, so both lists start empty in every test, and assertions index them in the order
 * the calls were made.
 */
package com.solbeto.router;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The router through the test-only Mirror_toon_testprovider, which has a route for each of its
 * features (MainProviderRoutesTest goes through a real provider).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidRouterTest {

    private final List<Object> resolved = new ArrayList<>();
    private final List<Exception> rejected = new ArrayList<>();

    private final Resolve<Object> resolve = new Resolve<Object>() {
        @Override
        public void call(Object result) {
            resolved.add(result);
        }
    };

    private final Reject reject = new Reject() {
        @Override
        public void call(Exception e) {
            rejected.add(e);
        }
    };

    /**
     * Pairs alternating keys and values, so params("count", 3, "text", "a") gives {count=3,
     * text="a"}. An odd count throws ArrayIndexOutOfBoundsException at i + 1, and a non-String key
     * throws ClassCastException.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void findsTheMirrorByHostInAnyCaseAndMakesItOnce() {
        // /self returns the provider itself, so identity across a mixed-case host and path and the
        // url form shows that one instance is reused, not built per call.
        Object provider = AndroidRouter.open("toon", "testProvider", "/self").getValue();
        assertTrue(provider instanceof RouterTestProvider);
        assertSame(provider, AndroidRouter.open("toon", "TESTPROVIDER", "/Self").getValue());
        assertSame(provider, AndroidRouter.open("toon://testprovider/self").getValue());
    }

    @Test
    public void fillsArgumentsByName() {
        // upper is absent, so it becomes false and join gives "a:3" unchanged.
        AndroidRouter.open("toon", "testProvider", "/join", params("count", 3, "text", "a")).call(resolve, reject);
        assertEquals("a:3", resolved.get(0));
        // a missing primitive is 0 or false, a missing object null
        assertEquals("a:0", AndroidRouter.open("toon", "testProvider", "/join", params("text", "a")).getValue());
        assertEquals("null:0", AndroidRouter.open("toon", "testProvider", "/join").getValue());
        // query parameters of a url come as strings and are turned into the parameter's type
        assertEquals("B:2", AndroidRouter.open("toon://testProvider/join?text=b&count=2&upper=true").getValue());
        // two methods on one path: the keys sent pick the one meant
        assertEquals("open t", AndroidRouter.open("toon", "testProvider", "/open", params("talker", "t")).getValue());
        // The extra backType key selects the two-argument overload, which the Mirror keeps under
        // "/open#1".
        assertEquals("open t back 1",
                AndroidRouter.open("toon", "testProvider", "/open", params("talker", "t", "backType", 1)).getValue());
        assertTrue(rejected.isEmpty());
    }

    @Test
    public void aVPromiseRouteResolvesAndRejectsThroughTheCaller() {
        AndroidRouter.open("toon", "testProvider", "/load", params("key", "k")).call(resolve, reject);
        assertEquals("loaded k", resolved.get(0));
        assertTrue(rejected.isEmpty());

        // With no key, load rejects with "no key"; getValue then returns null, and resolved still
        // holds only the earlier entry.
        assertNull(AndroidRouter.open("toon", "testProvider", "/load").getValue(reject));
        assertEquals("no key", rejected.get(0).getMessage());
        assertEquals(1, resolved.size());
    }

    @Test
    public void fillsAContextTheCallerLeftOutOrNamedOtherwise() {
        // No activity exists yet, so the application context fills the Context parameter.
        assertSame(RuntimeEnvironment.getApplication(), AndroidRouter.open("toon", "testProvider", "/where").getValue());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, AndroidRouter.open("toon", "testProvider", "/where").getValue());

        ActivityController<Activity> later = Robolectric.buildActivity(Activity.class).create();
        // The value under "activity" fills the parameter named context.
        assertSame(activity, AndroidRouter.open("toon", "testProvider", "/where", params("activity", activity)).getValue());

        later.destroy();
        controller.pause().stop().destroy();
        // Once both activities are destroyed, the context falls back to the application.
        assertSame(RuntimeEnvironment.getApplication(), AndroidRouter.open("toon", "testProvider", "/where").getValue());
    }

    @Test
    public void aRouteNobodyProvidesOrThatFailsIsRejectedWithoutACrash() {
        // With no callbacks, a route without a provider must simply not throw.
        AndroidRouter.open("toon", "hotfixProvider", "/loadPatch").call();
        AndroidRouter.open("toon", "hotfixProvider", "/loadPatch").call(resolve, reject);
        assertTrue(rejected.get(0) instanceof ClassNotFoundException);

        assertNull(AndroidRouter.open("toon", "testProvider", "/nothing").getValue(reject));
        assertTrue(rejected.get(1) instanceof NoSuchMethodException);

        assertNull(AndroidRouter.open("toon", "testProvider", "/fail").getValue(reject));
        // The method's own IllegalStateException reaches reject as that type.
        assertTrue(rejected.get(2) instanceof IllegalStateException);
        assertTrue(resolved.isEmpty());
    }
}
