/*
 * Each method opens a route with scheme "toon" on the userProvider host and calls it at once;
 * openLoginActivity passes the activity, prompt and phone under the keys of those names.
 */
package com.syvero.network.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The user module's routes the network core needs for a forced logout (CallBackJsonWrapper):
 * clear the signed-in user, then open the login screen with the prompt.
 */
public class UserModuleRouterNetwork {

    /**
     * Shared by both routes.
     */
    private static final String HOST = "userProvider";

    public void userQuit() {
        AndroidRouter.open("toon", HOST, "/userQuit").call();
    }

    public void openLoginActivity(Activity activity, String prompt, String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("prompt", prompt);
        params.put("phone", phone);
        AndroidRouter.open("toon", HOST, "/openLoginActivity", params).call();
    }
}
