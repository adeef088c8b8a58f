/*
 * Static helpers that seed the shared stub backend store and then pull contacts through the app's
 * router. friend and blacklist insert rows into the store's contacts and switches collections.
 * sync asks contactProvider to reload every contact, so any rows must be inserted before it is
 * called.
 */
package com.syvero.contact;

import com.google.gson.JsonObject;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.network.StubBackend;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test helper: friends and blacklists kept by the replacement backend, and my contacts loaded
 * from it as the app loads them.
 */
public final class ContactSync {

    private ContactSync() {
    }

    /**
     * The card feedId (user userId, title) is a friend of the owner's card myFeedId.
     */
    public static void friend(String ownerUserId, String myFeedId, String feedId, String userId, String title)
            throws Exception {
        JsonObject contact = new JsonObject();
        contact.addProperty("ownerUserId", ownerUserId);
        contact.addProperty("myFeedId", myFeedId);
        contact.addProperty("feedId", feedId);
        contact.addProperty("userId", userId);
        contact.addProperty("title", title);
        // The row lands in the store every test shares, so later tests see it too unless they use
        // other ids.
        StubBackend.bootstrapped().store().insert("contacts", contact);
    }

    /**
     * The card activeFeedId puts the card passiveFeedId on its blacklist, as the blacklist
     * service keeps it.
     */
    public static void blacklist(String activeFeedId, String passiveFeedId) throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("activeFeedId", activeFeedId);
        row.addProperty("passiveFeedId", passiveFeedId);
        // bizType goes in as a string and relationType as a number, in the shape the blacklist
        // rows are kept.
        row.addProperty("bizType", "1");
        row.addProperty("relationType", 1);
        StubBackend.bootstrapped().store().insert("switches", row);
    }

    /**
     * The signed-in user's contacts loaded from the contact service (contactProvider
     * /updateAllContactFeed).
     */
    public static void sync() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        // The Resolve callback only flips done, and StubBackend.await waits on it, so sync returns
        // only after the router has answered.
        AndroidRouter.open("toon", "contactProvider", "/updateAllContactFeed").call((Resolve<Object>) o -> done.set(true));
        StubBackend.await(done::get);
    }
}
