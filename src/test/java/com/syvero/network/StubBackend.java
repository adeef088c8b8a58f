/*
 * Test helper that starts one stub backend per sandbox and runs the app's router bootstrap against
 * it, so tests can call real app services. The await method drives the main looper until a
 * condition holds, and the other tests use it for every asynchronous answer.
 */
package com.syvero.network;

import android.os.Looper;

import com.syvero.customization.ToonConfigs;
import com.syvero.network.common.RouterManager;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import stubserver.ToonServer;

/**
 * Test helper: one replacement backend per test sandbox, the app's setting pointed at it, and the
 * app's router bootstrap run against it, so tests can call the app's services.
 */
public final class StubBackend {

    /**
     * Created on the first call and returned by every later one, so all tests in the sandbox share
     * one server and one store.
     */
    private static ToonServer sServer;

    private StubBackend() {
    }

    /**
     * The running server; the app's domain table is loaded from it.
     */
    public static synchronized ToonServer bootstrapped() throws Exception {
        if (sServer == null) {
            sServer = ToonServer.start(0);
        }
        // The bootstrap runs only while the router is not Ok, so later calls return the server
        // without fetching again.
        if (RouterManager.getStatus() != RouterManager.Status.Ok) {
            // The app's router URL must point at the stub before any fetch starts, or the domain
            // table would be requested elsewhere.
            ToonConfigs.getInstance().put("base_router_url", sServer.baseRouterUrl());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // one fetch at a time: a second one still on its way would load the table again
                    // after a test has put its own address in it (the app's start begins one)
                    RouterManager.Status status = RouterManager.getStatus();
                    if (status == RouterManager.Status.Init || status == RouterManager.Status.Failed) {
                        RouterManager.getBasicRouterIps();
                    }
                    return RouterManager.getStatus() == RouterManager.Status.Ok;
                }
            });
        }
        return sServer;
    }

    /**
     * Runs the main looper (where answers are delivered) until the condition holds, at most 30 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 000 ms from the first check. A condition that already holds returns
        // at once, without idling the looper.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the callbacks posted to the main looper, then sleeps 10 ms so background
            // network threads can make progress before the next check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
