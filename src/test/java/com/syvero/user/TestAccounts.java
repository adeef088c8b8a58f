/*
 * Builds user rows in the ToonServer store and puts the app into a signed-in state for one of
 * them. insert writes a row that tests later look up by its full phone, the area code followed by
 * the mobile (e.g. 0086 + 13500005555 gives 008613500005555). signIn copies that row's userId and
 * token into SharedPreferencesUtil and then opens the user's databases, so it must be given a row
 * returned by insert.
 */
package com.syvero.user;

import com.google.gson.JsonObject;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.user.login.view.DBInitUtil;

import java.util.UUID;

import stubserver.ToonServer;

/**
 * Test helper: an account stored on the replacement backend as sign-in keeps it (area 0086).
 */
public final class TestAccounts {

    /**
     * Only static helpers are offered, so no instance is ever made.
     */
    private TestAccounts() {
    }

    /**
     * Stores the account; passwordMd5 "" means none set.
     */
    public static JsonObject insert(ToonServer server, String mobile, String passwordMd5) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", "0086" + mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("teleCode", "0086");
        // userId comes from the store's own id source, while token and ticket are new random UUIDs
        // on every call.
        user.addProperty("userId", server.store().newId());
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("ticket", UUID.randomUUID().toString());
        user.addProperty("password", passwordMd5);
        user.addProperty("email", "");
        user.addProperty("device", "");
        // The failure counter starts at 0, and the wrong-password test expects it to read 1 after
        // one failed attempt.
        user.addProperty("errors", 0);
        return server.store().insert("users", user);
    }

    /**
     * The app holds the account's session and has the user's databases open, as after a login
     * (mainProvider /initDB).
     */
    public static void signIn(JsonObject user) {
        // The user id and token are written before DBInitUtil is constructed, which is the same
        // order a login follows.
        SharedPreferencesUtil.getInstance().putUserId(user.get("userId").getAsString());
        SharedPreferencesUtil.getInstance().putToken(user.get("token").getAsString());
        new DBInitUtil();
    }
}
